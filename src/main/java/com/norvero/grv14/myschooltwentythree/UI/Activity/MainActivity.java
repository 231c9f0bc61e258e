/*
 * Entry screen that routes by the saved userType preference. With none saved it builds a tabbed
 * pager of the four login fragments. userType 3 hands over to Driver_Login and closes this screen.
 * Any other value shows the matching option-menu fragment under the saved school name. Firebase is
 * initialised and the app's version code cached before the routing.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminOptionFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.DriverFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.ParentFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.ParentOptionFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.TeacherFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.TeachersOptionFragment;

/**
 * The launcher. With no user logged in it shows the four login forms as tabs; otherwise the menu
 * of the logged-in user, or the driver's screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so other classes can read it without a reference to this activity; it stays null if
     * the package lookup fails.
     */
    public static String version_code_;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any fragment or activity started from here can use the database.
        FirebaseApp.initializeApp(this);
        try {
            version_code_ = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(this);
        String userType = ssp.getString("userType", null);
        // No saved user type means no one is logged in.
        if (userType == null) {
            setContentView(R.layout.activity_main);
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(new LoginPagerAdapter());
            ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
            return;
        }
        if (userType.equals("3")) {
            startActivity(new Intent(this, Driver_Login.class));
            // Finishing removes this activity from the back stack, so back from the driver screen
            // does not return here.
            finish();
            return;
        }
        getSupportActionBar().setTitle(ssp.getString("school", getString(R.string.app_name)));
        // On recreation the fragment manager restores the menu fragment itself; replacing it again
        // would create a second instance.
        if (savedInstanceState == null) {
            // 1 picks the admin menu and 2 the teacher menu. Any other value, unknown ones
            // included, picks the parent menu.
            Fragment menu = userType.equals("1") ? new AdminOptionFragment()
                    : userType.equals("2") ? new TeachersOptionFragment() : new ParentOptionFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, menu).commit();
        }
    }

    /**
     * Serves the login fragments in tab order. getPageTitle and getCount both follow titles, so a
     * new tab needs an entry there and a case in getItem.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Admin", "Teacher", "Parent", "Driver"};

        LoginPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AdminFragment();
                case 1:
                    return new TeacherFragment();
                case 2:
                    return new ParentFragment();
                // Position 3, and any index past it, gives the driver login.
                default:
                    return new DriverFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
