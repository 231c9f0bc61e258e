/*
 * Manages a server-side list of classes, each with a fee, through ApiCaller: it shows them, adds
 * new ones, and edits or deletes existing rows. onCreate reads the stored admin_auth token and,
 * when online, runs class_list, whose background request fills list and class_arraylist and
 * rebuilds the RecyclerView adapter. Add, edit and delete each run their own AsyncTask with a
 * ProgressDialog kept in the shared pd field, and a successful add or edit clears list and calls
 * class_list again, so the screen shows the server's copy. Delete removes the row locally first
 * and reloads only when the server answers with a status other than "1".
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
 * Acts as its own listener for the adapter's edit and delete clicks; setAdapter registers this
 * instance on every new adapter it creates.
 */
public class AddClassActivity extends AppCompatActivity implements AddClassAdapter.onDeleteItemClickListener, AddClassAdapter.onEditItemClickListener {

    private EditText add_class,edt_fees;
    private Button submit;
    private ProgressBar standard_progress;
    /**
     * Read in onCreate only when the key exists in the default shared preferences, otherwise null;
     * class_list and add_class send it with their requests.
     */
    private String admin_auth;
    private RecyclerView main_recycler;
    /**
     * Shared by the add, edit and delete tasks: each onPreExecute replaces it with a new dialog,
     * and the matching onPostExecute dismisses whatever dialog it holds at that moment.
     */
    private ProgressDialog pd;
    private LinearLayout addclass_ll;
    private AddClassAdapter main_adapter;
    /**
     * Holds the dialog handed to edit_class, the same object that edit task closes when its reply
     * arrives.
     */
    private AlertDialog alertDialog;
    private LinearLayoutManager llm;
    /**
     * Rows on screen. class_list appends to it and setAdapter hands this same list to each new
     * adapter, so callers must clear it before a reload or rows would repeat.
     */
    ArrayList<SpinnerBean> list=new ArrayList<>();
    /**
     * Class names alone, which the submit handler checks to refuse a name already in the list.
     */
    private ArrayList<String> class_arraylist=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")){
            admin_auth= PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth","");
        }
        setContentView(R.layout.add_class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Class");
        getSupportActionBar().setElevation(0);
        // init must run before class_list, because that task's onPreExecute shows
        // standard_progress, which init looks up.
        init();

        if (Constants.isConnected(getApplicationContext())) {
            class_list();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a fresh layout manager and adapter on every call and wires this activity as the edit
     * and delete listener; class_list calls it after each successful load, replacing the previous
     * adapter.
     */
    private void setAdapter(ArrayList<SpinnerBean> list) {
        llm=new LinearLayoutManager(getApplicationContext());
        main_adapter = new AddClassAdapter(getApplicationContext(),list);
        main_adapter.setOnDeleteItemClickListener(this);
        main_adapter.setOnEditItemClickListener(this);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow acts like the Back button; other items fall through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        addclass_ll=(LinearLayout)findViewById(R.id.addclass_ll);
        add_class=(EditText)findViewById(R.id.select_standard);
        edt_fees=(EditText)findViewById(R.id.edt_fees);
        submit=(Button)findViewById(R.id.submit);
        standard_progress=(ProgressBar)findViewById(R.id.class_progress);
        main_recycler=(RecyclerView)findViewById(R.id.main_recycler);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown: empty name, empty fees,
                // duplicate name, then fees length. Example: name "X" not yet listed with fees
                // "500" has length 3 > 2 and calls add_class; fees "50" has length 2, fails the
                // fourth test and shows "Enter valid class fees".
                if (Constants.isConnected(getApplicationContext())){
                    // A whitespace-only name counts as empty. Fees need at least three digits.
                    if(add_class.getText().toString().trim().equals("")){
                        show_snackbar("Enter class name");
                    }
                    else if(edt_fees.getText().toString().equals("")){
                        show_snackbar("Enter class fees");
                    }
                    else if(class_arraylist.contains(add_class.getText().toString())){
                        show_snackbar("Class already exists , change the class name");
                    }
                    else if(!add_class.getText().toString().trim().equalsIgnoreCase("") && edt_fees.getText().toString().trim().length()>2) {
                        // The name is trimmed before sending, but the fees text is sent as typed.
                        add_class(admin_auth,add_class.getText().toString().trim(),edt_fees.getText().toString());
                    }
                    else {
                        show_snackbar("Enter valid class fees");
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts a new class on a background thread, passing token, name and fees in that order as
     * strings[0..2].
     */
    private void add_class(String admin_auth, String class_name, String fees) {

        new AsyncTask<String,Void,String>(){

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().addClass(strings[0],strings[1],strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed first so the dialog closes whether the reply is missing, a success or
                // unparseable; on failure the form keeps its text for another try.
                if(pd.isShowing()){
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject main_obj = null;
                try {
                    main_obj = new JSONObject(s);
                    // Only status "1" counts as success; any other status, or a missing one, which
                    // optString returns as an empty string, is shown as an existing class.
                    if (main_obj.optString("status").equalsIgnoreCase("1")) {
                        add_class.setText("");
                        edt_fees.setText("");
                        show_snackbar("Class added");

                        // reload the class list from the server
                        if (list.size() > 0) {
                            list.clear();
                        }
                        class_list();

                    }
                    else {
                        show_snackbar("Class Already Exist");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    show_snackbar("Server Error");
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd=new ProgressDialog(AddClassActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(admin_auth,class_name,fees);
    }

    /**
     * Fetches all classes for admin_auth and, on status "1", appends each Data entry to list and
     * its name to class_arraylist, then rebuilds the adapter. It never clears list itself, so each
     * caller empties list first.
     */
    private void class_list() {
        new AsyncTask<String,Void,String>(){

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getClass_id(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Hidden before the null check, so the spinner goes away on every outcome of the
                // request.
                standard_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject main_obj = null;
                try {
                    main_obj = new JSONObject(s);
                    // Any other status changes neither class_arraylist nor the adapter.
                    if (main_obj.optString("status").equalsIgnoreCase("1")) {
                        // Names of renamed or deleted classes must not stay in the duplicate check.
                        class_arraylist.clear();

                        // getJSONArray throws if Data is missing or not an array, which lands in
                        // the catch after class_arraylist has already been cleared.
                        JSONArray classArray = main_obj.getJSONArray("Data");
                        for (int i = 0; i < classArray.length(); i++) {
                            JSONObject inner_obj = classArray.getJSONObject(i);

                            // Each row keeps id, class_name and class_fees; optString turns a
                            // missing key into an empty string instead of failing.
                            list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("class_name"),inner_obj.optString("class_fees")));
                            class_arraylist.add(inner_obj.optString("class_name"));
                        }
                        // Runs once after the loop, so an empty Data array still installs an
                        // adapter with no rows.
                        setAdapter(list);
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
     * Opens the edit dialog with the row's id and name, and the value from getParent_id fills its
     * fees box; position is not used here.
     */
    @Override
    public void onEdit(SpinnerBean item, int position) {
            alert(item.getId(),item.getName(),item.getParent_id());
    }

    /**
     * Asks for confirmation in a plain Dialog before anything is removed; Cancel only closes it.
     */
    @Override
    public void onDelete(SpinnerBean item, int position) {
        Dialog dialog = new Dialog(AddClassActivity.this);
        dialog.setContentView(R.layout.delete_dialog);
        Button delete_btn_cl_edit = (Button) dialog.findViewById(R.id.delete_cl_edit);
        Button cancel_btn_cl_edit = (Button) dialog.findViewById(R.id.cancel_cl_edit);
        cancel_btn_cl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        delete_btn_cl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the list and adapter before the delete request is sent, so the
                // screen updates without waiting for the server; a refused delete reloads it.
                list.remove(position);
                // Removed by value, so the duplicate check accepts this name again straight away.
                class_arraylist.remove(item.getName());
                main_adapter.updateList(list);
                // This request opens its own progress dialog in pd, and reports the outcome.
                delete_class(item.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the edit dialog from edit_class_dialog, filled with the current name and fees; the
     * class id is only passed on to edit_class.
     */
    private void alert(String class_id, String class_text, String class_fees_txt) {
        View dialogView = LayoutInflater.from(AddClassActivity.this).inflate(R.layout.edit_class_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText class_name=(EditText)dialogView.findViewById(R.id.select_standard);
        class_name.setText(class_text);

        final EditText class_fees=(EditText)dialogView.findViewById(R.id.edt_fees);
        class_fees.setText(class_fees_txt);

        Button submit=(Button)dialogView.findViewById(R.id.submit);

        alertDialogBuilder.setView(dialogView);
        AlertDialog alert = alertDialogBuilder.create();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly empty text is refused here, with an inline error and the dialog
                // left open; other values, such as a one-digit fee, go on to edit_class after
                // trimming.
                if(class_name.getText().toString().equals("")){
                    class_name.setError("Enter class name");
                }
                else if(class_fees.getText().toString().equals("")){
                    class_fees.setError("Enter class name");
                }
                else {
                    // The dialog itself is passed along so the edit task can close it when the
                    // reply comes back.
                    edit_class(class_id,class_name.getText().toString().trim(),class_fees.getText().toString().trim(),alert);
                }
            }
        });
        alert.show();
    }

    /**
     * Sends id, new name and new fees as strings[0..2]. On status "1" it empties list and reloads
     * from the server, on any other status it shows a toast, and a null or unparseable reply only
     * closes the dialogs.
     */
    private void edit_class(String class_id, String class_name,String class_fees, AlertDialog alertDialog) {
        this.alertDialog=alertDialog;
        new AsyncTask<String,Void,String>(){

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().edit_Class(strings[0],strings[1],strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Closed before the reply is read, so the dialog goes away even when the edit is
                // refused.
                alertDialog.dismiss();
                if(pd.isShowing()){
                    pd.dismiss();
                }

                JSONObject main_obj = null;
                if(s!=null){
                    try {
                        main_obj = new JSONObject(s);
                        if(main_obj.optString("status").equalsIgnoreCase("1")){
                            Toast.makeText(getApplicationContext(),"Class Edited",Toast.LENGTH_SHORT).show();

                            if(list.size()>0) {
                                list.clear();
                            }
                            class_list();
                        }else{
                            Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd=new ProgressDialog(AddClassActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id, class_name,class_fees);
    }

    /**
     * Removes a class on the server. By the time this runs, the local row is already gone, so a
     * refusal reloads the list.
     */
    private void delete_class(String class_id) {
        new AsyncTask<String,Void,String>(){

            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().Delete_class(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(pd.isShowing()){
                    pd.dismiss();
                }
                JSONObject main_obj = null;
                if(s!=null){
                    try {
                        main_obj = new JSONObject(s);
                        // On success the local list already matches, so only a message is shown; a
                        // null or unparseable reply also leaves the row removed locally with no
                        // reload.
                        if(main_obj.optString("status").equalsIgnoreCase("1")){
                            show_snackbar("Class Delete");
                        }else{
                            show_snackbar("Server Error");
                            // Emptied first because class_list appends; without this every
                            // remaining row would appear twice.
                            list.clear();
                            class_list();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd=new ProgressDialog(AddClassActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(class_id);
    }
    /**
     * Shows a short snackbar anchored to addclass_ll with yellow text; R.id.snackbar_text is the
     * support design library's id for the message view inside it.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar
                .make(addclass_ll, message, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
