/*
 * Shows one student's attendance records to a parent. onCreate reads the class, section, roll
 * number and student name from the default shared preferences and sets up the action bar. init
 * then either starts getAttendance or shows a toast when offline. getAttendance's task shows a
 * progress dialog and calls the API on a worker thread with class, section and roll. Back on the
 * main thread it parses the reply and passes the rows to setAdapter. The dialog field pd is shared
 * by the task and onDestroy.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.ParentAttendanceViewAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.ParentAttendanceViewBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentAttendanceActivity extends AppCompatActivity {
    private RecyclerView main_recycler;
    private LinearLayoutManager llm;
    private ProgressDialog pd;
    private ParentAttendanceViewAdapter main_adapter;
    /**
     * Rows from the reply are appended to this one list object, which is created with the activity
     * and handed straight to the adapter.
     */
    private ArrayList<ParentAttendanceViewBean> list = new ArrayList<>();
    private String class_id;
    private String section_id;
    private String parent_auth;
    private String roll_no;
    private String student_name;
    private TextView name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value falls back to an empty string when its key is missing, so the request is
        // still sent, with empty parameters, instead of stopping here.
        class_id= PreferenceManager.getDefaultSharedPreferences(this).getString("class_id","");
        section_id=PreferenceManager.getDefaultSharedPreferences(this).getString("section_id","");
        parent_auth=PreferenceManager.getDefaultSharedPreferences(this).getString("parent_auth","");
        student_name=PreferenceManager.getDefaultSharedPreferences(this).getString("student_name","");
        roll_no=PreferenceManager.getDefaultSharedPreferences(this).getString("roll_no","");
        // The layout must be set before init's findViewById calls. getSupportActionBar returns
        // null when the theme has no action bar, so these calls rely on one being present.
        setContentView(R.layout.attendance_parent_view);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance List");
        getSupportActionBar().setElevation(0);
      init();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow acts like the back key and leaves this screen.
            case android.R.id.home:
                ParentAttendanceActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // A loading dialog left up would outlive this screen, and its request's later dismiss
        // would act on a window that is gone.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
    private void init() {
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        name=(TextView)findViewById(R.id.name);
        name.setText(student_name);
        // Connectivity is checked only once, at start. When offline nothing is requested and the
        // list stays empty until the activity is created again.
        if (Constants.isConnected(getApplicationContext())) {
            getAttendance(class_id, section_id, roll_no);
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }
    private void setAdapter(ArrayList<ParentAttendanceViewBean> list) {
        // The recycler has no adapter until a successful reply arrives. Each call builds a new
        // layout manager and adapter on the application context.
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new ParentAttendanceViewAdapter(getApplicationContext(), list);
        main_recycler.setHasFixedSize(true);
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    private void getAttendance(String class_id, String section_id, String student_roll) {
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker.
        // The execute arguments class, section and roll arrive in that order as strings[0],
        // strings[1] and strings[2].
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().attendance_parent(strings[0], strings[1],strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd is assigned in onPreExecute, which runs before this, so it is set by the time
                // the reply is handled.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A null reply is treated as a network failure.
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Rows are filled only when status equals "1", ignoring case. Any other
                    // status, or a missing one (optString gives ""), leaves the screen empty
                    // without a message. For example, {"status":"0"} shows nothing.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jaray = obj.getJSONArray("Data");
                        for (int i = 0; i < jaray.length(); i++) {
                            // Each entry becomes one bean whose first field is the fixed string
                            // "1". Missing keys become empty strings through optString.
                            JSONObject inner_obj = jaray.optJSONObject(i);
                            list.add(new ParentAttendanceViewBean("1", inner_obj.optString("time_stamp"),inner_obj.optString("present"),inner_obj.optString("absent"),inner_obj.optString("leave"),inner_obj.optString("subject_id")));
                        }
                        setAdapter(list);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. Rows added before the failure stay in list,
                    // but setAdapter is not reached, so nothing is shown.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(ParentAttendanceActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id, section_id,student_roll);
    }
}
