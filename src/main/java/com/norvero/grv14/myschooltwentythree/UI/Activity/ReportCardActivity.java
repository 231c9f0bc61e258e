/*
 * Lets a teacher enter one subject's marks and grades for every student of a class and section,
 * then upload them as a report card for a chosen term. The Set button locks the minimum and
 * maximum marks and starts the class request. Choosing a class, a section and then a subject each
 * empties the rows and starts AsyncTask requests through ApiCaller that refill the next spinners
 * and the student rows. Rows live in list, are shown by a ReportCardAdapter that is rebuilt on
 * every reload, and are read back from that adapter on submit. Keys for results already on the
 * server are loaded into arrayList_student_data at start and again after each submit, so a
 * matching class, section, teacher, subject and term is refused.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.ReportCardAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.ReportCardBean;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCardActivity extends AppCompatActivity {
    private RecyclerView subject_recycler;
    private AppCompatSpinner select_term, select_section, select_subject, select_class;
    private EditText min_marks_, max_marks_;
    private Button set_marks_btn, submit;
    private LinearLayout report_card_ll;
    private ProgressDialog pd;
    /**
     * Student rows for the current class, section and subject. student_spinner refills it, the
     * three selection listeners empty it, and setAdapter hands this same object to each new
     * adapter.
     */
    private ArrayList<ReportCardBean> list = new ArrayList<>();
    private String admin_auth;
    private String teacher_id;
    private String class_name;
    private String class_id;
    private String section_id;
    private String subject_id;
    private ProgressBar standard_progress, section_progress, subject_progress, student_progress;
    private String student_id;
    /**
     * Text of the selected term item, set by the term spinner listener. Submit joins it into the
     * key that is matched against the result_type values loaded by result().
     */
    private String term;

    /**
     * Class ids and names, added in the same order as the class spinner's items, so a selected
     * position i is read as class_list.get(i).
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();

    /**
     * section_list and list_string are filled together, one bean and its name per index, so the
     * section spinner position also indexes section_list.
     */
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    private ArrayList<String> list_string = new ArrayList<>();

    private ArrayList<SpinnerBean> subject_list = new ArrayList<>();
    private ArrayList<String> subject_list_string = new ArrayList<>();

    /**
     * Despite the name, these two lists hold subjects: teacher_get_subject fills them with subject
     * ids and names, and the subject spinner reads subject_id from student_list by position.
     */
    private ArrayList<SpinnerBean> student_list = new ArrayList<>();
    private ArrayList<String> student_list_string = new ArrayList<>();

    private LinearLayoutManager llm;
    private ReportCardAdapter main_adapter;
    private int obtained_is = 0;
    /**
     * Set to "yes" at the start of a submit that has rows, and set to "no" by any row that fails a
     * check.
     */
    private String result_flag = "no";
    /**
     * "yes" while minimum and maximum marks can still be typed, "no" after Set locks them. Submit
     * will not upload while it is "yes".
     */
    private String edit_able = "yes";
    private String checked = "no";
    /**
     * Sent as the only argument of the existing-results request in result().
     */
    private String is_active = "1";
    /**
     * "yes" when the key for the current selection is already among the loaded result keys. Submit
     * refuses to upload in that case.
     */
    private String result_exist = "no";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids are read only when an admin_auth entry exists. Otherwise teacher_id stays null
        // and is still passed to the class, section and subject requests.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
            teacher_id = PreferenceManager.getDefaultSharedPreferences(this).getString("teacher_id", "");
        }
        setContentView(R.layout.report_card_activity);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Make Report Card");
        this.getSupportActionBar().setElevation(0);

        // The existing-results request can start before init(). Its onPostExecute runs on the main
        // thread after onCreate returns and touches only arrayList_student_data and a toast.
        result(is_active);
        init();
    }

    /**
     * The fixed term names for the term spinner. A new list is built on each call.
     */
    private ArrayList<String> list() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("FA 1");
        list.add("FA 2");
        list.add("FA 3");
        list.add("FA 4");
        list.add("SA 1");
        list.add("SA 2");
        return list;
    }

    /**
     * Views must be bound here before any listener or request callback uses them, because every
     * AsyncTask callback writes to these progress bars and spinners.
     */
    private void init() {

        report_card_ll = (LinearLayout) findViewById(R.id.report_card_ll);
        select_term = (AppCompatSpinner) findViewById(R.id.select_term);
        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        standard_progress = (ProgressBar) findViewById(R.id.standard_progress);
        select_subject = (AppCompatSpinner) findViewById(R.id.select_subject);
        student_progress = (ProgressBar) findViewById(R.id.student_progress);
        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        subject_progress = (ProgressBar) findViewById(R.id.subject_progress);
        subject_recycler = (RecyclerView) findViewById(R.id.subjects);

        min_marks_ = (EditText) findViewById(R.id.min_marks_);
        max_marks_ = (EditText) findViewById(R.id.max_marks_);

        set_marks_btn = (Button) findViewById(R.id.set_marks_btn);
        submit = (Button) findViewById(R.id.submit);


        // The term spinner is the only one filled up front. Classes wait for Set, and sections,
        // subjects and students follow from each selection.
        spinner(list(), select_term);

        show_snackbar_long("At first set minimum and maximum marks ");

        // One button toggles on edit_able: Set checks that both fields are non-empty and locks
        // them, and Reset unlocks and clears them.
        set_marks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edit_able.equals("yes")) {
                    if (min_marks_.getText().toString().equals("")) {
                        show_snackbar("Enter minimum marks");
                    } else if (max_marks_.getText().toString().equals("")) {
                        show_snackbar("Enter maximum marks");
                    } else {
                        // Locking matters because student_spinner copies the current text of these
                        // fields into every row it builds.
                        min_marks_.setFocusable(false);
                        max_marks_.setFocusable(false);
                        edit_able = "no";
                        set_marks_btn.setText("Reset");
                        // The class list is requested only here, so nothing further can be
                        // selected until the marks have been set once.
                        class_spinner();
                        Toast.makeText(getApplicationContext(), "All max min set", Toast.LENGTH_SHORT).show();
                    }
                } else if (edit_able.equals("no")) {
                    // setFocusableInTouchMode(true) also makes the fields focusable again. Rows
                    // already loaded keep the min and max text copied when they were built.
                    min_marks_.setFocusableInTouchMode(true);
                    max_marks_.setFocusableInTouchMode(true);
                    min_marks_.setText("");
                    max_marks_.setText("");
                    edit_able = "yes";
                    set_marks_btn.setText("Set");

                }

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the rows from the adapter so that marks and grades typed into the list are
                // included. Before a class and section are picked there is no adapter, and no rows.
                if (main_adapter != null) {
                    list = main_adapter.list();
                }

                if (list.size() == 0) {
                    show_snackbar("Report card not avaliable");
                } else {
                    // Any row that fails turns result_flag to "no" for the whole submit; result_exist
                    // holds the outcome of the last valid row checked.
                    result_flag = "yes";
                    for (ReportCardBean rb : list) {
                        if (term.equals("CHOOSE TERM")) {
                            show_snackbar("Choose exam term");
                            result_flag = "no";
                        } else if (rb.getObtained().equals("")) {
                            show_snackbar("Enter all student's marks");
                            result_flag = "no";
                        } else if (Integer.parseInt(rb.getObtained()) > 100) {
                            show_snackbar("Enter valid marks");
                            result_flag = "no";
                        } else if (rb.getGrade().equals("")) {
                            show_snackbar("Enter all student's grade");
                            result_flag = "no";
                        } else {
                            // The key does not depend on rb, so every valid row computes the same
                            // key, and one valid row is enough to decide result_exist.
                            result_exist = "no";
                            // Same key format as the entries loaded in result()
                            String going_result = class_id + "@my_data@" + section_id + "@my_data@" + teacher_id + "@my_data@" + subject_id + "@my_data@" + term;
                            if (arrayList_student_data.size() == 0) {
                                result_exist = "no";
                            } else {
                                if (arrayList_student_data.contains(going_result)) {
                                    result_exist = "yes";
                                }
                            }
                        }
                    }
                }


                // An upload happens only when every row passed, the key is not already stored and
                // the marks are locked. If marks are still editable, the rows are thrown away
                // instead.
                if (result_flag.equals("yes")) {
                    if (result_exist.equals("no")) {
                        if (edit_able.equals("yes")) {
                            show_snackbar("Enter minimum and maximum marks");
                            // result() appends to arrayList_student_data, so the list is cleared
                            // before it is reloaded below to keep keys from piling up twice.
                            arrayList_student_data.clear();
                            list.clear();
                            setAdapter(list);
                        } else {
                            // subject_id travels in the fourth slot, which submit_result names
                            // student_id, and term is sent as the result type.
                            submit_result(list, teacher_id, class_id, section_id, subject_id, term);
                            arrayList_student_data.clear();
                        }
                        // Reloading the keys means a second submit for the same selection is then
                        // caught as "Result already exist", provided the upload has reached the
                        // server by then.
                        result(is_active);
                    } else if (result_exist.equals("yes")) {
                        show_snackbar("Result already exist");
                    }

                }
            }
        });

        select_term.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored text is what gets compared, so changing a term label in list() also
                // changes the result_type that submit looks for.
                term = select_term.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This check only warns. The requests below are still made, and their null replies are
        // handled in each callback.
        if (!Constants.isConnected(getApplicationContext()))

        {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }

        spinner_listner();
    }

    /**
     * Each call builds a new layout manager and a new adapter over the given list. main_adapter is
     * replaced, and submit reads rows from the newest adapter.
     */
    private void setAdapter(ArrayList<ReportCardBean> list) {

        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new ReportCardAdapter(getApplicationContext(), list, subject_recycler);
        subject_recycler.setHasFixedSize(true);
        subject_recycler.setLayoutManager(llm);
        subject_recycler.setAdapter(main_adapter);

    }

    /**
     * A null list leaves the spinner as it was. An empty list gives the spinner no items, which is
     * how the listeners blank the section and subject spinners.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {

        if (list != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like Back.
            case android.R.id.home:
                onBackPressed();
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

    /**
     * Loads the teacher's classes into class_list and the class spinner, showing standard_progress
     * while the request runs. A null reply shows "Check Internet", and any other status leaves the
     * spinner unchanged.
     */
    private void class_spinner() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().TeachergetClass_list(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                standard_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ArrayList<String> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // Every response in this class is judged by its status field being "1". List
                    // data comes from the Data array.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // Beans are appended to class_list while the names go into a fresh
                            // local list, and index i of each describes the same class.
                            class_list.add(new SpinnerBean(inner_obj.optString("class_id"), inner_obj.optString("class_name")));
                            list.add(inner_obj.optString("class_name"));
                        }
                        spinner(list, select_class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                standard_progress.setVisibility(View.VISIBLE);
            }
        }.execute(teacher_id);
    }


    /**
     * Loads sections for a teacher and class into section_list, list_string and the section
     * spinner. A null reply is ignored here without a toast.
     */
    private void section_spinner(final String teacher_id, final String class_id) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().TeachergetSection_list(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                section_list.add(new SpinnerBean(inner_obj.optString("section_id"), inner_obj.optString("section_name")));
                                list_string.add(inner_obj.optString("section_name"));
                            }
                            spinner(list_string, select_section);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                section_progress.setVisibility(View.VISIBLE);
            }
        }.execute(teacher_id, class_id);
    }

    /**
     * Wires the cascade: a class choice leads to sections, subjects and rows, a section choice
     * leads to subjects and rows, and a subject choice leads to rows for that subject.
     */
    private void spinner_listner() {
        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position is used directly as an index into class_list, relying on the
                // spinner having been built from the same order.
                class_name = class_list.get(i).getName();
                class_id = class_list.get(i).getId();
                // Old sections are dropped and the spinner is emptied before the new request, so a
                // late reply does not mix with names from the previous class.
                if (section_list.size() > 0 || list_string.size() > 0) {
                    section_list.clear();
                    list_string.clear();
                    spinner(list_string, select_section);
                }

                section_spinner(teacher_id, class_id);

                if (student_list.size() > 0 || student_list_string.size() > 0) {
                    student_list.clear();
                    student_list_string.clear();
                    spinner(student_list_string, select_subject);
                }

                if (list.size() > 0) {
                    list.clear();
                }

                setAdapter(list);
                // Rows and subjects are requested with the section_id stored by the last section
                // choice, since the new class's sections have not arrived yet.
                student_spinner(student_id, class_id, section_id);
                teacher_get_subject(teacher_id, class_id, section_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Subjects and rows are cleared and requested again for the newly picked section.
                section_id = section_list.get(i).getId();

                if (student_list.size() > 0 || student_list_string.size() > 0) {
                    student_list.clear();
                    student_list_string.clear();
                    spinner(student_list_string, select_subject);
                }

                if (list.size() > 0) {
                    list.clear();
                }

                setAdapter(list);
                student_spinner(student_id, class_id, section_id);
                teacher_get_subject(teacher_id, class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        select_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The subject id is taken from student_list, which teacher_get_subject fills with
                // subjects.
                subject_id = student_list.get(i).getId();

                if (list.size() > 0) {
                    list.clear();
                }

                setAdapter(list);
                // Here the first request argument is subject_id, while the class and section
                // listeners pass the student_id field in that slot.
                student_spinner(subject_id, class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Appends the subjects for teacher, class and section to student_list and student_list_string,
     * then rebinds the subject spinner. Callers clear both lists beforehand.
     */
    private void teacher_get_subject(String teacher_id, String class_id, String section_id) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().TeachergetSubjects(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                subject_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            student_list.add(new SpinnerBean(inner_obj.optString("subject_id"), inner_obj.optString("subject_name")));
                            student_list_string.add(inner_obj.optString("subject_name"));
                        }
                        spinner(student_list_string, select_subject);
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


    /**
     * Fetches students for the given first id, class and section, and rebuilds list as one row per
     * student. Whatever the first argument is, it is sent as the first request parameter.
     */
    private void student_spinner(String subject_id, String class_id, String section_id) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().TeachergetStudent(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                student_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The rows are emptied before parsing. If the status is not "1", list ends up
                    // empty but the adapter is not rebuilt.
                    if (list.size() > 0) {
                        list.clear();
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // Each row gets the student id, the name, the current max and min
                            // text, and two empty strings. For example, with max "100" and min
                            // "35" every row carries "100" and "35".
                            list.add(new ReportCardBean(inner_obj.optString("id"), inner_obj.optString("student_name"), max_marks_.getText().toString(), min_marks_.getText().toString(), "", ""));
                        }
                        setAdapter(list);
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
        }.execute(subject_id, class_id, section_id);
    }


    /**
     * Uploads the rows with the ids and term, shows a ProgressDialog for the duration, and on
     * success reloads the rows so the list returns to blank entries.
     */
    private void submit_result(ArrayList<ReportCardBean> list, String teacher_id, String class_id, String section_id, String student_id, String result_type) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected final String doInBackground(String... strings) {
                // The list parameter is captured by the anonymous task. The caller passes the
                // activity's own list, so later changes to that list before the background call
                // runs are also uploaded.
                return ApiCaller.getCaller().resultUpload(list, strings[0], strings[1], strings[2], strings[3], strings[4]);
            }


            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // pd is created in onPreExecute, which runs before this callback, so it is set
                // here. onDestroy may already have dismissed it.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(getApplicationContext(), "Result Added", Toast.LENGTH_SHORT).show();
                        // The reload reuses the id passed as student_id, which from submit is the
                        // subject_id, so the rows are rebuilt for the same subject.
                        student_spinner(student_id, class_id, section_id);
                    } else {
                        Toast.makeText(getApplicationContext(), "Request declined by server", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Request declined by server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // A new dialog is created for each upload, and the field keeps only the latest one
                // for onDestroy.
                pd = new ProgressDialog(ReportCardActivity.this);
                pd.setMessage("Loading.....");
                pd.show();

            }
        }.execute(teacher_id, class_id, section_id, student_id, result_type);
    }

    /**
     * Shows a short Snackbar anchored on report_card_ll, with its message view recolored yellow
     * and sized to 15 sp.
     */
    public void show_snackbar(String message) {

        Snackbar snackbar = Snackbar
                .make(report_card_ll, message, Snackbar.LENGTH_SHORT);

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();

    }

    /**
     * Same styling as show_snackbar, but shown for Snackbar.LENGTH_LONG.
     */
    public void show_snackbar_long(String message) {

        Snackbar snackbar = Snackbar
                .make(report_card_ll, message, Snackbar.LENGTH_LONG);

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }

    /**
     * Keys of results already on the server, in the form
     * class_id@my_data@section_id@my_data@teacher_id@my_data@subject_id@my_data@term. Only
     * result() adds keys, and only submit clears them.
     */
    ArrayList<String> arrayList_student_data = new ArrayList<>();

    /**
     * Requests existing results for the is_active value and appends one joined key per entry to
     * arrayList_student_data. It never clears the list itself.
     */
    private void result(String is_active) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().result(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                String cl = inner_obj.optString("class_id");
                                String se = inner_obj.optString("section_id");
                                String te = inner_obj.optString("teacher_id");
                                String su = inner_obj.optString("subject_id");
                                String rt = inner_obj.optString("result_type");

                                // For example, class "3", section "7", teacher "12", subject "5"
                                // and type "FA 2" give
                                // "3@my_data@7@my_data@12@my_data@5@my_data@FA 2", which is the
                                // string submit builds for the same selection.
                                String total = cl + "@my_data@" + se + "@my_data@" + te + "@my_data@" + su + "@my_data@" + rt;
                                arrayList_student_data.add(total);
                            }
                        }
                    } else {
                        // A null reply only shows a toast. The keys stay as they were, so a
                        // just-cleared list stays empty until the next call.
                        Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
        }.execute(is_active);
    }
}
