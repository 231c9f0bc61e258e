/*
 * Lets a parent register against an existing student. On start, background tasks load the school's
 * student roster and the class list, and picking a class loads that class's sections. The spinner
 * listeners keep class_id and section_id in step with what is selected. The submit handler checks
 * the typed roll and enrollment numbers against the roster before sending the signup request, and
 * a successful reply is saved to default shared preferences before the main screen opens. Network
 * calls run in doInBackground, while parsing and all list and view changes run in onPostExecute or
 * listeners on the UI thread.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentSignupActivity extends AppCompatActivity {
    private AppCompatSpinner select_section;
    private ProgressBar section_progress;
    private AppCompatSpinner select_class;
    private ProgressBar standard_progress;
    private EditText student_name;
    private EditText enroll_no;
    private EditText parent_name;
    private EditText mother_name;
    private EditText email;
    private EditText password;
    private EditText confirm_password;
    private EditText roll_no;
    /**
     * Set by the spinner listeners and sent with the signup request; section_id goes back to null
     * on every class change until a section is picked.
     */
    private String class_name;
    private String class_id;
    private String section_id;
    private Button submit;
    /**
     * Filled in the same loop and order as the class spinner's labels, so a spinner position
     * indexes straight into this list.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>();
    /**
     * Parallel to list_string, the section spinner's labels: the same index gives the bean and its
     * shown name.
     */
    ArrayList<SpinnerBean> section_list = new ArrayList<>();
    private ArrayList<String> list_string =new ArrayList<>();
    /**
     * Roster lists filled side by side from one response, so index i in each refers to the same
     * student; the submit check relies on this pairing.
     */
    private ArrayList<String> arrayList_roll = new ArrayList<>();
    private ArrayList<String> arrayList_aadhar = new ArrayList<>();
    private ArrayList<String> arrayList_enroll = new ArrayList<>();
    /**
     * Sent as the only argument of the roster request made in onCreate.
     */
    private String admin_auth_key ="ADMIN_AUTH_KEY_PLACEHOLDER";
    /**
     * Snapshot of the form text, retaken on every submit click and used only for validation.
     */
    String s_name;String s_roll;String s_enroll_no;String s_father;String s_mother;String f_email;
    String f_password;String cnf_password;
    /**
     * Created anew in each signup task's onPreExecute and dismissed in that task's onPostExecute.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_signup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Parent Sign Up");
        getSupportActionBar().setElevation(0);
        // Must run first, because the tasks and listeners started below dereference the views it
        // looks up.
        init();
        // Started whatever the connectivity; if it fails the roster lists stay empty and every
        // submit stops at the roll number check.
        all_student(admin_auth_key);
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
        }
        else {
            Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
        }
        // Listeners are attached before the class request can finish; when its onPostExecute sets
        // the adapter, the spinner's initial selection fires onItemSelected and loads the sections
        // of the first class.
        spinner_listner();
    }


    /**
     * A null list leaves the spinner unchanged, while an empty list installs an empty adapter,
     * which is how the section spinner gets cleared.
     */
    private void spinner(ArrayList<String> list , AppCompatSpinner spinner){
        if (list !=null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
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
        select_section = (AppCompatSpinner) findViewById(R.id.select_section);
        section_progress = (ProgressBar) findViewById(R.id.section_progress);
        select_class = (AppCompatSpinner)findViewById(R.id.select_class);
        standard_progress = (ProgressBar)findViewById(R.id.class_progress);
        student_name = (EditText)findViewById(R.id.student_name);
        enroll_no = (EditText)findViewById(R.id.enroll_no);
        parent_name = (EditText)findViewById(R.id.parent_name);
        mother_name = (EditText)findViewById(R.id.mother_name);
        roll_no = (EditText)findViewById(R.id.roll_no);
        email = (EditText)findViewById(R.id.email);
        password = (EditText)findViewById(R.id.password);
        confirm_password = (EditText)findViewById(R.id.confirm_password);
        submit = (Button)findViewById(R.id.submit);
        // These fields are hidden, but parent_signup still reads their text and sends it.
        student_name.setVisibility(View.GONE);
        parent_name.setVisibility(View.GONE);
        mother_name.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isConnected(getApplicationContext())){
                    s_name = student_name.getText().toString();
                    s_roll = roll_no.getText().toString();
                    s_enroll_no = enroll_no.getText().toString();
                    s_father = parent_name.getText().toString();
                    s_mother = mother_name.getText().toString();
                    f_email = email.getText().toString();
                    f_password = password.getText().toString();
                    cnf_password = confirm_password.getText().toString();
                    // Checks run in order and stop at the first failure, so one toast at most;
                    // roll "12" with an empty enrollment number gives only the enrollment prompt.
                    if (s_roll.equals("")){
                        Toast.makeText(getApplicationContext(),"Enter student roll number",Toast.LENGTH_SHORT).show();
                    }
                    else if (s_enroll_no.equals("")){
                        Toast.makeText(getApplicationContext(),"Enter student enrollment number",Toast.LENGTH_SHORT).show();
                    }
                    else if (!arrayList_roll.contains(s_roll)){
                        Toast.makeText(getApplicationContext(),"Invalid roll number",Toast.LENGTH_SHORT).show();
                    }
                    else if (!arrayList_enroll.contains(s_enroll_no)){
                        Toast.makeText(getApplicationContext(),"Invalid enrollment number",Toast.LENGTH_SHORT).show();
                    }
                    // the roll number must be that of the student with the entered enrollment number
                    else if (!arrayList_roll.get(arrayList_enroll.indexOf(s_enroll_no)).equals(s_roll)){
                        Toast.makeText(getApplicationContext(),"Invalid enrollment number",Toast.LENGTH_SHORT).show();
                    }
                    else if (f_email.equals("")){
                        Toast.makeText(getApplicationContext(),"Enter parent email",Toast.LENGTH_SHORT).show();
                    }
                    else if (f_password.equals("")){
                        Toast.makeText(getApplicationContext(),"Enter password",Toast.LENGTH_SHORT).show();
                    }
                    else if (cnf_password.equals("")){
                        Toast.makeText(getApplicationContext(),"Confirm password",Toast.LENGTH_SHORT).show();
                    }
                    else if (!f_password.equals(cnf_password)){
                        Toast.makeText(getApplicationContext(),"Password not matched",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // class_id and section_id are not checked here; they hold whatever the
                        // listeners last set, and section_id is null if no section was picked
                        // since the last class change.
                        parent_signup();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * Called once from onCreate, so class_list is filled once; the progress bar is hidden whether
     * the call succeeds or not.
     */
    private void class_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                return ApiCaller.getCaller().getClasses();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                standard_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    ArrayList<String> list = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(s);
                    // optString turns a numeric 1 into "1", so both text and number statuses pass;
                    // any other status leaves the class spinner empty without a message.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // Bean and label are added together so their indices stay aligned with
                            // the spinner.
                            class_list.add(new SpinnerBean(inner_obj.optString("class_id"), inner_obj.optString("class_name")));
                            list.add(inner_obj.optString("class_name"));
                        }
                        spinner(list,select_class);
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
        }.execute();
    }
    /**
     * class_id reaches doInBackground as params[0]; each class change starts a new task, and
     * whichever reply arrives last fills the section spinner.
     */
    private void section_spinner(String class_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                return ApiCaller.getCaller().getSections(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }

                try {


                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Clearing here as well as in the listener keeps the lists from
                        // accumulating entries when two section requests overlap.
                        section_list.clear();
                        list_string.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            section_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("section_name")));
                            list_string.add(inner_obj.optString("section_name"));
                        }
                        spinner(list_string,select_section);
                    }
                    else {
                        // The server message is shown and the section spinner stays as the class
                        // listener left it, already emptied.
                        Toast.makeText(getApplicationContext(),jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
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
     * Reads the form again rather than the s_ snapshot; password, email and mother name are
     * trimmed, the student and parent names are not, and the nine values reach getParentSignUp in
     * the order given to execute.
     */
    private void parent_signup() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().getParentSignUp(params[0], params[1], params[2], params[3], params[4], params[5], params[6],params[7],params[8]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd was created in this task's onPreExecute, so it is never null here.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Shows the raw status value for every reply that parses, before the success
                    // or failure branch.
                    Toast.makeText(getApplicationContext(), obj.optString("status"), Toast.LENGTH_SHORT).show();
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        // Each key is written through its own editor; optString stores "" for any
                        // key missing from the reply, and the token comes from the field spelled
                        // "authTocken".
                        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        ssp.edit().putString("userType",obj.optString("userType")).apply();
                        ssp.edit().putString("parent_auth",obj.optString("authTocken")).apply();
                        ssp.edit().putString("class_id",obj.optString("class_id")).apply();
                        ssp.edit().putString("section_id",obj.optString("section_id")).apply();
                        ssp.edit().putString("roll_no",obj.optString("roll_no")).apply();
                        ssp.edit().putString("class_fees",obj.optString("fees")).apply();
                        ssp.edit().putString("student_name",obj.optString("student_name")).apply();
                        ssp.edit().putString("parent_email",obj.optString("parent_email")).apply();
                        // The signup screen is not finished, so it stays on the back stack behind
                        // the main screen.
                        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),obj.optString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON ends with a "Server Error" toast.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(ParentSignupActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(password.getText().toString().trim(),email.getText().toString().trim(),
                student_name.getText().toString(),parent_name.getText().toString(),
                class_id,roll_no.getText().toString(),section_id, FirebaseInstanceId.getInstance().getToken(),mother_name.getText().toString().trim());

    }

    private void spinner_listner() {
        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selection events fired before the class list has loaded.
                if (class_list.size() > 0) {
                    class_name = class_list.get(position).getName();
                    class_id = class_list.get(position).getId();
                    // Cleared so that a section chosen for the previous class is never sent with
                    // the new class.
                    section_id = null;
                    Log.e("class_id",class_id);
                    // Installing an empty adapter blanks the section spinner while the new request
                    // runs.
                    if (section_list.size() > 0 || list_string.size()>0) {
                        section_list.clear();
                        list_string.clear();
                        spinner(list_string,select_section);

                    }
                    section_spinner(class_id);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up because list_string, the spinner's backing list, is built in
                // the same order as section_list.
                section_id = section_list.get(position).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Its only effect is filling the three roster lists; a failed or non-"1" reply leaves them
     * empty, and then the submit check rejects every roll number.
     */
    private void all_student(String admin_auth) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                return ApiCaller.getCaller().all_students(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    // Only a null reply gets a toast; a parsed reply with another status is
                    // ignored silently.
                    if (s != null) {

                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                arrayList_roll.add(inner_obj.optString("roll_no"));
                                arrayList_aadhar.add(inner_obj.optString("adhar_no"));
                                arrayList_enroll.add(inner_obj.optString("enrollment_no"));
                            }
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
        }.execute(admin_auth);
    }
}
