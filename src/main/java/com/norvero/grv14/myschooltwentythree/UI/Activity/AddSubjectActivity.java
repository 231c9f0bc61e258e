/*
 * Lets an admin add a subject with min and max marks to a chosen class and section, and lists,
 * edits and deletes subjects. onCreate reads admin_auth and, when online, starts the class load
 * and the subject-list load as separate AsyncTasks. Picking a class loads that class's sections,
 * and picking a section sets section_id, so submit goes through only once both ids are set. Adds
 * and edits that succeed reload the whole list through subject_list, while a delete drops the row
 * locally first. The shared ProgressDialog pd is replaced in each write task's onPreExecute and
 * dismissed in its onPostExecute.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.AddClassAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen that adds a subject with min and max marks to a class and section, and lists every
 * subject with edit and delete through AddClassAdapter. A row's parent_id carries
 * "subject_name%%min_marks%%max_marks" for the edit dialog.
 */
public class AddSubjectActivity extends AppCompatActivity implements AddClassAdapter.onDeleteItemClickListener, AddClassAdapter.onEditItemClickListener {

    private AppCompatSpinner select_class, select_section;
    private EditText edt_subject, edt_min_marks, edt_max_marks;
    private ProgressBar class_progress, section_progress, subject_progress;
    /**
     * admin_auth stays null when the preference is absent, and is then passed as is to the class
     * request. class_id and section_id are null until a spinner entry is selected, and the submit
     * checks rely on that.
     */
    private String admin_auth, class_id, section_id;
    private RecyclerView main_recycler;
    private ProgressDialog pd;
    private LinearLayout addsubject_ll;
    private AddClassAdapter main_adapter;
    /**
     * A spinner position indexes class_list and section_list directly, because each bean and its
     * name are added in the same loop and in the same order.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    /**
     * list backs the RecyclerView. subject_list clears and refills it, and onDelete removes from
     * it by position, so this object and the adapter's rows must stay in step.
     */
    ArrayList<SpinnerBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.add_subject);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Subject");
        getSupportActionBar().setElevation(0);
        init();
        // Both loads start only when a connection is present; offline, nothing is requested later
        // from this screen.
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
            subject_list();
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

    private void init() {
        addsubject_ll = (LinearLayout) findViewById(R.id.addsubject_ll);
        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        class_progress = (ProgressBar) findViewById(R.id.class_progress);
        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        edt_subject = (EditText) findViewById(R.id.edt_subject);
        edt_min_marks = (EditText) findViewById(R.id.edt_min_marks);
        edt_max_marks = (EditText) findViewById(R.id.edt_max_marks);
        subject_progress = (ProgressBar) findViewById(R.id.subject_progress);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);

        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the spinner position, which matches class_list because the class names were
                // built in the same order as the beans.
                class_id = class_list.get(i).getId();
                // The section is unset until the new class's sections arrive and one is selected.
                section_id = null;
                // Each class change starts a fresh section request, and its answer replaces
                // section_list as a whole.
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
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one snackbar shows.
                // Text is trimmed, so input made only of spaces counts as empty. Marks are sent as
                // text, with no numeric check here.
                if (Constants.isConnected(getApplicationContext())) {
                    if (class_id == null) {
                        show_snackbar("Select class");
                    } else if (section_id == null) {
                        show_snackbar("Select section");
                    } else if (edt_subject.getText().toString().trim().equals("")) {
                        show_snackbar("Enter subject name");
                    } else if (edt_min_marks.getText().toString().trim().equals("")) {
                        show_snackbar("Enter min marks");
                    } else if (edt_max_marks.getText().toString().trim().equals("")) {
                        show_snackbar("Enter max marks");
                    } else {
                        add_subject(class_id, section_id, edt_subject.getText().toString().trim(),
                                edt_min_marks.getText().toString().trim(), edt_max_marks.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The dropdown layout is used for both the closed view and the open list. Setting an adapter
     * that has entries makes the spinner select position 0 and fire its listener, which sets
     * class_id or section_id and starts the first section load without a tap.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * A new adapter is built on every reload, and this activity is registered for edit and delete,
     * so onEdit and onDelete receive rows from the current list.
     */
    private void setAdapter(ArrayList<SpinnerBean> list) {
        main_adapter = new AddClassAdapter(getApplicationContext(), list);
        main_adapter.setOnDeleteItemClickListener(this);
        main_adapter.setOnEditItemClickListener(this);
        main_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        main_recycler.setAdapter(main_adapter);
    }

    /**
     * Fetches the admin's classes. Only a response whose status is "1" fills class_list and the
     * spinner; otherwise class_id stays null and submit asks for a class.
     */
    private void class_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getClass_id(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress bar is hidden before parsing, so it also disappears when the
                // response cannot be parsed.
                class_progress.setVisibility(View.GONE);
                try {
                    ArrayList<String> names = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            class_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name")));
                            names.add(inner_obj.optString("class_name"));
                        }
                        spinner(names, select_class);
                    }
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

    /**
     * Replaces the section spinner with the sections of class_id; an empty answer empties it.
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
                try {
                    ArrayList<SpinnerBean> sections = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            sections.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("section_name")));
                            names.add(inner_obj.optString("section_name"));
                        }
                    }
                    // The swap happens even when the status is not "1", with empty names. The
                    // spinner then shows nothing, no selection fires, and section_id stays null.
                    section_list = sections;
                    spinner(names, select_section);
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
     * Reloads every subject into list. A row shows "subject (class - section)".
     */
    private void subject_list() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Called with the fixed argument "1", not with admin_auth.
                return ApiCaller.getCaller().getSubjects_table(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                subject_progress.setVisibility(View.GONE);
                try {
                    JSONObject main_obj = new JSONObject(s);
                    // list is cleared in place rather than replaced, because the adapter and
                    // onDelete share this same object. A status other than "1" leaves it empty.
                    list.clear();
                    if (main_obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = main_obj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // Example: subject Maths in class 5, section A, with marks 33 and 100,
                            // gives the row text "Maths (5 - A)" and the parent_id
                            // "Maths%%33%%100".
                            list.add(new SpinnerBean(inner_obj.optString("id"),
                                    inner_obj.optString("subject_name") + " (" + inner_obj.optString("class_name") + " - " + inner_obj.optString("section_name") + ")",
                                    inner_obj.optString("subject_name") + "%%" + inner_obj.optString("min_marks") + "%%" + inner_obj.optString("max_marks")));
                        }
                    }
                    setAdapter(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                subject_progress.setVisibility(View.VISIBLE);
            }
        }.execute("1");
    }

    private void add_subject(String class_id, String section_id, String subject_name, String min_marks, String max_marks) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().addSubject(strings[0], strings[1], strings[2], strings[3], strings[4]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd is the dialog created in this task's onPreExecute. A null response only
                // closes it and shows no message.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            // Fields are cleared only on success, so a rejected entry stays on
                            // screen for correction. Class and section stay selected for the next
                            // subject.
                            edt_subject.setText("");
                            edt_min_marks.setText("");
                            edt_max_marks.setText("");
                            show_snackbar("Subject added");
                            // The list is fetched again instead of appending a row, because the
                            // new row's id and class name come from the server.
                            subject_list();
                        } else {
                            show_snackbar(main_obj.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(AddSubjectActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id, section_id, subject_name, min_marks, max_marks);
    }

    @Override
    public void onEdit(SpinnerBean item, int position) {
        // A limit of -1 keeps trailing empty parts, so "Maths%%33%%" still yields ["Maths", "33",
        // ""] and subject[2] exists.
        String[] subject = item.getParent_id().split("%%", -1);
        View dialogView = LayoutInflater.from(AddSubjectActivity.this).inflate(R.layout.edit_subject_dialog, null);
        final EditText subject_name = (EditText) dialogView.findViewById(R.id.edt_subject);
        final EditText min_marks = (EditText) dialogView.findViewById(R.id.edt_min_marks);
        final EditText max_marks = (EditText) dialogView.findViewById(R.id.edt_max_marks);
        subject_name.setText(subject[0]);
        min_marks.setText(subject[1]);
        max_marks.setText(subject[2]);
        // The dialog's own submit button drives the save. alert is handed to edit_subject so that
        // it closes when the server answers.
        final AlertDialog alert = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field gets an error mark and keeps the dialog open. Only the first
                // empty field in order is marked per tap.
                if (subject_name.getText().toString().trim().equals("")) {
                    subject_name.setError("Enter subject name");
                } else if (min_marks.getText().toString().trim().equals("")) {
                    min_marks.setError("Enter min marks");
                } else if (max_marks.getText().toString().trim().equals("")) {
                    max_marks.setError("Enter max marks");
                } else {
                    // The id comes from the row. Class and section are not sent, so an edit
                    // changes only the name and the marks.
                    edit_subject(item.getId(), subject_name.getText().toString().trim(),
                            min_marks.getText().toString().trim(), max_marks.getText().toString().trim(), alert);
                }
            }
        });
        alert.show();
    }

    private void edit_subject(String subject_id, String subject_name, String min_marks, String max_marks, final AlertDialog alertDialog) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().edit_subject(strings[0], strings[1], strings[2], strings[3]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog closes whatever the outcome, so a rejected edit has to be typed
                // again.
                alertDialog.dismiss();
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            show_snackbar("Subject Edited");
                            // The list is reloaded so that the row text and parent_id reflect the
                            // new name and marks.
                            subject_list();
                        } else {
                            show_snackbar(main_obj.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(AddSubjectActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(subject_id, subject_name, min_marks, max_marks);
    }

    @Override
    public void onDelete(SpinnerBean item, int position) {
        final Dialog dialog = new Dialog(AddSubjectActivity.this);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.findViewById(R.id.cancel_cl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete_cl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed and the adapter updated before the request is sent. The
                // server's answer only decides which snackbar shows, and the list is not reloaded
                // afterwards.
                list.remove(position);
                main_adapter.updateList(list);
                delete_subject(item.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delete_subject(String subject_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().Delete_subject(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            show_snackbar("Subject deleted");
                        } else {
                            show_snackbar("Server Error");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(AddSubjectActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(subject_id);
    }

    public void show_snackbar(String message) {
        // The snackbar is anchored to addsubject_ll. Its text view, found through the support
        // library id snackbar_text, is recoloured yellow and set to 15 sp.
        Snackbar snackbar = Snackbar.make(addsubject_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
