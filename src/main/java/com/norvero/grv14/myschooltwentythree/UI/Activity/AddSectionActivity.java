/*
 * Admin screen that fills a class spinner and a section list with AsyncTask calls to ApiCaller,
 * then adds, edits and deletes sections. The admin token read in onCreate is passed to the class
 * load, and all calls run only after a connectivity check. Add and edit reload the whole list
 * through section_list once the server answers status "1", so the list mirrors the server. Delete
 * instead removes the row locally before its request goes out. The three write tasks share one
 * ProgressDialog field, pd, which each replaces in onPreExecute and dismisses in onPostExecute.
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
import android.widget.Button;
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
 * Admin screen that adds a section to a picked class and lists every section with edit and delete,
 * the way AddClassActivity does for classes. A row's parent_id carries the bare section name for
 * the edit dialog.
 */
public class AddSectionActivity extends AppCompatActivity implements AddClassAdapter.onDeleteItemClickListener, AddClassAdapter.onEditItemClickListener {

    private AppCompatSpinner select_class;
    private EditText edt_section;
    private ProgressBar class_progress, section_progress;
    /**
     * admin_auth stays null when the preference key is absent. class_id stays null until the
     * spinner reports a selection.
     */
    private String admin_auth, class_id;
    private RecyclerView main_recycler;
    private ProgressDialog pd;
    private LinearLayout addsection_ll;
    private AddClassAdapter main_adapter;
    /**
     * Each entry lines up with the spinner label at the same index, because both are appended in
     * the same loop in class_spinner.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    /**
     * This one list object is handed to every adapter that setAdapter builds, and onDelete removes
     * rows from it by position.
     */
    ArrayList<SpinnerBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check means a missing key leaves admin_auth null rather than "", and that
        // null is what class_spinner then sends.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            admin_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.add_section);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Section");
        getSupportActionBar().setElevation(0);
        init();
        // Both loads start only when a connection is present. Without one, the spinner and list
        // stay empty until the screen is reopened.
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
            section_list();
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
        addsection_ll = (LinearLayout) findViewById(R.id.addsection_ll);
        select_class = (AppCompatSpinner) findViewById(R.id.select_class);
        class_progress = (ProgressBar) findViewById(R.id.class_progress);
        edt_section = (EditText) findViewById(R.id.edt_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);

        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner index i is valid in class_list because the spinner labels were built
                // from the same rows in the same order.
                class_id = class_list.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.isConnected(getApplicationContext())) {
                    // A null class_id means no class has been selected yet.
                    if (class_id == null) {
                        show_snackbar("Select class");
                    } else if (edt_section.getText().toString().trim().equals("")) {
                        show_snackbar("Enter section name");
                    } else {
                        add_section(class_id, edt_section.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A new adapter is built on every reload, and this activity is set as both its delete and its
     * edit listener each time.
     */
    private void setAdapter(ArrayList<SpinnerBean> list) {
        main_adapter = new AddClassAdapter(getApplicationContext(), list);
        main_adapter.setOnDeleteItemClickListener(this);
        main_adapter.setOnEditItemClickListener(this);
        main_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        main_recycler.setAdapter(main_adapter);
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
                // The progress bar is hidden before parsing, so it also disappears when the
                // response cannot be parsed.
                class_progress.setVisibility(View.GONE);
                try {
                    ArrayList<String> names = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // optString gives "" for a missing status, so any answer other than "1", in
                    // either case, leaves the spinner without entries.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // The id goes into class_list and only the class name is shown. A
                            // selection therefore maps back to its id by position.
                            class_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name")));
                            names.add(inner_obj.optString("class_name"));
                        }
                        // The spinner is set only when status is "1", and setting its adapter
                        // normally makes it select the first entry, which fills class_id.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddSectionActivity.this,
                                android.R.layout.simple_spinner_dropdown_item, names);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        select_class.setAdapter(dataAdapter);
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
     * Reloads every section into list. A row shows "class - section".
     */
    private void section_list() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getSection_table(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                try {
                    JSONObject main_obj = new JSONObject(s);
                    // The list is cleared before the status check, so a failed status still
                    // empties the rows.
                    list.clear();
                    if (main_obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = main_obj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // A row stores the full label and the bare section name. For example,
                            // class_name "5" and section_name "A" give the name "5 - A" and
                            // parent_id "A", which onEdit puts in its text field.
                            list.add(new SpinnerBean(inner_obj.optString("id"),
                                    inner_obj.optString("class_name") + " - " + inner_obj.optString("section_name"),
                                    inner_obj.optString("section_name")));
                        }
                    }
                    // This runs whatever the status was, so a failed load shows an empty list
                    // instead of the old rows.
                    setAdapter(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                section_progress.setVisibility(View.VISIBLE);
            }
        }.execute("1");
    }

    private void add_section(String class_id, String section_name) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().addSection(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd was created in this task's onPreExecute, so it is non-null here.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A null response closes the dialog without any message.
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            // The field is cleared and the list is reloaded only on success, so a
                            // rejected name stays in the field for correction.
                            edt_section.setText("");
                            show_snackbar("Section added");
                            section_list();
                        } else {
                            // On failure, the server's own message text is shown.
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
                pd = new ProgressDialog(AddSectionActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id, section_name);
    }

    /**
     * AddClassActivity's edit dialog, with its fees field hidden.
     */
    @Override
    public void onEdit(SpinnerBean item, int position) {
        View dialogView = LayoutInflater.from(AddSectionActivity.this).inflate(R.layout.edit_class_dialog, null);
        // The class dialog's select_standard field is reused for the section name.
        final EditText section_name = (EditText) dialogView.findViewById(R.id.select_standard);
        // parent_id holds the bare section name, so the field starts with the name alone and not
        // the "class - section" label.
        section_name.setText(item.getParent_id());
        section_name.setHint("Section name");
        dialogView.findViewById(R.id.edt_fees).setVisibility(View.GONE);
        // The dialog is created before its button listener is set, so the listener can hand it to
        // edit_section, which closes it when the server answers.
        final AlertDialog alert = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only marks the field with an error and leaves the dialog open.
                if (section_name.getText().toString().trim().equals("")) {
                    section_name.setError("Enter section name");
                } else {
                    edit_section(item.getId(), section_name.getText().toString().trim(), alert);
                }
            }
        });
        alert.show();
    }

    private void edit_section(String section_id, String section_name, final AlertDialog alertDialog) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().edit_section(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The edit dialog is closed whatever the outcome, so after a failure the user must
                // open it again to retry.
                alertDialog.dismiss();
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            show_snackbar("Section Edited");
                            // A successful edit reloads every section rather than changing the one
                            // row.
                            section_list();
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
                pd = new ProgressDialog(AddSectionActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(section_id, section_name);
    }

    @Override
    public void onDelete(SpinnerBean item, int position) {
        final Dialog dialog = new Dialog(AddSectionActivity.this);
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
                // The row is removed locally before the server answers, and nothing adds it back
                // if the delete fails. It reappears only when section_list runs again.
                list.remove(position);
                main_adapter.updateList(list);
                // The id comes from the bean captured in onDelete, not from the list, so it is
                // read correctly after the removal.
                delete_section(item.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delete_section(String section_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().Delete_section(strings[0]);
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
                            show_snackbar("Section deleted");
                        } else {
                            // Every status other than "1" shows the same fixed text here, not the
                            // server's message.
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
                pd = new ProgressDialog(AddSectionActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(section_id);
    }

    /**
     * The snackbar is anchored to the screen's root layout. Its text view is found by the design
     * library's snackbar_text id and styled yellow at size 15, which setTextSize reads as sp.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(addsection_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
