/*
 * Admin screen where picking a class, then a section, then a student loads that student's
 * attendance into a list. The three spinners form a chain: each selection fetches the next level's
 * items through ApiCaller. Setting a spinner's new adapter selects its first item, which fires the
 * next fetch. Every answer is parsed by beans into SpinnerBean id, name and parent_id triples.
 * show_students resets the student spinner and the attendance list together, so an old list never
 * stays under a new class or section.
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

import com.norvero.grv14.myschooltwentythree.Adapter.ParentAttendanceViewAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.ParentAttendanceViewBean;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen with class, section and student spinners, as in FeesListingActivity, listing the
 * picked student's attendance. Like ParentAttendanceActivity it sends the student's roll number in
 * the student_id slot; a student's parent_id carries that roll number.
 */
public class StudentAttendanceAdminActivity extends AppCompatActivity {
    private AppCompatSpinner select_class, select_section, select_student;
    private ProgressBar class_progress, section_progress, student_progress;
    private RecyclerView main_recycler;
    private ProgressDialog pd;
    /**
     * class_id and section_id hold the latest picks. The section and student listeners read them
     * when they fire, so each must be set before the next spinner is filled.
     */
    private String admin_auth, class_id, section_id;
    /**
     * Each list is replaced, not appended to, whenever its spinner gets new items, so spinner
     * position i always indexes the matching bean.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    ArrayList<SpinnerBean> student_list = new ArrayList<>();
    /**
     * Rows behind the attendance adapter; cleared whenever the student list changes or a new
     * answer arrives.
     */
    private ArrayList<ParentAttendanceViewBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a saved token, admin_auth stays null and is passed to the class request as it
        // is.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.student_attendance_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Student Attendance");
        getSupportActionBar().setElevation(0);
        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        class_progress = (ProgressBar) findViewById(R.id.class_progress);
        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        select_student = (AppCompatSpinner) findViewById(R.id.select_student);
        student_progress = (ProgressBar) findViewById(R.id.student_progress);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        main_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Listeners go on before any adapter is set, so the first classes fetched already start
        // the chain.
        spinner_listner();
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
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

    /**
     * Each pick empties what hangs below it; the next spinner's new items select their first
     * entry, which carries the chain on down to the attendance list.
     */
    private void spinner_listner() {
        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: picking the third class takes class_list.get(2)'s id, empties the
                // students and attendance, then fetches that class's sections. The new first
                // section then fetches its students.
                class_id = class_list.get(i).getId();
                show_students(new ArrayList<SpinnerBean>());
                // A class with no sections leaves the section spinner empty, and the student
                // spinner stays as show_students just left it.
                section_spinner(class_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                section_id = section_list.get(i).getId();
                // Clearing the students first means the old section's students cannot be picked
                // while the new list loads.
                show_students(new ArrayList<SpinnerBean>());
                student_spinner(class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        select_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also fires for the first student as soon as a new student list is set, so
                // attendance loads without a tap.
                getAttendance(class_id, section_id, student_list.get(i).getParent_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Names in bean order, so the spinner's positions match the bean list kept beside them.
     */
    private ArrayList<String> names(ArrayList<SpinnerBean> beans) {
        ArrayList<String> names = new ArrayList<>();
        for (SpinnerBean bean : beans) {
            names.add(bean.getName());
        }
        return names;
    }

    /**
     * Setting a new adapter is what selects position 0 again and so drives the chain set up in
     * spinner_listner.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Shows these students and, until one is picked, no attendance.
     */
    private void show_students(ArrayList<SpinnerBean> students) {
        student_list = students;
        spinner(names(students), select_student);
        list.clear();
        // A fresh adapter over the cleared list makes the recycler show no rows.
        main_recycler.setAdapter(new ParentAttendanceViewAdapter(getApplicationContext(), list));
    }

    /**
     * Parses a status "1" answer's Data rows into beans of the given id and name keys, with
     * parent_key's value (or nothing) as parent_id.
     */
    private ArrayList<SpinnerBean> beans(String s, String name_key, String parent_key) throws JSONException {
        ArrayList<SpinnerBean> beans = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(s);
        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject inner_obj = jsonArray.getJSONObject(i);
                beans.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString(name_key), inner_obj.optString(parent_key)));
            }
        }
        return beans;
    }

    private void class_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getClass_id(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                class_progress.setVisibility(View.GONE);
                try {
                    // Class rows keep class_fees as parent_id, sections keep class_id and students
                    // keep roll_no; only the student value is used on this screen.
                    class_list = beans(s, "class_name", "class_fees");
                    spinner(names(class_list), select_class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                class_progress.setVisibility(View.VISIBLE);
            }
        }.execute(admin_auth);
    }

    private void section_spinner(String class_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Sections are fetched by class id alone, without the admin token.
                return ApiCaller.getCaller().getSections(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                try {
                    section_list = beans(s, "section_name", "class_id");
                    spinner(names(section_list), select_section);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                section_progress.setVisibility(View.VISIBLE);
            }
        }.execute(class_id);
    }

    private void student_spinner(String class_id, String section_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The answer lists the students of this class and section; show_students replaces
                // the previous ones.
                return ApiCaller.getCaller().TeachergetStudents(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                student_progress.setVisibility(View.GONE);
                try {
                    show_students(beans(s, "student_name", "roll_no"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                student_progress.setVisibility(View.VISIBLE);
            }
        }.execute(class_id, section_id);
    }

    /**
     * Rows as ParentAttendanceActivity reads them.
     */
    private void getAttendance(String class_id, String section_id, String student_roll) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().attendance_parent(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Cleared before parsing, so a status other than 1 shows an empty list rather
                    // than the previous student's rows.
                    list.clear();
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jaray = obj.getJSONArray("Data");
                        for (int i = 0; i < jaray.length(); i++) {
                            JSONObject inner_obj = jaray.optJSONObject(i);
                            // The first bean field is always "1" here. Each row carries its time
                            // stamp, its present, absent and leave values, and its subject id.
                            list.add(new ParentAttendanceViewBean("1", inner_obj.optString("time_stamp"), inner_obj.optString("present"), inner_obj.optString("absent"), inner_obj.optString("leave"), inner_obj.optString("subject_id")));
                        }
                    }
                    main_recycler.setAdapter(new ParentAttendanceViewAdapter(getApplicationContext(), list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created for each request and dismissed in onPostExecute before the answer is
                // parsed.
                pd = new ProgressDialog(StudentAttendanceAdminActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id, section_id, student_roll);
    }
}
