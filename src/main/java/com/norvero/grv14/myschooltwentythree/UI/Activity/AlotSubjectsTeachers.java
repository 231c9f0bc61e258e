/*
 * Lets an admin allot one subject of a class and section to a teacher, and refuses any allotment
 * the server already records. On create it loads the existing allotments into
 * arrayList_allotment_data as class, section and subject keys, then fills the class and teacher
 * spinners from the server. Picking a class loads its sections, and picking a section loads its
 * subjects into the multi-select, whose choice lands in selected_id. Submit checks the key against
 * the loaded set and, when the key is new, sends the allotment with the ids current at that
 * moment. Every request runs in an AsyncTask whose result is handled on the UI thread.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.Utils.MultipleSelectionSpinner;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlotSubjectsTeachers extends AppCompatActivity implements MultipleSelectionSpinner.OnMultipleItemsSelectedListener {

    /**
     * Root layout that every snackbar from show_snackbar is attached to.
     */
    LinearLayout alot_subject_ll;
    private AppCompatSpinner select_teacher, select_class, select_section;
    private ProgressBar teacher_progress, section_progress, subject_progress, standard_progress;
    /**
     * Ids of the current teacher, class and section picks, each null until its spinner first
     * reports a selection; admin_auth is read from preferences in onCreate.
     */
    private String class_name, teacher_id, class_id, section_id, subject_id, admin_auth;
    private MultipleSelectionSpinner subject_spinner;
    private Button submit;
    /**
     * class_list, section_list, teacher_list and subject_list are each filled in the same loop as
     * the name list shown in their spinner, so a spinner position is also the index of the
     * matching bean and its id.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    private ArrayList<String> list_string = new ArrayList<>();
    ArrayList<SpinnerBean> teacher_list = new ArrayList<>();
    private ArrayList<String> teacher_list_string = new ArrayList<>();
    private ArrayList<SpinnerBean> subject_list = new ArrayList<>();
    private ArrayList<String> subject_list_string = new ArrayList<>();
    /**
     * Ids of the subjects now chosen; submit only sends when it holds exactly one.
     */
    private ArrayList<String> selected_id = new ArrayList<>();
    /**
     * Passed to the allotment-table request in onCreate.
     */
    private String is_active = "1";
    /**
     * Created anew in each alot_teachers call and dismissed when that call's response arrives.
     */
    private ProgressDialog pd;
    /**
     * Keys of the form class_id@my_data@section_id@my_data@subject_id for every known allotment,
     * e.g. class 3, section 7, subject 12 gives 3@my_data@7@my_data@12. The teacher is not part of
     * the key, so a subject already given for a class and section blocks every teacher.
     */
    ArrayList<String> arrayList_allotment_data = new ArrayList<>();
    ArrayList<String> arrayList_teacher = new ArrayList<>();
    ArrayList<String> arrayList_subject = new ArrayList<>();
    ArrayList<String> arrayList_section = new ArrayList<>();
    ArrayList<String> arrayList_class = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        *
        * get admin_auth from sharedpreferences
        *
        * */
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            // Without a stored value admin_auth stays null and is still passed to the class and
            // teacher requests.
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");

        }


        // The layout must be set before init looks up views, and init must run before
        // class_spinner, because each AsyncTask's onPreExecute runs at once on this thread and
        // shows a progress bar that init assigns; teacher_allotment touches no view before its
        // response, so it can start first.
        setContentView(R.layout.alot_subjects_teachers);

        /*
        *
        * set up action bar and its elevation
        *
        * */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Allot Subjects");
        getSupportActionBar().setElevation(0);

        /*teacher Allotment */
        teacher_allotment(is_active);


        /*init widgets*/
        init();

        /*Method for class array list*/
        if (Constants.isConnected(getApplicationContext())) {
            // Without a connection no classes are loaded, so no class is ever selected and the
            // section and subject spinners stay empty.
            class_spinner();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }

        /*spinner listners*/
        spinner_listner();

        /*Get teacher list */
        teacher_spinner(admin_auth);


    }

    private void init() {

        alot_subject_ll = (LinearLayout) findViewById(R.id.alot_subject_ll);

        /*select teacher spinner*/
        select_teacher = (AppCompatSpinner) findViewById(R.id.select_teacher);
        teacher_progress = (ProgressBar) findViewById(R.id.teacher_progress);

        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        standard_progress = (ProgressBar) findViewById(R.id.class_progress);

        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);

        /*subject spinner*/
        subject_progress = (ProgressBar) findViewById(R.id.subject_progress);
        subject_spinner = (MultipleSelectionSpinner) findViewById(R.id.subject);
        // Registers this activity so selectedIndices receives each change of the multi-select.
        subject_spinner.setListener(this);

        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No subject is picked before the subjects load, or when the class and section
                // have none.
                if (selected_id.isEmpty()) {
                    show_snackbar("Select subject");
                    return;
                }
                // Built the same way as teacher_allotment's keys, from the first chosen subject;
                // when several are chosen the next check refuses the submit anyway.
                String going_alot_data = class_id + "@my_data@" + section_id + "@my_data@" + selected_id.get(0);

                if (Constants.isConnected(getApplicationContext())) {
                    if (selected_id.size() > 1) {
                        show_snackbar("Select only one subject at a time");

                    } else if (arrayList_allotment_data.contains(going_alot_data)) {

                        // A match means the server already lists this subject for the class and
                        // section, or an earlier submit from this screen is still pending or has
                        // succeeded.
                        show_snackbar("Subject already alloted to other teacher");


                    } else {
                        // The key is recorded before the request is sent, so tapping again with
                        // the same selection is refused; alot_teachers takes it back on a failure.
                        arrayList_allotment_data.add(going_alot_data);
                        alot_teachers(selected_id);


                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and acts like the back
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Binds the given names to spinner through a new ArrayAdapter that uses the same dropdown
     * layout for the closed and open views; a null list leaves the spinner as it was. Callers call
     * it again after refilling a list so the spinner shows the new contents.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {

        if (list != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AlotSubjectsTeachers.this,
                    android.R.layout.simple_spinner_dropdown_item, list);

            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }

    }


    /**
     * Loads the classes once, sending admin_auth; a null result shows a toast, and a reply whose
     * status is not "1" leaves the class spinner without an adapter.
     */
    private void class_spinner() {

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getClass_id(params[0]);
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
                    // optString gives an empty string when status is absent, so such a reply shows
                    // nothing; a body that is not JSON, or lacks Data, ends in the catch and is
                    // only logged.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);

                            class_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name")));
                            list.add(inner_obj.optString("class_name"));
                        }

                        // Setting the adapter normally makes the spinner select position 0, which
                        // fires the class listener and starts the section and subject loads.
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
     * Fills section_list and list_string afresh, so a new class replaces the old sections instead
     * of adding to them, even when an earlier class's answer comes in after the class listener
     * cleared them. The spinner is handed the emptied list before it changes under it.
     */
    private void section_spinner(final String class_id) {

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getSections(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                section_progress.setVisibility(View.GONE);
                section_list.clear();
                list_string.clear();
                spinner(list_string, select_section);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    // Only a status "1" reply refills the spinner; otherwise it stays empty and
                    // section_id keeps its last value.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);

                            section_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("section_name")));
                            list_string.add(inner_obj.optString("section_name"));
                        }

                        // With at least one section the spinner selects the first, and its
                        // listener sets section_id and loads that section's subjects.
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
     * Loads the teachers for admin_auth into teacher_list and its name list; the selected
     * teacher's id is only read when submit sends an allotment.
     */
    private void teacher_spinner(String admin_auth) {

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getTeachers(params[0]);
            }


            @Override
            protected void onPostExecute(String s) {


                super.onPostExecute(s);
                teacher_progress.setVisibility(View.GONE);

                try {

                    // A null result means no connection; a reply whose status is not "1" leaves
                    // the teacher spinner empty, so teacher_id stays null.
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);

                                teacher_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("teacher_name")));
                                teacher_list_string.add(inner_obj.optString("teacher_name"));


                            }
                            spinner(teacher_list_string, select_teacher);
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
     * Loads the subjects for a class and section, replacing the previous subjects and selection.
     * It can run twice for one class change, once from the class listener and once when the new
     * sections' first item is selected; each response clears and refills the lists, so whichever
     * response arrives last decides what is shown.
     */
    private void subject_spinner(String class_id, String section_id) {

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getSubjects(params[0], params[1]);
            }


            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                subject_progress.setVisibility(View.GONE);


                try {

                    // The old selection is dropped before the result is checked, so after a failed
                    // load submit finds selected_id empty and asks for a subject.
                    if (selected_id.size() > 0) {
                        selected_id.clear();
                    }

                    // The multi-select is emptied only if subjects were loaded before; setItems
                    // receives the cleared name list.
                    if (subject_list.size() > 0) {

                        subject_list.clear();
                        subject_list_string.clear();
                        subject_spinner.setItems(subject_list_string);
                    }

                    if (s == null) {
                        Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(s);
                    // If status is not "1", the subject lists stay empty and nothing is
                    // preselected.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);

                            subject_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("subject_name")));
                            subject_list_string.add(inner_obj.optString("subject_name"));

                        }


                        // Preselects the first subject's id, so submit has a subject even if the
                        // multi-select is never opened. With no subjects, the spinner was emptied
                        // above.
                        if (subject_list.size() > 0) {
                            selected_id.add(subject_list.get(0).getId());
                            subject_spinner.setItems(subject_list_string);
                        }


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
        }.execute(class_id, section_id);
    }


    /**
     * Wires the three spinners: class drives sections and subjects, section drives subjects, and
     * teacher only records teacher_id.
     */
    private void spinner_listner() {

        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Ignores a selection event that arrives before any class is loaded.
                if (class_list.size() > 0) {

                    class_name = class_list.get(position).getName();
                    class_id = class_list.get(position).getId();
                    Log.e("class_id", class_id);
                    // Clears the old class's sections at once so they cannot be picked while the
                    // new ones load.
                    if (section_list.size() > 0 || list_string.size() > 0) {

                        section_list.clear();
                        list_string.clear();
                        spinner(list_string, select_section);
                    }
                    section_spinner(class_id);


                    // Uses the section_id stored from the last section pick, which is null before
                    // any; once the new sections load, selecting the first one calls this again
                    // with its id.
                    subject_spinner(class_id, section_id);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions match section_list because both lists are rebuilt together, and the
                // spinner only reports positions that exist in its adapter.
                section_id = section_list.get(position).getId();
                subject_spinner(class_id, section_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        select_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This id is what alot_teachers sends as the teacher.
                teacher_id = teacher_list.get(position).getId();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Index of the last subject handled in selectedIndices.
     */
    int sub_id;


    /**
     * Replaces selected_id with the ids at the given indices of subject_list, in the order given;
     * indices map to ids because setItems received names built in the same loop as subject_list.
     * An empty list leaves selected_id empty, and submit then asks for a subject.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {


        subject_spinner.setSelected(false);


        if (selected_id.size() > 0) {

            selected_id.clear();
        }
        for (int i = 0; i < indices.size(); i++) {
            sub_id = indices.get(i);
            selected_id.add(subject_list.get(sub_id).getId());
        }

    }

    /**
     * The chosen names are not needed, since the ids come through selectedIndices.
     */
    @Override
    public void selectedStrings(List<String> strings) {

    }


    /**
     * Sends the selected subject ids with the teacher, class and section ids current when the task
     * starts. A progress dialog is shown until the response arrives. The key that submit recorded
     * is kept only if the allotment succeeds, so a failed one can be sent again.
     */
    private void alot_teachers(ArrayList<String> selected_id) {
        // Rebuilt here from the same values as submit's key so that exact entry can be removed
        // when the response arrives.
        final String going_alot_data = class_id + "@my_data@" + section_id + "@my_data@" + selected_id.get(0);

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The subject ids come from the list passed in, which is the activity's
                // selected_id; the teacher, class and section ids arrive as params in that order,
                // as they were when execute was called.
                return ApiCaller.getCaller().teacherAlotment(selected_id, params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // pd is assigned in onPreExecute, which runs before this, so it is set here.
                if (pd.isShowing()) {
                    pd.dismiss();

                }
                // Removing the key first and adding it back only on status "1" leaves one copy
                // after a success and none after a failure or a null result.
                arrayList_allotment_data.remove(going_alot_data);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Other statuses show the server's message.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        arrayList_allotment_data.add(going_alot_data);
                        Toast.makeText(getApplicationContext(), "Class Alloted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON still tells the user something went wrong; the key
                    // has already been removed, so the same allotment can be sent again.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(AlotSubjectsTeachers.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(teacher_id, class_id, section_id);


    }


    /**
     * Loads every recorded allotment for the given is_active value into arrayList_allotment_data
     * as keys, adding to what is already there. Submit checks against these keys, so a submit made
     * before this response arrives is checked only against keys added by earlier submits.
     */
    private void teacher_allotment(String is_active) {

        new AsyncTask<String, Void, String>() {


            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().teacher_allotment_table(params[0]);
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

                                // Same layout as submit's key, e.g. 3@my_data@7@my_data@12; a
                                // missing field becomes an empty string through optString.
                                String total = cl + "@my_data@" + se + "@my_data@" + su;
                                arrayList_allotment_data.add(total);

                            }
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
            }
        }.execute(is_active);


    }


    /**
     * Shows msg on alot_subject_ll, finding the snackbar's own text view by the design library id
     * snackbar_text to recolor and resize its text; init must have run so the anchor layout is
     * set.
     */
    public void show_snackbar(String msg) {

        final Snackbar snackbar = Snackbar.make(alot_subject_ll, msg, Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        TextView message = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        message.setTextColor(getResources().getColor(R.color.yellow));
        // setTextSize with a single float uses scaled pixels.
        message.setTextSize(15);
        snackbar.show();
    }


}
