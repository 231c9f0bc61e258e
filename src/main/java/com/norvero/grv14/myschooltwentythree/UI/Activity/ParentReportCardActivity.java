/*
 * Shows a student's report card, with a spinner to choose the exam term. onCreate reads the
 * student, class and section ids from the shared preferences, but only when a parent_auth key
 * exists. It then builds the spinner entries and, when connected, runs reportcard. The background
 * task calls parent_result. On status 1 the main thread fills the header text views from top-level
 * fields and keeps the Data array. It then installs a spinner listener that rebuilds list from
 * that array on each selection. The list field, the captured array and pd are shared by the task,
 * the listener and onDestroy.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.ParentViewReportCardAdapter;
import com.norvero.grv14.myschooltwentythree.Adapter.Spinner_Adapter;
import com.norvero.grv14.myschooltwentythree.Bean.ParentViewReportCardBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentReportCardActivity extends AppCompatActivity   {

    private RecyclerView main_recycler;
    private LinearLayoutManager llm;

    private ParentViewReportCardAdapter main_adapter;
    /**
     * A single list is reused for every spinner choice and cleared at the start of each branch. An
     * adapter given this list directly therefore sees its contents change with the next choice.
     */
    private ArrayList<ParentViewReportCardBean> list = new ArrayList<>();
    /**
     * Holds the stored parent_auth value and is sent to parent_result as the first argument.
     */
    private String student_id;
    private String class_id;
    private String section_id;
    private String[] exams;
    private Spinner exam_term_sp;
    private ProgressDialog pd;
     Button see_btn;
    private TextView name, class_name, section_name, roll_no, father_name, enrollment_no, mother_name, contact_no1, contact_no2;
    String exam_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a parent_auth entry, all three ids stay null, and those nulls are passed to
        // execute.
        if (PreferenceManager.getDefaultSharedPreferences(ParentReportCardActivity.this).contains("parent_auth")) {
            student_id = PreferenceManager.getDefaultSharedPreferences(ParentReportCardActivity.this).getString("parent_auth", "");
            class_id = PreferenceManager.getDefaultSharedPreferences(ParentReportCardActivity.this).getString("class_id", "");
            section_id = PreferenceManager.getDefaultSharedPreferences(ParentReportCardActivity.this).getString("section_id", "");
        }
        setContentView(R.layout.reportcard_parent_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report Card");
        getSupportActionBar().setElevation(0);
        // Position 0 is the prompt. Positions 1 to 6 are compared by exact text with the branch
        // literals in the listener, and those compare the same text with each row's result_type.
        // Renaming a term here means changing both places.
        exams = new String[]{"Select Exam Term", "FA 1", "FA 2", "FA 3", "FA 4", "SA 1", "SA 2"};
        init();
        if (Constants.isConnected(getApplicationContext())) {
            reportcard();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }
    private void init() {
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        name = (TextView) findViewById(R.id.student_name);
        class_name = (TextView) findViewById(R.id.class_name);
        section_name = (TextView) findViewById(R.id.section_name);
        roll_no = (TextView) findViewById(R.id.roll_no);
        father_name = (TextView) findViewById(R.id.father_name);
        enrollment_no = (TextView) findViewById(R.id.enrollment_no);
        mother_name = (TextView) findViewById(R.id.mother_name);
        contact_no1 = (TextView) findViewById(R.id.contact_no1);
        contact_no2 = (TextView) findViewById(R.id.contact_no2);
        exam_term_sp = (Spinner) findViewById(R.id.exam_term_sp);
        see_btn = (Button) findViewById(R.id.see_btn);
        // The spinner shows the exams array through Spinner_Adapter.
        Spinner_Adapter spinner_adapter = new Spinner_Adapter(exams, this);
        exam_term_sp.setAdapter(spinner_adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ParentReportCardActivity.this.onBackPressed();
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
    private void setAdapter(ArrayList<ParentViewReportCardBean> list) {
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new ParentViewReportCardAdapter(getApplicationContext(), list);
        main_recycler.setHasFixedSize(true);
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    /**
     * The lint check silenced here concerns the anonymous AsyncTask keeping a reference to this
     * activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private void reportcard() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The arguments arrive in execute's order: student_id, class_id, section_id.
                return ApiCaller.getCaller().parent_result(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        // Header values come from top-level keys of the reply. A missing key
                        // leaves only the label, for example "Roll No: ".
                        name.setText(obj.optString("CandidateName"));
                        class_name.setText("Class: " + obj.optString("Class"));
                        section_name.setText("Section: " + obj.optString("Section"));
                        roll_no.setText("Roll No: " + obj.optString("RollNo"));
                        father_name.setText("Father Name: " + obj.optString("FatherName "));
                        enrollment_no.setText("Enrollment No: " + obj.optString("EnrollmentNo"));
                        mother_name.setText("Mother Name: " + obj.optString("MotherName"));
                        contact_no1.setText("Contact No 1: " + obj.optString("ContactNo1"));
                        contact_no2.setText("Contact No 2: " + obj.optString("ConatctNo2"));


                        // jaray is final so the listener below can capture it. Rows are not parsed
                        // here but each time a term is picked, always from this one reply.
                        final JSONArray jaray = obj.getJSONArray("Data");
                        for (int i = 0; i < jaray.length(); i++) {
                        }


                        // Rows are filtered by the exam term chosen in the spinner
                        exam_term_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            // Spinner reports its selection at its first layout, which comes
                            // before this answer, so this runs only when the user picks a term.
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The prompt position loads every row, whatever its term, and
                                // labels each with its exam_type. The adapter gets a copy, since
                                // list is cleared after the loop.
                                if (exams[position].equals("Select Exam Term")) {
                                    Toast.makeText(ParentReportCardActivity.this, "Select Exam Term", Toast.LENGTH_SHORT).show();
                                    list.clear();
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {
                                        }

                                            // The first bean field is the row's index as text,
                                            // such as "0", "1" and "2" for three rows. The term
                                            // label comes from exam_type.
                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));

                                        // Each pass installs a new adapter on a fresh copy. After
                                        // the last row, the adapter holds every row. For three
                                        // rows, the final copy has three beans.
                                        setAdapter(new ArrayList<>(list));
                                    }
                                    list.clear();
                                } else if (exams[position].equals("FA 1")) {
                                    // Clearing and binding an empty list first makes the previous
                                    // term's rows disappear, even when no row matches this term.
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        // The match is exact and case-sensitive, so "fa 1" would
                                        // not count. For example, if Data has three rows and one
                                        // has result_type "FA 1", the list ends with that one row.
                                        if (inner_obj.optString("result_type").equals("FA 1")) {

                                            // This bean's label is taken from result_type, which
                                            // is "FA 1" after the check above.
                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("result_type")));
                                        }

                                        // This runs for every row, matched or not, and rebinds the
                                        // same list object. The next selection's clear therefore
                                        // also empties what this adapter shows.
                                        setAdapter(list);
                                    }
                                }

                                else if (exams[position].equals("FA 2")){
                                    // Same steps as FA 1 with the literal "FA 2", except the label
                                    // is taken from exam_type.
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        if (inner_obj.optString("result_type").equals("FA 2")) {

                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        }

                                        setAdapter(list);
                                    }
                                }

                                else  if (exams[position].equals("FA 3")){
                                    // Same steps with the literal "FA 3". Only rows whose
                                    // result_type is exactly "FA 3" are kept.
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        if (inner_obj.optString("result_type").equals("FA 3")) {

                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        }

                                        setAdapter(list);
                                    }
                                }

                                else  if (exams[position].equals("FA 4")){
                                    // Same steps with the literal "FA 4".
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        if (inner_obj.optString("result_type").equals("FA 4")) {

                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        }

                                        setAdapter(list);
                                    }
                                }

                                else  if (exams[position].equals("SA 1")){
                                    // Same steps with the literal "SA 1".
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        if (inner_obj.optString("result_type").equals("SA 1")) {

                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        }

                                        setAdapter(list);
                                    }
                                }

                                else  if (exams[position].equals("SA 2")){
                                    // Same steps with the literal "SA 2". Any term not listed in
                                    // exams has no branch and leaves the current rows unchanged.
                                    list.clear();
                                    setAdapter(list);
                                    for (int i = 0; i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);

                                        } catch (JSONException e) {

                                        }
                                        if (inner_obj.optString("result_type").equals("SA 2")) {

                                            list.add(new ParentViewReportCardBean(String.valueOf(i), inner_obj.optString("subject_name"), inner_obj.optString("max_no"), inner_obj.optString("min_no"), inner_obj.optString("obtained_no"), inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        }

                                        setAdapter(list);
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                } catch (JSONException e) {
                    // A parse failure, or a reply without Data, skips the listener setup, so
                    // choosing a term afterwards does nothing. Header views set before the failure
                    // keep their text.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created here, before doInBackground starts, so the dismiss in
                // onPostExecute always finds it set.
                pd = new ProgressDialog(ParentReportCardActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(student_id, class_id, section_id);
    }


}
