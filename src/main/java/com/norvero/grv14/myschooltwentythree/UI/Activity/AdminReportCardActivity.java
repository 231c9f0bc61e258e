/*
 * Lets an administrator pick a class, a section and a student from three chained spinners, then
 * view that student's report card filtered by exam term. The class list is requested once at start
 * with the stored admin_auth value. Each later pick clears the lists beneath it and starts the
 * next requests: a class pick asks for its sections, for students with no section, and for a
 * report card. Every request is an AsyncTask whose onPostExecute fills shared id and label lists
 * and rebinds a spinner on the main thread. The report card answer fills the header text views and
 * installs a new exam-term listener, which rebuilds the shared row list for the chosen term and
 * hands it to a fresh recycler adapter.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.ParentViewReportCardAdapter;
import com.norvero.grv14.myschooltwentythree.Adapter.Spinner_Adapter;
import com.norvero.grv14.myschooltwentythree.Bean.ParentViewReportCardBean;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminReportCardActivity extends AppCompatActivity {
    /**
     * Each bar is made visible in its request's onPreExecute and hidden first thing in
     * onPostExecute, whatever the answer turns out to be.
     */
    private ProgressBar standard_progress, section_progress, student_progress;

    /**
     * Class, section and student drive the request chain; the fourth spinner lists the entries of
     * exams and only filters rows already fetched for the current student.
     */
    private AppCompatSpinner select_class, select_section, select_student, admin_exam_term_sp_;
    private RecyclerView main_recycler;
    private LinearLayoutManager llm;
    /**
     * Header fields filled from the report card answer; contact_no1 and contact_no2 also supply
     * the numbers the two call icons dial.
     */
    private TextView roll_no, father_name, enrollment_no, mother_name, contact_no1, contact_no2;
    private TextView name,class_names,section_name;    //child informtion textviews
    /**
     * Ids of the current selection, passed to every request. The listeners reset section_id and
     * student_id to null when a pick above them changes, and requests then go out with null in
     * those places.
     */
    private String admin_auth, student_id,class_id, section_id, class_name;
    /**
     * One id and name per class, in the same order as the labels bound to select_class, so a
     * spinner position indexes straight into it; class_spinner only appends and nothing clears it.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    /**
     * Section labels kept index-aligned with section_list: section_spinner appends to both in one
     * loop and the class listener clears both together.
     */
    private ArrayList<String> list_string = new ArrayList<>();
    private ArrayList<SpinnerBean> student_list = new ArrayList<>();
    /**
     * Student labels kept index-aligned with student_list in the same way; the section listener
     * and student_spinner clear both together.
     */
    private ArrayList<String> student_list_string = new ArrayList<>();
    /**
     * Replaced by setAdapter on every call, together with a new layout manager.
     */
    private ParentViewReportCardAdapter main_adapter;
    /**
     * The rows shown in the recycler: one instance that the term listener and an answer without a
     * report card clear, refill and hand to setAdapter again.
     */
    private ArrayList<ParentViewReportCardBean> list = new ArrayList<>();
    Button admin_see_btn;
    LinearLayout admin_report_ll;
    ScrollView scrollbar;
    ImageView img_1_call,img_2_call;

    /**
     * Labels of the term spinner, where the index is the position the term listener tests: entry 1
     * "FA 1" matches position 1, and so on up to entry 6 "SA 2".
     */
    private String[] exams;
    /**
     * result_type of every row in the last report card answer with status "1", duplicates
     * included; the term listener tests it with contains before it filters.
     */
    ArrayList<String> exam_term_arraylist =new ArrayList<>();

    /*oncreate()*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the key is absent, admin_auth stays null, and that null is what class_spinner
        // sends.
        if (PreferenceManager.getDefaultSharedPreferences(AdminReportCardActivity.this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(AdminReportCardActivity.this).getString("admin_auth", "");
        }
        // The layout must be set before any findViewById call, including the one just below and
        // all those in init.
        setContentView(R.layout.admin_reportcardview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report Card View");
        getSupportActionBar().setElevation(0);
        admin_report_ll=(LinearLayout)findViewById(R.id.admin_report_ll);
        // Built before init, which hands this array to the term spinner's adapter; with the order
        // swapped, that adapter would get null.
        exams=new String[7];
        exams[0]="Select Exam Term";
        exams[1]="FA 1";
        exams[2]="FA 2";
        exams[3]="FA 3";
        exams[4]="FA 4";
        exams[5]="SA 1";
        exams[6]="SA 2";

        init();
        // The button is hidden and is given no listener in this class; results come up when a term
        // is picked.
        admin_see_btn.setVisibility(View.GONE);
        // Without a connection no classes are requested, so select_class stays empty and none of
        // the chained requests can start, though the listeners below are still attached.
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();                //TO FETCH CLASS SPINNER VALUES
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
        spinner_listner();

        img_1_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the number is whatever the text view shows when the icon
                // is tapped.
                Uri number = Uri.parse("tel:"+contact_no1.getText().toString());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });

        img_2_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first icon, for the second contact number.
                Uri number = Uri.parse("tel:"+contact_no2.getText().toString());
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
            }
        });


    }

    /**
     * Wires the three chained spinners; each pick resets the ids and lists beneath it before
     * requesting data for the new selection.
     */
    private void spinner_listner() {

        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes class_list because class_spinner adds each id and its label in the
                // same loop; the size check skips selections while no classes are loaded.
                if(class_list.size()>0) {
                    class_name = class_list.get(i).getName();
                    class_id = class_list.get(i).getId();
                    // Emptying both lists and rebinding select_section with the empty labels
                    // removes the old class's sections before the new ones arrive.
                    if (section_list.size() > 0 || list_string.size() > 0) {
                        section_list.clear();
                        list_string.clear();
                        spinner(list_string, select_section);
                    }
                    // The earlier selection's section and student are dropped, since the section
                    // request below has only been started, not finished: the students and the
                    // report card are asked for the new class alone.
                    section_id = null;
                    student_id = null;
                    // The three requests run at the same time: students and the report card go out
                    // with a null section and student, and section_spinner appends to the lists
                    // just emptied.
                    section_spinner(class_id);
                    student_spinner(class_id,section_id);
                    reportcard(student_id,class_id,section_id);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes section_list, which stays aligned with list_string, the labels bound
                // to this spinner.
                section_id = section_list.get(i).getId();
                // The student picked before belongs to the earlier section.
                student_id = null;
                // Cleared together for the same index alignment, and so that a section without
                // students shows none.
                if (student_list.size() > 0 || student_list_string.size() > 0) {
                    student_list.clear();
                    student_list_string.clear();
                    spinner(student_list_string, select_student);
                }
                // Example: class "5" and section "12" send ("5", "12") for the students and (null,
                // "5", "12") for the report card.
                student_spinner(class_id,section_id);
                reportcard(student_id,class_id,section_id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {  }
        });

        select_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each student's id and label were added in one loop, so position i names the same
                // student in both lists.
                student_id = student_list.get(i).getId();
                // When its answer arrives, this student's report card replaces the term listener.
                reportcard(student_id,class_id,section_id);
                // Moves the term spinner back to its first entry, "Select Exam Term"; this runs
                // right after the request starts, so any listener it triggers is still the one
                // from the earlier answer.
                admin_exam_term_sp_.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /*to get students*/
    private void student_spinner(final String class_id, final String section_id) {

        // Requests the students of a class and section; section_id is null when the class listener
        // makes the call.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the class id and strings[1] the section id, in the order given to
                // execute.
                return ApiCaller.getCaller().TeachergetStudents(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                student_progress.setVisibility(View.GONE);
                // A null answer is reported as no connection, and the student lists stay as they
                // are.
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than "1" leaves the student lists and the spinner
                    // unchanged.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The answer replaces the students of an earlier request that came back
                        // before it, instead of being appended to them.
                        student_list.clear();
                        student_list_string.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // optString turns a missing field into an empty string, so an entry
                            // without an id or name still takes a position in both lists.
                            student_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("student_name")));
                            student_list_string.add(inner_obj.optString("student_name"));
                        }
                        // Rebinding shows the new labels; positions in this spinner now match
                        // student_list.
                        spinner(student_list_string, select_student);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the background call starts.
                student_progress.setVisibility(View.VISIBLE);
            }
        }.execute(class_id, section_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as the back button; other items fall through to
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /*setting spinner*/
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        // A null list leaves the spinner's current adapter in place, while an empty list gives an
        // empty spinner.
        if (list != null) {
            // A new adapter is made on every call; the next line sets the same layout for the
            // drop-down rows.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AdminReportCardActivity.this, android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
    }

    /*initializing the xml elements*/
    private void init() {
        // Every view comes from the layout set in onCreate, and each id must exist there or the
        // later calls on these fields fail.
        select_class = (AppCompatSpinner) findViewById(R.id.select_standard);
        standard_progress = (ProgressBar) findViewById(R.id.standard_progress);

        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);

        select_student = (AppCompatSpinner) findViewById(R.id.select_student);
        student_progress = (ProgressBar) findViewById(R.id.student_progress);

        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);

        roll_no = (TextView) findViewById(R.id.roll_no);
        father_name = (TextView) findViewById(R.id.father_name);
        enrollment_no = (TextView) findViewById(R.id.enrollment_no);
        mother_name = (TextView) findViewById(R.id.mother_name);
        contact_no1 = (TextView) findViewById(R.id.contact_no1);
        contact_no2 = (TextView) findViewById(R.id.contact_no2);

        admin_see_btn = (Button) findViewById(R.id.admin_see_btn);
        admin_exam_term_sp_ = (AppCompatSpinner) findViewById(R.id.admin_exam_term_sp_);

        img_1_call = (ImageView) findViewById(R.id.img_1_call);
        img_2_call = (ImageView) findViewById(R.id.img_2_call);

        scrollbar=(ScrollView)findViewById(R.id.scrollbar);

        // Needs exams built first; the term spinner's positions follow the order of that array.
        Spinner_Adapter spinner_adapter =new Spinner_Adapter(exams,this);
        admin_exam_term_sp_.setAdapter(spinner_adapter);


    }

    /*SETTING ADAPTER*/
    private void setAdapter(ArrayList<ParentViewReportCardBean> list) {
        // A new layout manager and adapter are made on each call, so every call rebinds the
        // recycler; all callers here pass the shared list.
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new ParentViewReportCardAdapter(getApplicationContext(), list);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    /*CLASS SPINNER*/
    private void class_spinner() {
        // Requests the classes for admin_auth; onCreate runs it once, when connected.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the admin_auth value passed to execute.
                return ApiCaller.getCaller().getClass_id(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Hidden before the null check, so the bar never stays up after an answer or a
                // failure.
                standard_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Labels go into this local list, while ids go into class_list in the same
                    // order, which keeps positions aligned.
                    ArrayList<String> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than "1" adds no classes, so the class spinner stays empty
                    // and nothing else can be picked.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            class_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name")));
                            list.add(inner_obj.optString("class_name"));
                        }
                        spinner(list,select_class);
                    }
                } catch (JSONException e) {
                    // A malformed answer is only printed; class_list may keep entries added before
                    // the failure, while select_class is not bound.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                standard_progress.setVisibility(View.VISIBLE);
            }
        }.execute(admin_auth);
    }

    /*get section spinner*/

    private void section_spinner(final String class_id) {
        // Requests the sections of one class and appends them to section_list and list_string,
        // which the class listener has already emptied.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the class id given to execute.
                return ApiCaller.getCaller().getSections(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any other status adds no sections, so the section spinner stays as the class
                    // listener left it.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            section_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("section_name")));
                            list_string.add(inner_obj.optString("section_name"));
                        }
                        // Rebinding shows the new labels; select_section positions now index
                        // section_list.
                        spinner(list_string, select_section);
                    }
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

    /*report card*/
    private void reportcard(String student_id, String class_id, String section_id) {
        // Fetches one student's report card, fills the header fields, and replaces the exam-term
        // listener with one bound to this response's rows, or empties them when there is none.
        new AsyncTask<String, Void, String>() {
            // Each request gets its own dialog, created in onPreExecute and dismissed in
            // onPostExecute.
            public ProgressDialog pd;

            @Override
            protected String doInBackground(String... strings) {
                // Arguments are student id, class id and section id, in the order passed to
                // execute; the first and last may be null.
                return ApiCaller.getCaller().parent_result(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before any checks, so the dialog closes whatever the answer is.
                if(pd.isShowing()){
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only status "1" fills the header; anything else goes to the branch below
                    // that blanks it.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        roll_no.setText("Roll : "+obj.optString("RollNo"));
                        father_name.setText("Father : "+obj.optString("FatherName "));
                        enrollment_no.setText("Enrollment No: "+obj.optString("EnrollmentNo"));
                        mother_name.setText("Mother : "+obj.optString("MotherName"));
                        // Unlike the fields above, the contact texts get no label prefix, and the
                        // call icons read them back unchanged to build tel: URIs.
                        contact_no1.setText(obj.optString("ContactNo1"));
                        contact_no2.setText(obj.optString("ConatctNo2"));
                        // If Data is missing or is not an array, getJSONArray throws: the header
                        // then shows this answer, but the rows, term list and term listener keep
                        // their earlier state.
                        final JSONArray jaray = obj.getJSONArray("Data");
                        if(list.size()>0){
                            list.clear();
                        }

                        // Rebuilt from scratch. Example: result_type values FA 1, FA 1, SA 1 give
                        // [FA 1, FA 1, SA 1], so contains("FA 2") is false and position 2 shows
                        // the not-published snackbar.
                        exam_term_arraylist.clear();
                        for (int i = 0; i < jaray.length(); i++) {
                            JSONObject inner_obj = jaray.getJSONObject(i);
                            exam_term_arraylist.add(inner_obj.optString("result_type"));

                        }

                        // Each successful answer replaces the term listener; the new one reads
                        // jaray, this answer's Data array, so term picks filter these rows until a
                        // later answer replaces or removes it.
                        admin_exam_term_sp_.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The recycler is shown on every pick, including the prompt entry; the
                            // scroll offset is then set to the ScrollView's bottom coordinate
                            // within its parent.
                            main_recycler.setVisibility(View.VISIBLE);
                                scrollbar.setScrollY(scrollbar.getBottom());

                                // Position 0 is the "Select Exam Term" entry: it asks for a term
                                // through a snackbar and still binds the first row of Data, if
                                // there is one.
                                if (position == 0) {
                                    show_snackbar("Select Exam Term");

                                    list.clear();

                                    // Runs at most once, reading only the first entry (index 0)
                                    // of Data, when there is one.
                                    for (int i = 0; i < 1 && i < jaray.length(); i++) {
                                        JSONObject inner_obj = null;
                                        try {
                                            inner_obj = jaray.getJSONObject(i);
                                        } catch (JSONException e) {
                                        }
                                        // The row id is the row's index in Data, which here is
                                        // always "0".
                                        list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                        setAdapter(list);
                                    }
                                    list.clear();
                                }

                                else if (position == 1) {
                                    // Positions 1 to 6 match exams[1] to exams[6]. Each branch
                                    // first checks exam_term_arraylist, then empties the list and
                                    // rebinds it so the last term's rows vanish before matching
                                    // ones are added.
                                    if (!exam_term_arraylist.contains("FA 1")) {
                                        show_snackbar("FA 1 result is not published yet");

                                        list.clear();
                                        // An empty list is bound so rows from the previous term
                                        // are not left on screen.
                                        setAdapter(list);

                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                            // Scans every row of Data and keeps the rows whose
                                            // result_type equals "FA 1", each with its Data index
                                            // as id; result_type values FA 1, FA 2, FA 1 give rows
                                            // with ids "0" and "2".
                                            for (int i = 0; i < jaray.length(); i++) {
                                                JSONObject inner_obj = null;
                                                try {
                                                    inner_obj = jaray.getJSONObject(i);
                                                } catch (JSONException e) {
                                                }

                                                // Both this test and contains above use exact string
                                                // equality, so a term that passes the check yields
                                                // at least one row here.
                                                if (inner_obj.optString("result_type").equals("FA 1")) {
                                                    list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                            inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                            inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                            inner_obj.optString("grade"), inner_obj.optString("result_type")));
                                                    // The list is rebound after each match, so the last
                                                    // call shows every matched row.
                                                    setAdapter(list);
                                                }
                                            }
                                        }
                                    }

                                else if (position == 2) {
                                    if (!exam_term_arraylist.contains("FA 2")) {
                                        show_snackbar(" FA 2 result is not published yet");

                                        list.clear();
                                        setAdapter(list);

                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                        for (int i = 0; i < jaray.length(); i++) {
                                            JSONObject inner_obj = null;
                                            try {
                                                inner_obj = jaray.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }
                                            if (inner_obj.optString("result_type").equals("FA 2")) {
                                                // This branch and the later ones fill the last field
                                                // from exam_type, while the FA 1 branch passes
                                                // result_type.
                                                list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                        inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                        inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                        inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                                setAdapter(list);
                                            }
                                        }
                                    }
                                }
                                else if (position == 3) {
                                    // Same check, clear and scan as position 1, for "FA 3".
                                    if (!exam_term_arraylist.contains("FA 3")) {
                                        show_snackbar("FA 3 result is not published yet");

                                        list.clear();
                                        setAdapter(list);

                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                        for (int i = 0; i < jaray.length(); i++) {
                                            JSONObject inner_obj = null;
                                            try {
                                                inner_obj = jaray.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }
                                            if (inner_obj.optString("result_type").equals("FA 3")) {
                                                list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                        inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                        inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                        inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                                setAdapter(list);
                                            }
                                        }
                                    }
                                }
                                else if (position == 4) {
                                    // Same steps for "FA 4".
                                    if (!exam_term_arraylist.contains("FA 4")) {
                                        show_snackbar("FA 4 result is not published yet");
                                        list.clear();
                                        setAdapter(list);
                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                        for (int i = 0; i < jaray.length(); i++) {
                                            JSONObject inner_obj = null;
                                            try {
                                                inner_obj = jaray.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }
                                            if (inner_obj.optString("result_type").equals("FA 4")) {
                                                list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                        inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                        inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                        inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                                setAdapter(list);
                                            }
                                        }
                                    }
                                }
                                else if (position == 5) {
                                    // Same steps for "SA 1", the entry at exams[5].
                                    if (!exam_term_arraylist.contains("SA 1")) {
                                        show_snackbar("SA 1 result is not published yet");
                                        list.clear();
                                        setAdapter(list);
                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                        for (int i = 0; i < jaray.length(); i++) {
                                            JSONObject inner_obj = null;
                                            try {
                                                inner_obj = jaray.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }
                                            if (inner_obj.optString("result_type").equals("SA 1")) {
                                                list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                        inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                        inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                        inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                                setAdapter(list);
                                            }
                                        }
                                    }
                                }
                                else if (position == 6) {
                                    // Same steps for "SA 2", the last entry of exams.
                                    if (!exam_term_arraylist.contains("SA 2")) {
                                        show_snackbar("SA 2 result is not published yet");
                                        list.clear();
                                        setAdapter(list);
                                    }
                                    else {
                                        list.clear();
                                        setAdapter(list);
                                        for (int i = 0; i < jaray.length(); i++) {
                                            JSONObject inner_obj = null;
                                            try {
                                                inner_obj = jaray.getJSONObject(i);
                                            } catch (JSONException e) {
                                            }
                                            if (inner_obj.optString("result_type").equals("SA 2")) {
                                                list.add(new ParentViewReportCardBean(String.valueOf(i),
                                                        inner_obj.optString("subject_name"), inner_obj.optString("max_no"),
                                                        inner_obj.optString("min_no"), inner_obj.optString("obtained_no"),
                                                        inner_obj.optString("grade"), inner_obj.optString("exam_type")));
                                                setAdapter(list);
                                            }
                                        }
                                    }
                                }                              }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        } else {
                            // No report card for this selection: nothing of the student shown before
                            // stays, and picking a term shows none of that student's rows.
                            roll_no.setText("");
                            father_name.setText("");
                            enrollment_no.setText("");
                            mother_name.setText("");
                            contact_no1.setText("");
                            contact_no2.setText("");
                            list.clear();
                            setAdapter(list);
                            admin_exam_term_sp_.setOnItemSelectedListener(null);
                        }
                    } catch (JSONException e) {
                    // Only printed; the progress dialog was already dismissed above, so the screen
                    // is usable again.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the activity as its context, since a dialog needs an activity window to
                // show in.
                pd = new ProgressDialog(AdminReportCardActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(student_id, class_id, section_id);
    }

    /*snack bar*/
    public void show_snackbar(String message){
        // snackbar messages
        Snackbar snackbar = Snackbar.make(admin_report_ll, message, Snackbar.LENGTH_SHORT);

        // Changing message text color
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // R.id.snackbar_text is the design library's id for the message view; if it were missing,
        // findViewById would return null and this call would fail.
        textView.setTextColor(getResources().getColor(R.color.yellow));
        // setTextSize with a bare number uses sp, so this is 15sp.
        textView.setTextSize(15);
        // LENGTH_SHORT hides it on its own; a new call replaces any snackbar still showing on the
        // same layout.
        snackbar.show();

    }
}
