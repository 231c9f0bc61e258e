/*
 * Marks today's attendance for the teacher's own class and section in one chosen subject and sends
 * it to the server. onCreate reads the teacher's auth, id, class and section from default
 * preferences and fixes datestr to today. When online, it then starts the subject-spinner load and
 * the student-list load as separate tasks. Student rows are built as present, and submit sends the
 * list the adapter holds together with subject_id. A successful submit closes the screen.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.AttendanceAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.Attendance_Bean_;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the attendance of the teacher's own class and section for one of the teacher's subjects.
 * Every student starts as present.
 */
public class AttendanceActivity extends AppCompatActivity {
    private AppCompatSpinner select_subject;
    private ProgressBar subject_progress, student_progress;
    private RecyclerView student_recycler;
    private Button submit;
    private LinearLayout attendance_ll;
    private ProgressDialog pd;
    private AttendanceAdapter main_adapter;
    /**
     * The four preference values default to "", so a missing one is sent as an empty string, not
     * null. subject_id stays null until a subject is selected, and submit checks for that.
     */
    private String teacher_auth, teacher_id, class_id, section_id, subject_id;
    /**
     * datestr is set once in onCreate, so a screen left open past midnight still submits the
     * earlier day.
     */
    private String datestr;
    /**
     * subject_list and subject_list_string are filled together, so a spinner position indexes the
     * bean list directly.
     */
    private ArrayList<SpinnerBean> subject_list = new ArrayList<>();
    private ArrayList<String> subject_list_string = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(this);
        teacher_auth = ssp.getString("teacher_auth", "");
        teacher_id = ssp.getString("teacher_id", "");
        class_id = ssp.getString("class_id", "");
        section_id = ssp.getString("section_id", "");
        setContentView(R.layout.attendance_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setElevation(0);
        // yyyy-MM-dd is formatted in the device's default time zone.
        datestr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        init();
        if (Constants.isConnected(getApplicationContext())) {
            subject_spinner();
            student_list();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        attendance_ll = findViewById(R.id.attendance_ll);
        ((TextView) findViewById(R.id.date)).setText(datestr);
        select_subject = findViewById(R.id.select_subject);
        subject_progress = findViewById(R.id.subject_progress);
        student_progress = findViewById(R.id.student_progress);
        student_recycler = findViewById(R.id.students);
        submit = findViewById(R.id.submit);
        select_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes subject_list because subject_list_string was filled in the same loop.
                subject_id = subject_list.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: connection, then subject, then students. main_adapter is
                // null until the student_list response arrives, so an early tap reports no
                // students.
                if (!Constants.isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                } else if (subject_id == null) {
                    show_snackbar("Choose subject");
                } else if (main_adapter == null || main_adapter.getItemCount() == 0) {
                    show_snackbar("No students found");
                } else {
                    // The adapter's own list is passed, so the flags sent are the ones it holds at
                    // the moment of the tap.
                    submitAttendance(main_adapter.list());
                }
            }
        });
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

    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        // A null list leaves the spinner's previous adapter in place.
        if (list != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
    }

    private void setAdapter(ArrayList<Attendance_Bean_> list) {
        main_adapter = new AttendanceAdapter(getApplicationContext(), list);
        student_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        student_recycler.setAdapter(main_adapter);
    }

    /**
     * The subjects this teacher teaches in the own class and section.
     */
    private void subject_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The arguments are teacher_id, class_id and section_id from preferences, in that
                // order.
                return ApiCaller.getCaller().TeachergetSubjects(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                subject_progress.setVisibility(View.GONE);
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                // In this response the id is read from "subject_id", not "id".
                                // Setting the spinner afterwards selects position 0, and that
                                // fires the listener that sets subject_id.
                                subject_list.add(new SpinnerBean(inner_obj.optString("subject_id"), inner_obj.optString("subject_name")));
                                subject_list_string.add(inner_obj.optString("subject_name"));
                            }
                            spinner(subject_list_string, select_subject);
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
                subject_progress.setVisibility(View.VISIBLE);
            }
        }.execute(teacher_id, class_id, section_id);
    }

    private void student_list() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getStudentList(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                student_progress.setVisibility(View.GONE);
                try {
                    if (s != null) {
                        // A new list is built on every response, so the adapter never keeps rows
                        // from an earlier load.
                        ArrayList<Attendance_Bean_> list = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                // "1", "0" and "0" fill the present, absent and leave flags, so
                                // every row starts as present. The last value starts as an empty
                                // string.
                                list.add(new Attendance_Bean_(inner_obj.optString("id"), inner_obj.optString("student_name"),
                                        "1", "0", "0", inner_obj.optString("roll_no"), inner_obj.optString("contact_no1"), ""));
                            }
                        } else {
                            // When the status is not "1", the server's message is shown and the
                            // empty list still replaces the adapter, so submit then reports no
                            // students.
                            show_snackbar(jsonObject.optString("message"));
                        }
                        setAdapter(list);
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
                student_progress.setVisibility(View.VISIBLE);
            }
        }.execute(teacher_auth);
    }

    /**
     * Sends today's date and the time of the submit with the present, absent and leave flags the
     * adapter holds.
     */
    private void submitAttendance(final ArrayList<Attendance_Bean_> list) {
        // The second timestamp in execute is taken when submit is tapped, while datestr dates from
        // onCreate. The student list is captured by the task, because execute carries only the six
        // strings.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().submitAttendance(list, strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    if (s != null) {
                        JSONObject obj = new JSONObject(s);
                        if (obj.optString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Attendance Submitted", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success. On failure it stays open with the
                            // adapter unchanged, so the same marks can be sent again.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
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
                pd = new ProgressDialog(AttendanceActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(teacher_auth, class_id, section_id, datestr, subject_id,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public void show_snackbar(String message) {
        // The snackbar is anchored to attendance_ll, and its text is recoloured yellow and set to
        // 15 sp.
        Snackbar snackbar = Snackbar.make(attendance_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
