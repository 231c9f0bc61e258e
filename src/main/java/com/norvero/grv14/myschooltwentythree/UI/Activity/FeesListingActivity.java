/*
 * Lets an admin narrow fee records by class, then section, then student, through three chained
 * spinners whose rows come from the server. Picking a class clears the section and student choices
 * and starts requests for that class's sections, students and fees. Picking a section reloads
 * students and fees, and picking a student shows that student's details and reloads fees. Each
 * server call runs in its own AsyncTask, whose onPostExecute fills the shared lists and rebinds a
 * spinner or the fees RecyclerView on the UI thread. The add item in the action bar hands the
 * current selection and the shown details to OfflineFeesActivity.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.FeesListingAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.FeesBean;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.Utils.SimpleDividerItemDecoration;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesListingActivity extends AppCompatActivity {
    private AppCompatSpinner select_class, select_section, select_student;
    private ProgressBar standard_progress, section_progress, student_progress;
    /**
     * Class beans, one for each row of the class spinner and at the same position; a bean's third
     * field holds the class fees, which are read back through getParent_id.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    /**
     * Section beans, kept at the same positions as the names in list_string, which is the list the
     * section spinner shows.
     */
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    private ArrayList<String> list_string = new ArrayList<>();
    /**
     * Students are kept in three parallel lists: beans for ids and names, names for the spinner,
     * and raw rows for the details; one position indexes all three.
     */
    private ArrayList<SpinnerBean> student_list = new ArrayList<>();
    private ArrayList<String> student_list_string = new ArrayList<>();
    private ArrayList<JSONObject> student_data = new ArrayList<>();
    /**
     * The current selection, sent with each request and passed on to OfflineFeesActivity;
     * admin_auth stays null when no admin_auth preference is saved, and section_id and student_id
     * are null until picked and again after a class change.
     */
    private String admin_auth, class_id, section_id, student_id, class_name, section_name, student_name,class_fees;
    private RecyclerView main_recycler;
    private FeesListingAdapter main_adapter;
    /**
     * Fee rows shared by getFees and the adapter it builds; a "1" response clears and refills it.
     */
    private ArrayList<FeesBean> list = new ArrayList<FeesBean>();
    ProgressDialog pds;
    private LinearLayoutManager llm;
    private TextView roll_no,father_name,enrollment_no,mother_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check means a missing preference leaves admin_auth null, not the empty
        // default.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.fees_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fees Listing");
        getSupportActionBar().setElevation(0);

        // Views are bound after setContentView so findViewById finds them, and before
        // class_spinner and the listeners use them.
        init();
        // class_spinner is called only here, so with no connection no classes load and the other
        // spinners never fill.
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
        // Listeners are set even when offline; they act only once a spinner has rows.
        spinner_listner();
    }

    private void spinner_listner() {
        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // With an empty class list there is no row to read, so the selection is ignored.
                if (class_list.size() > 0) {
                    class_name = class_list.get(i).getName();
                    class_id = class_list.get(i).getId();
                    // The class's fees travel in the bean's parent-id slot, filled in
                    // class_spinner.
                    class_fees = class_list.get(i).getParent_id();
                    // Old sections are cleared and the spinner is rebound to the empty list,
                    // because section_spinner appends to section_list and list_string without
                    // clearing them.
                    if (section_list.size() > 0 || list_string.size() > 0) {
                        section_list.clear();
                        list_string.clear();
                        spinner(list_string, select_section);
                    }
                    // All three requests start at once, before the new sections have arrived, so
                    // the earlier selection's section and student ids are dropped first: the
                    // students and fees are asked for the new class alone.
                    section_id = null;
                    student_id = null;
                    section_spinner(class_id);
                    student_spinner(class_id, section_id);
                    getFees(student_id, class_id, section_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes section_list because list_string, the spinner's rows, was filled in
                // the same order.
                section_id = section_list.get(i).getId();
                section_name = section_list.get(i).getName();
                // The student picked before belongs to the earlier section.
                student_id = null;
                // A section without students leaves student_spinner's lists as they are, so the
                // old students are dropped before the new section's students load.
                if (student_list.size() > 0 || student_list_string.size() > 0) {
                    student_list.clear();
                    student_list_string.clear();
                    student_data.clear();
                    // Rebinding to the emptied names clears the spinner at once, before the new
                    // students arrive.
                    spinner(student_list_string, select_student);
                }
                // section_id is now set, so students and fees narrow to this section; student_id
                // is null, so the fees cover the whole section.
                student_spinner(class_id, section_id);
                getFees(student_id, class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        select_student.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes all three student lists, which student_spinner fills in step.
                student_id = student_list.get(i).getId();
                student_name = student_list.get(i).getName();
                JSONObject inner_obj = student_data.get(i);
                // optString gives an empty string for a missing key, so a field the server left
                // out shows as its label alone, such as "RollNo: ".
                roll_no.setText("RollNo: "+inner_obj.optString("roll_no"));
                father_name.setText("FName: "+inner_obj.optString("father_name"));
                enrollment_no.setText("Enrollment No: "+inner_obj.optString("enrollment_no"));
                mother_name.setText("MotherName: "+inner_obj.optString("mother_name"));
                // Fees now narrow to this student within the class and section.
                getFees(student_id, class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads students for a class and section. Each student's row is kept in student_data, at the
     * same position as in the spinner, so the student listener shows the picked one's details.
     */
    private void student_spinner(String class_id, String section_id) {
        // doInBackground runs the request off the UI thread; onPreExecute and onPostExecute run on
        // the UI thread, so only they touch views and lists.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Either id may be null, as happens after a class change resets section_id.
                return ApiCaller.getCaller().TeachergetStudents(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress bar hides on every outcome, before the null and parse checks.
                student_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any status other than "1" leaves the earlier students in place.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The answer replaces the students of an earlier request that came back
                        // before it, instead of being appended to them.
                        student_list.clear();
                        student_list_string.clear();
                        student_data.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            student_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("student_name")));
                            student_list_string.add(inner_obj.optString("student_name"));
                            student_data.add(inner_obj);
                        }
                        spinner(student_list_string, select_student);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the spinner keeps its previous
                    // adapter.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_fees:
                Intent in = new Intent(getApplicationContext(), OfflineFeesActivity.class);
                // Any value not picked yet is put as null; a class change nulls section_id and
                // student_id.
                in.putExtra("class_name", class_name);
                in.putExtra("section_name", section_name);
                in.putExtra("student_id", student_id);
                in.putExtra("student_name", student_name);
                // The details are read from the TextViews, so they keep their labels: a shown
                // "RollNo: 12" arrives as the roll_no extra "RollNo: 12".
                in.putExtra("father_name",father_name.getText().toString().trim());
                in.putExtra("mother_name",mother_name.getText().toString().trim());
                in.putExtra("roll_no",roll_no.getText().toString().trim());
                in.putExtra("enrollment_no",enrollment_no.getText().toString().trim());
                in.putExtra("class_fees",class_fees);
                in.putExtra("class_id",class_id);
                in.putExtra("section_id",section_id);
                startActivity(in);
                return true;
            // The up arrow enabled in onCreate acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new adapter over the given names and sets it on the spinner; a null list leaves the
     * spinner as it was. Both the row and the dropdown views use the platform's
     * simple_spinner_dropdown_item layout.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        if (list != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
    }
    /**
     * Binds all widgets from the fees_listing layout; it must run after setContentView.
     */
    private void init() {
        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        standard_progress = (ProgressBar) findViewById(R.id.class_progress);
        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        select_student = (AppCompatSpinner) findViewById(R.id.select_student);
        student_progress = (ProgressBar) findViewById(R.id.student_progress);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        roll_no = (TextView) findViewById(R.id.roll_no);
        father_name = (TextView) findViewById(R.id.father_name);
        enrollment_no = (TextView) findViewById(R.id.enrollment_no);
        mother_name = (TextView) findViewById(R.id.mother_name);
    }

    /**
     * Each call makes a new layout manager and FeesListingAdapter over the same list and replaces
     * the old ones; the divider check keeps repeated calls from stacking dividers.
     */
    private void setAdapter(ArrayList<FeesBean> list) {
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new FeesListingAdapter(getApplicationContext(), list);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        if (main_recycler.getItemDecorationCount() == 0) {
            main_recycler.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        }
        main_recycler.setAdapter(main_adapter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_fees, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void class_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The request takes admin_auth, which is null when no login was saved.
                return ApiCaller.getCaller().getClass_id(strings[0]);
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
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Classes are appended, not replaced; class_spinner runs once per
                        // onCreate, so class_list starts empty.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            class_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name"),inner_obj.optString("class_fees")));
                            // Names go in the same order as class_list, so a spinner position maps
                            // to its bean.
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
        }.execute(admin_auth);
    }

    /**
     * Loads one class's sections into section_list and list_string; because it appends, the caller
     * clears both first, as the class listener does.
     */
    private void section_spinner(String class_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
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
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            section_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("section_name")));
                            list_string.add(inner_obj.optString("section_name"));
                        }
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

    /**
     * Loads the fee rows matching the given filters, any of which may be null, and shows them in
     * the RecyclerView. Each field gets a label before it reaches the adapter, so a fees_value of
     * 500 shows as "Fees Value :500".
     */
    private void getFees(String student_id, String class_id, String section_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().fees_list(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // fees_progress is looked up on each call rather than kept in a field; it hides on
                // every outcome.
                findViewById(R.id.fees_progress).setVisibility(View.GONE);
                // With no response, the previous fees stay shown.
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Any status other than "1" (no fees paid yet) empties the list, so no earlier
                    // selection's fees stay visible.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jaray = obj.getJSONArray("Data");
                        // Replace the previous selection's fees instead of appending to them
                        list.clear();
                        for (int i = 0; i < jaray.length(); i++) {
                            JSONObject inner_obj = jaray.getJSONObject(i);
                            list.add(new FeesBean(inner_obj.optString("class_id"),
                                    "Class name :" + inner_obj.optString("class_name"),
                                    "Section name :" + inner_obj.optString("section_name"),
                                    "Student name :" + inner_obj.optString("student_name"),
                                    "Fees Value :" + inner_obj.optString("fees_value"),
                                    "Fees_date :" + inner_obj.optString("current_fees_date"),
                                    "Fees Month :" + inner_obj.optString("fees_month"),
                                    "Fees Type :" + inner_obj.optString("fees_type")));
                        }
                        setAdapter(list);
                    } else {
                        list.clear();
                        setAdapter(list);
                    }
                } catch (JSONException e) {
                    // A malformed reply also empties the list, as a status other than "1" does.
                    e.printStackTrace();
                    list.clear();
                    setAdapter(list);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                findViewById(R.id.fees_progress).setVisibility(View.VISIBLE);
            }
        }.execute(student_id, class_id, section_id);
    }
}
