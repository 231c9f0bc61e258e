/*
 * Robolectric tests of the first screen. Each test builds MainActivity, fills a login form on one
 * of its tabs and presses continue. It then checks what a user would see: a toast, an inline
 * message, a started activity or the screen finishing. The static helpers are shared with the
 * parent and teacher tests, which find their own tab fragments through fragment. Every action is
 * followed by idle, so results posted back to the main thread land before any assertion.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentSignupActivity;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminOptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SchoolRun {

    /** Opens the app with nobody logged in and fills the Admin tab's form. */
    static MainActivity adminLogin(String id, String password) {
        // setup runs create, start and resume. The idle after it lets the tab fragments attach,
        // because fragment only finds fragments already added.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View form = fragment(main, AdminFragment.class).getView();
        ((EditText) form.findViewById(R.id.admin_id)).setText(id);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        // The click starts the login request, and the idle then delivers its result, so the
        // returned activity already shows the outcome.
        form.findViewById(R.id.continues).performClick();
        idle();
        return main;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Only fragments added directly to the activity's support fragment manager are searched,
        // and the first of the requested type wins. Failing with the type's name gives a clearer
        // message than a null view later.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void the_first_screen_shows_the_four_login_tabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tab labels come back in layout order, which fixes each tab's index: the parent tests
        // select index 2 and the teacher tests index 1.
        assertEquals(Arrays.asList("Admin", "Teacher", "Parent", "Driver"),
                texts(main.findViewById(R.id.tabs)));
    }

    @Test
    public void admin_login_without_an_id_is_refused() {
        MainActivity main = adminLogin("", "admin123");
        assertTrue(texts(main.getWindow().getDecorView()).contains("Please enter admin id"));
        // Null here because the empty id stops the login before any screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void admin_login_opens_the_admin_menu() {
        MainActivity main = adminLogin("admin", "admin123");
        MainActivity menu = next(main, MainActivity.class);
        RecyclerView options = fragment(menu, AdminOptionFragment.class).getView().findViewById(R.id.main_recycler);
        // tapRow fails if no row shows the text, so this proves the admin options are listed in
        // the menu that opened.
        tapRow(options, "Add Class");
        assertEquals("Green Valley School", menu.getSupportActionBar().getTitle());
        assertTrue(main.isFinishing());
    }

    @Test
    public void admin_login_with_a_wrong_password_is_refused() {
        MainActivity main = adminLogin("admin", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void with_the_school_server_unreachable_the_logins_and_the_sign_up_say_so() {
        // With the backend stopped, each login path reports its own message. The toast check reads
        // only the latest toast, so each assertion must follow its own action before the next
        // toast replaces it.
        backendDown();
        assertFalse(adminLogin("admin", "admin123").isFinishing());
        assertEquals("Check Connection", ShadowToast.getTextOfLatestToast());
        TeacherJobsTest.login("asha", "asha123");
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        ParentJobsTest.login("mohan@example.com", "secret1");
        assertEquals("Check Connection", ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the sign-up screen makes its own request, and that request's failure is the
        // toast checked below.
        ParentJobsTest.parentTab(main).findViewById(R.id.parent_signup).performClick();
        next(main, ParentSignupActivity.class);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void an_older_app_than_the_school_keeps_offers_the_update_and_cancel_closes_it() {
        // Overrides the value SchoolRun seeded from the app's own versionCode. It is written
        // before the activity is built, because the update dialog is expected to be showing right
        // after start-up.
        FirebaseDatabase.getInstance().getReference().child("Version Code").setValue(2L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.cancel_btn).performClick();
        idle();
        assertFalse(update.isShowing());
    }
}
