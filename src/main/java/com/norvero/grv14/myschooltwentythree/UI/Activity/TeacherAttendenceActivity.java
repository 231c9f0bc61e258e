/*
 * Loads the admin's teachers into a spinner once, then fetches and lists a teacher's attendance
 * each time one is selected. Control runs from onCreate to teacher_spinner, whose reply sets the
 * spinner's adapter. Android then reports position 0 as selected, which calls attendance, so the
 * first teacher's days appear without a tap. teacher_list holds the ids in the same order as the
 * spinner's names, and the selected position indexes straight into it. Each attendance reply
 * refills list, which the recycler shows through a fresh adapter.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.TeacherAttendanceAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen: pick a teacher, see the days that teacher marked attendance. Rows are parsed as
 * MyAttendanceActivity.check parses them (name in name, attendence_date in parent_id).
 */
public class TeacherAttendenceActivity extends AppCompatActivity {
    private AppCompatSpinner select_teacher;
    private ProgressBar teacher_progress;
    private RecyclerView main_recycler;
    private ProgressDialog pd;
    /**
     * Stays null when no admin_auth preference is stored, and is passed as it is to getTeachers.
     */
    private String admin_auth;
    /**
     * Filled in step with the spinner's names list, so spinner position i always refers to
     * teacher_list.get(i).
     */
    ArrayList<SpinnerBean> teacher_list = new ArrayList<>();
    /**
     * Rows of the current attendance reply, reused across requests and cleared before each refill.
     */
    ArrayList<SpinnerBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.teacher_attendence);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teacher's Attendance");
        getSupportActionBar().setElevation(0);
        select_teacher = (AppCompatSpinner) findViewById(R.id.select_teacher);
        teacher_progress = (ProgressBar) findViewById(R.id.teacher_progress);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        main_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        select_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps to an id; for example, the second entry loads the attendance
                // of teacher_list.get(1).
                attendance(teacher_list.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Connectivity is checked only before the teacher load; selection-triggered attendance
        // requests do not check it again.
        if (Constants.isConnected(getApplicationContext())) {
            teacher_spinner(admin_auth);
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void teacher_spinner(String admin_auth) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getTeachers(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress bar is hidden whatever the reply turns out to be.
                teacher_progress.setVisibility(View.GONE);
                try {
                    if (s != null) {
                        ArrayList<String> names = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(s);
                        // On any other status the spinner never gets an adapter, so nothing is
                        // selected and no attendance is requested.
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                // The same teacher_name serves as the spinner label and as the
                                // bean's name.
                                teacher_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("teacher_name")));
                                names.add(inner_obj.optString("teacher_name"));
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TeacherAttendenceActivity.this,
                                    android.R.layout.simple_spinner_dropdown_item, names);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting the adapter is what leads to the first onItemSelected call,
                            // and so to the first attendance load.
                            select_teacher.setAdapter(dataAdapter);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                teacher_progress.setVisibility(View.VISIBLE);
            }
        }.execute(admin_auth);
    }

    /**
     * Replaces the list with the picked teacher's attendance; a teacher with none shows an empty
     * list.
     */
    private void attendance(String teacher_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getTeachersAttendanceList(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Each attendance call stores a new dialog in pd from its own onPreExecute, and
                // this dismisses it.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(s);
                    // Cleared before the status check, so a failed status shows an empty list
                    // instead of the previous teacher's rows.
                    list.clear();
                    if (object.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jaray = object.getJSONArray("Data");
                        for (int i = 0; i < jaray.length(); i++) {
                            JSONObject obj = jaray.getJSONObject(i);
                            // Row numbers are 1-based: a teacher with one marked day gives one row
                            // of ("1", the teacher's name, that day's date).
                            list.add(new SpinnerBean(String.valueOf(i + 1), obj.optString("teacher_name"), obj.optString("attendence_date")));
                        }
                    }
                    // A new adapter is attached per reply instead of notifying the old one, which
                    // also replaces any rows left from before.
                    main_recycler.setAdapter(new TeacherAttendanceAdapter(getApplicationContext(), list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A modal dialog covers the screen until this request's reply arrives.
                pd = new ProgressDialog(TeacherAttendenceActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(teacher_id);
    }
}
