package com.norvero.grv14.myschooltwentythree;

import android.widget.AdapterView;
import android.widget.Spinner;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddTeacherActivity;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONObject;
import android.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeAdminTmp extends SchoolRun {
    static void dump(String at, AddTeacherActivity a) {
        for (int id : new int[]{R.id.select_standard, R.id.select_section}) {
            Spinner s = a.findViewById(id);
            System.err.println("PROBE " + at + " " + id + " adapter=" + (s.getAdapter() == null ? null : s.getAdapter().getCount()) + " sel=" + s.getSelectedItemPosition());
        }
    }
    @Test
    public void probe() throws Exception {
        String auth = new JSONObject(ApiCaller.getCaller().getAdminLogin("admin", "admin123")).getString("admin_auth");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("admin_auth", auth).commit();
        ApiCaller.getCaller().addClass(auth, "Class 1", "1500");
        ApiCaller.getCaller().addSection("1", "A");
        AddTeacherActivity a = Robolectric.buildActivity(AddTeacherActivity.class).setup().get();
        dump("setup", a);
        final Spinner cls = a.findViewById(R.id.select_standard);
        final AdapterView.OnItemSelectedListener l = cls.getOnItemSelectedListener();
        cls.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, android.view.View v, int i, long id) { System.err.println("PROBE fire " + i); new Throwable().printStackTrace(); l.onItemSelected(p, v, i, id); }
            public void onNothingSelected(AdapterView<?> p) {}
        });
        for (int i = 0; i < 10; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask(); dump("task" + i, a); }
        idle();
        dump("idle", a);
        ((Spinner) a.findViewById(R.id.select_standard)).setSelection(1);
        for (int i = 0; i < 10; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask(); dump("ptask" + i, a); }
    }
}
