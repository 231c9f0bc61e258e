/*
 * Adds a teacher account: it loads classes and their sections into two linked spinners, checks
 * every form field, and sends the teacher to the server. onCreate reads the saved admin token,
 * starts loading the existing teachers' details into duplicate lists, then init binds the views,
 * attaches listeners and requests the class list. Choosing a class empties the section spinner and
 * requests that class's sections; choosing a section sets section_id. Submit runs validate2, which
 * stops at the first failed rule with a snackbar and otherwise calls addTeacher. Each server call
 * runs in its own AsyncTask, and only onPostExecute touches views and fields.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spinner positions map to list indexes: position i in a spinner is entry i of class_list or
 * section_list, and index 0 is always a "None" placeholder.
 */
public class AddTeacherActivity extends AppCompatActivity {
    private Button submit;
    private AppCompatSpinner select_class, select_section;
    private ProgressBar standard_progress, section_progress;
    /**
     * Each holds id/name pairs in the same order as the spinner's string list. class_list is only
     * appended to, so its indexes stay valid for the one class load made from init.
     */
    ArrayList<SpinnerBean> class_list = new ArrayList<>(), section_list =
            new ArrayList<>();
    private EditText teacher_name, fathers_name, mother_name, contact_no1,
            contact_no2, user_name, enrollment_id, password, confirm_password,
            vehicle_no, adhar_no, pan_no;
    LinearLayout add_teacher_ll;
    /**
     * auth stays null when no "admin_auth" preference is saved; class_id and section_id stay null
     * until a spinner reports a selection, and addTeacher sends them as they are.
     */
    private String auth, class_name, class_id, section_id;
    /**
     * Section names shown in the section spinner, kept as a field so the class listener and
     * section_spinner can clear the same list the adapter holds.
     */
    private ArrayList<String> list_string = new ArrayList<>();
    /**
     * Duplicate lists filled by check_teacher, one entry per existing teacher in each list;
     * validate2 compares the entered values against them.
     */
    ArrayList<String> arrayList_teacher_username_ = new ArrayList<>();
    ArrayList<String> arrayList_contact_ = new ArrayList<>();
    ArrayList<String> arrayList_contact_2 = new ArrayList<>();
    ArrayList<String> arrayList_aadhar_ = new ArrayList<>();
    ArrayList<String> arrayList_enroll_ = new ArrayList<>();
    ArrayList<String> arrayList_pan_ = new ArrayList<>();
    /**
     * Holds "classId%%sectionId" keys, e.g. "3%%7", built the same way in check_teacher and
     * validate2 so that contains() can match them.
     */
    ArrayList<String> class_section_list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is read before any request, because class_spinner and check_teacher both send
        // it.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth")) {
            auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        setContentView(R.layout.add_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Teacher");
        getSupportActionBar().setElevation(0);
        /**
         * LOADING THE EXISTING TEACHERS TO PREVENT DUPLICATES, INCLUDING ALREADY ALLOTED CLASS/SECTION
         * */
        check_teacher(auth);
        // Runs after the duplicate load has started; check_teacher's callback only fills lists, so
        // it needs none of the views bound here.
        init();

        // Opens DecoderActivity; nothing comes back to this screen from it.
        findViewById(R.id.adhar_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), DecoderActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * A null list leaves the spinner's current adapter in place. The adapter wraps the list passed
     * in, so the spinner shows that list's later contents once it redraws.
     */
    private void spinner(ArrayList<String> list, AppCompatSpinner spinner) {
        if (list != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, list);
            dataAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        }
    }

    /**
     * GETTING THE DATA FOR PARENT SPINNER I.E, CLASS SPINNER
     */
    private void class_spinner() {
        // The class list is fetched with the admin token; the result string is JSON with "status"
        // and a "Data" array.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getClass_id(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress bar is hidden before the null check, so it also disappears when no
                // response arrives.
                standard_progress.setVisibility(View.GONE);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    ArrayList<String> list = new ArrayList<String>();
                    // The placeholder is added before the status check, so class_list gains it
                    // even when the server returns another status and the spinner gets no adapter.
                    class_list.add(new SpinnerBean("##", "None"));
                    list.add("None");
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status "1" fills and shows the spinner; any other status leaves
                    // select_class without an adapter, and no class listener call happens.
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            class_list.add(new SpinnerBean(inner_obj.optString("id")
                                    , inner_obj.optString("class_name")));
                            list.add(inner_obj.optString("class_name"));
                        }
                        // Setting the adapter lets the class listener run, which starts the first
                        // section load for the selected position.
                        spinner(list, select_class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, so the bar is visible
                // while the request is pending.
                standard_progress.setVisibility(View.VISIBLE);
            }
        }.execute(auth);
    }

    /**
     * GETTING THE DATA FOR CHILD SPINNER I.E, SECTION SPINNER
     */
    private void section_spinner(String class_id) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Sent with the selected class id, including the placeholder's "##" when "None" is
                // chosen.
                return ApiCaller.getCaller().getSections(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                section_progress.setVisibility(View.GONE);
                // An earlier class's answer may have filled the lists after the class listener
                // emptied them, so each answer starts them afresh; the spinner is handed the
                // emptied list before it changes under it.
                section_list.clear();
                list_string.clear();
                spinner(list_string, select_section);
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The section placeholder id is "###". If "None" is submitted, section_id is
                    // "###" and the class/section duplicate key becomes e.g. "3%%###".
                    section_list.add(new SpinnerBean("###", "None"));
                    // list_string is a field, unlike the local list in class_spinner.
                    list_string.add("None");
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            section_list.add(new SpinnerBean(inner_obj.optString("id")
                                    , inner_obj.optString("section_name")));
                            list_string.add(inner_obj.optString("section_name"));
                        }
                        // The filled adapter is set only on status "1". On any other status the
                        // lists hold just the "None" placeholder.
                        spinner(list_string, select_section);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows the section progress bar while the request runs; onPostExecute hides it
                // before any other step.
                section_progress.setVisibility(View.VISIBLE);
            }
        }.execute(class_id);
    }

    /**
     * SPINNER LISTENERS SET HERE
     * */
    private void spinner_listner() {
        // Index i reads class_list because the class spinner's strings were added in the same
        // order.
        select_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The size guard avoids get(i) on an empty list.
                if (class_list.size() > 0) {
                    class_name = class_list.get(i).getName();
                    class_id = class_list.get(i).getId();
                    // Both lists are emptied before each reload, so sections from the previously
                    // chosen class leave the spinner at once.
                    if (section_list.size() > 0 || list_string.size() > 0) {
                        section_list.clear();
                        list_string.clear();
                        spinner(list_string, select_section);
                    }
                    // A new request starts on every class change; answers can arrive out of order,
                    // and section_spinner clears the lists on each answer.
                    section_spinner(class_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        select_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads section_list at the spinner position, so section_list must stay in step
                // with list_string, the adapter's strings.
                section_id = section_list.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow acts like the back button and closes this screen.
                onBackPressed();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds every view before spinner_listner and class_spinner use them; show_snackbar also needs
     * add_teacher_ll set here.
     */
    private void init() {
        add_teacher_ll = findViewById(R.id.add_teacher_ll);
        select_class = findViewById(R.id.select_standard);
        standard_progress = findViewById(R.id.standard_progress);
        select_section = findViewById(R.id.select_section);
        section_progress = findViewById(R.id.section_progress);
        teacher_name = findViewById(R.id.name);
        user_name = findViewById(R.id.user_name);
        enrollment_id = findViewById(R.id.enrollment_id);
        password = findViewById(R.id.password);
        confirm_password = findViewById(R.id.confirm_password);
        fathers_name = findViewById(R.id.fathers_name);
        mother_name = findViewById(R.id.mother_name);
        contact_no1 = findViewById(R.id.contact_no1);
        contact_no2 = findViewById(R.id.contact_no2);
        vehicle_no = findViewById(R.id.vehicle_no);
        adhar_no = findViewById(R.id.adhar_no);
        pan_no = findViewById(R.id.pan_no);
        submit = findViewById(R.id.submit);
        // Submit runs validate2; validate is not attached to any view in this class.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate2();
            }
        });
        // Listeners are attached before class_spinner sets an adapter, so the first selection
        // after the class list loads is handled.
        spinner_listner();
        // Without a connection the class list is never requested and the class spinner stays
        // empty.
        if (Constants.isConnected(getApplicationContext())) {
            class_spinner();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void validate2() {
        int i;
        // validate ends true only when the trimmed PAN has five letters, four digits and a letter,
        // e.g. "ABCDE1234F" passes, while "ABCD51234F" stops at index 4.
        boolean validate = false;
        // With any trimmed length other than 10, the loops are skipped and validate stays false.
        if (pan_no.getText().toString().trim().length() == 10) {
            // Each loop breaks at the first bad character, so validate reports the last character
            // checked.
            for (i = 0; i < 5; i++) {
                if (Character.isLetter(pan_no.getText().toString().trim().charAt(i))) {
                    validate = true;
                    Log.e("validate", "1");
                } else {
                    validate = false;
                    Log.e("validate", "0");
                    break;
                }
            }
            if (validate) {
                // Indexes 5 to 8 must be digits; the loop runs only if the letter check passed.
                for (i = 5; i < 9; i++) {
                    if (Character.isDigit(pan_no.getText().toString().trim().charAt(i))) {
                        validate = true;
                        Log.e("validate", "1");
                    } else {
                        validate = false;
                        Log.e("validate", "0");
                        break;
                    }
                }
            }
            if (validate) {
                // Index 9 must be a letter; Character.isLetter also accepts lower-case letters.
                if (Character.isLetter(pan_no.getText().toString().trim().charAt(9))) {
                    validate = true;
                    Log.e("validate", "1");
                } else {
                    validate = false;
                    Log.e("validate", "0");
                }
            }
        }
        // The fields are checked in this order, and only the first failure is shown.
        if (Constants.isConnected(getApplicationContext())) {
            // Emptiness checks use the raw text, while the name checks use trimmed text, so a name
            // of only spaces passes the first test and then fails match_name.
            if (teacher_name.getText().toString().equals("")) {
                show_snackbar("Enter teacher name");
            } else if (!match_name(teacher_name.getText().toString().trim())) {
                show_snackbar("Enter valid teacher name");
            } else if (fathers_name.getText().toString().equals("")) {
                show_snackbar("Enter teacher's father name");
            } else if (!match_name(fathers_name.getText().toString().trim())) {
                show_snackbar("Enter valid teacher's father name");
            } else if (mother_name.getText().toString().equals("")) {
                show_snackbar("Enter teacher's mother name");
            } else if (!match_name(mother_name.getText().toString().trim())) {
                show_snackbar("Enter valid teacher's mother name");
            } else if (user_name.getText().toString().equals("")) {
                show_snackbar("Assign teacher's username");
            } else if (!findMatch_user(user_name.getText().toString().trim())) {
                show_snackbar("Enter a valid username, use only alphabet and numbers");
            } else if (contact_no1.getText().toString().equals("")) {
                show_snackbar("Enter teacher mobile 1");
            } else if (contact_no1.getText().toString().length() != 10) {
                show_snackbar("Enter valid mobile number");
            } else if (contact_no2.getText().toString().equals("")) {
                show_snackbar("Enter teacher mobile 2");
            } else if (contact_no2.getText().toString().length() != 10) {
                show_snackbar("Enter valid mobile number");
            } else if (enrollment_id.getText().toString().equals("")) {
                show_snackbar("Enter teacher enrollment id");
            } else if (password.getText().toString().equals("")) {
                show_snackbar("Provide teacher password");
            } else if (password.getText().toString().trim().length() < 6) {
                show_snackbar("Password length should be 6-14");
            } else if (password.getText().toString().trim().length() > 14) {
                show_snackbar("Password length should be 6-14");
            } else if (confirm_password.getText().toString().equals("")) {
                show_snackbar("Confirm teacher password");
            } else if (!password.getText().toString().equals(confirm_password.getText().toString())) {
                show_snackbar("Password not matched");
            } else if (vehicle_no.getText().toString().equals("")) {
                show_snackbar("Enter teacher vehicle number");
            } else if (vehicle_no.getText().toString().length() < 13) {
                show_snackbar("Enter a valid vehicle number");
            } else if (!findMatch(vehicle_no.getText().toString())) {
                show_snackbar("Enter a valid vehicle number");
            } else if (adhar_no.getText().toString().equals("")) {
                show_snackbar("Enter teacher aadhar number ");
            } else if (adhar_no.getText().toString().length() < 12) {
                show_snackbar("Enter valid aadhar number ");
            } else if (pan_no.getText().toString().equals("")) {
                show_snackbar("Enter teacher PAN number");
            } else if (pan_no.getText().toString().length() != 10 || !validate) {
                show_snackbar("Enter a Valid PAN");
            } else if (arrayList_teacher_username_.contains(user_name.getText().toString().trim().toLowerCase())) {
                show_snackbar("Username already exists");
            } else if (arrayList_contact_.contains(contact_no1.getText().toString())) {
                show_snackbar("Contact 1 already exists");
            } else if (arrayList_contact_.contains(contact_no2.getText().toString())) {
                show_snackbar("Contact 2 already exists");
            } else if (arrayList_contact_2.contains(contact_no1.getText().toString())) {
                show_snackbar("Contact 1 already exists");
            } else if (arrayList_contact_2.contains(contact_no2.getText().toString())) {
                show_snackbar("Contact 2 already exists");
            } else if (arrayList_enroll_.contains(enrollment_id.getText().toString())) {
                show_snackbar("Enrollment id already exists");
            } else if (arrayList_aadhar_.contains(adhar_no.getText().toString())) {
                show_snackbar("Aadhar number already exists");
            } else if (arrayList_pan_.contains(pan_no.getText().toString())) {
                show_snackbar("PAN already exists");
            } else if (arrayList_pan_.contains(pan_no.getText().toString())) {
                show_snackbar("PAN already exists");
            } else if (class_section_list.contains(class_id + "%%" + section_id)) {
                show_snackbar("Class already alloted to another teacher");
            } else {
                // Reached only when every rule above passed and the device is connected.
                addTeacher();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Marks the first failing field with setError instead of a snackbar; its password comparison
     * trims both fields and ignores case, unlike validate2's exact equals.
     */
    private void validate() {
        if (Constants.isConnected(getApplicationContext())) {
            if (teacher_name.getText().toString().trim().equalsIgnoreCase("")) {
                teacher_name.setError("Enter Valid Name");
            } else if (fathers_name.getText().toString().trim().equalsIgnoreCase("")) {
                fathers_name.setError("Enter Valid Father Name");
            } else if (mother_name.getText().toString().trim().equalsIgnoreCase("")) {
                mother_name.setError("Enter Valid Mother Name");
            } else if (user_name.getText().toString().trim().equalsIgnoreCase("")) {
                user_name.setError("Enter Valid UserName");
            } else if (contact_no1.getText().toString().trim().length() != 10) {
                contact_no1.setError("Enter Valid Contact Number");
            } else if (enrollment_id.getText().toString().trim().equalsIgnoreCase("")) {
                enrollment_id.setError("Enter Valid EnrollmentId");
            } else if (!password.getText().toString().trim().equalsIgnoreCase(confirm_password.getText().toString().trim())) {
                password.setError("Password Mismatch");
                confirm_password.setError("Password Mismatch");
            } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
                password.setError("Enter Valid Password");
            } else {
                addTeacher();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void addTeacher() {
        // The fourteen execute arguments are passed to getAddTeacher by position, so their order
        // in execute must match that method's parameters.
        new AsyncTask<String, Void, String>() {
            // Created in onPreExecute, which runs before onPostExecute, so pd exists when it is
            // dismissed.
            public ProgressDialog pd;

            @Override
            protected String doInBackground(String... strings) {
                // Runs on a background thread; the response string is handled in onPostExecute.
                return ApiCaller.getCaller().getAddTeacher(strings[0], strings[1], strings[2], strings[3],
                        strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[10],
                        strings[11], strings[12], strings[13]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is closed before any result handling, including a null response.
                if (pd.isShowing())
                    pd.dismiss();
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // On success only the text fields are cleared; the selected class and section
                    // stay as they were.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        teacher_name.setText("");
                        fathers_name.setText("");
                        mother_name.setText("");
                        contact_no1.setText("");
                        contact_no2.setText("");
                        user_name.setText("");
                        enrollment_id.setText("");
                        password.setText("");
                        confirm_password.setText("");
                        vehicle_no.setText("");
                        adhar_no.setText("");
                        pan_no.setText("");
                        Toast.makeText(getApplicationContext(), "Teacher Added", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status shows the server's "message" text.
                        Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON is reported as a server error.
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Tied to this activity rather than the application context, because a dialog
                // needs an activity window.
                pd = new ProgressDialog(AddTeacherActivity.this);
                pd.setMessage("Loading.....");
                pd.show();

            }
        }.execute(auth, enrollment_id.getText().toString().trim(), teacher_name.getText().toString().trim()
                , user_name.getText().toString().trim(), password.getText().toString().trim()
                , class_id, section_id, fathers_name.getText().toString(), mother_name.getText().toString()
                , contact_no1.getText().toString(), contact_no2.getText().toString(), vehicle_no.getText().toString(),
                adhar_no.getText().toString(), pan_no.getText().toString());
    }

    /**
     * Anchored on add_teacher_ll, so it works only after init has bound that view.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(add_teacher_ll, message, Snackbar.LENGTH_SHORT);
        // Reads the snackbar's own message view through the design library's snackbar_text id to
        // change its color and size.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }

    /*
    LOADING THE EXISTING TEACHERS' DETAILS TO CHECK FOR DUPLICATES
    * */
    private void check_teacher(String admin_auth) {
        // Loads every existing teacher once, from onCreate; the lists are appended to and never
        // cleared.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // Sent with the admin token from onCreate.
                return ApiCaller.getCaller().getTeachers(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // A null response leaves all duplicate lists empty, so validate2 then finds no
                    // duplicates.
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                // Each teacher adds one entry to each of the seven lists, so entry
                                // i in every list belongs to the same teacher.
                                class_section_list.add(inner_obj.optString("class_id") + "%%" + inner_obj.optString("section_id"));
                                // Lowercased so validate2's lowercased user name check is
                                // case-insensitive.
                                arrayList_teacher_username_.add(inner_obj.optString("user_name").toLowerCase());
                                arrayList_contact_.add(inner_obj.optString("contact_no1"));
                                arrayList_contact_2.add(inner_obj.optString("contact_no2"));
                                arrayList_aadhar_.add(inner_obj.optString("adhar_no"));
                                arrayList_enroll_.add(inner_obj.optString("enrollment_id"));
                                arrayList_pan_.add(inner_obj.optString("pan_no"));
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
        }.execute(admin_auth);
    }

    /**
     * VALIDATION IN THE TEXTBOX FOR VEHICLE NUMBER.
     */
    private boolean findMatch(String string) {
        // find() with ^ and $ anchors requires the whole string to match, so it acts like
        // matches().
        boolean vehicle_val = false;
        // Two capitals, two digits, two capitals, four digits, each group split by one whitespace
        // character; lower-case letters fail.
        String pattern = "^[A-Z]{2}\\s[0-9]{2}\\s[A-Z]{2}\\s[0-9]{4}$";
        Pattern regEx = Pattern.compile(pattern);
        Matcher matcher = regEx.matcher(string);
        if (matcher.find()) {
            vehicle_val = true;
        }
        return vehicle_val;
    }

    /**
     * CHECKING THE USER NAME VALIDATION
     */
    private boolean findMatch_user(String string) {
        boolean user_val = false;
        // Four to fifteen letters or digits, e.g. "teacher01" passes while "abc" or "t.one" fail.
        String pattern = "^[A-Za-z0-9]{4,15}$";
        Pattern regEx = Pattern.compile(pattern);
        Matcher matcher = regEx.matcher(string);
        if (matcher.find()) {
            user_val = true;
        }
        return user_val;
    }

    /**
     * CHECKING THE PERSON NAME VALIDATION
     */
    private boolean match_name(String string) {
        boolean user_val = false;
        // A name must start with a letter; each separator (apostrophe, comma, period, space or
        // hyphen) must be followed by a letter or space. "Anna Marie" and "O'Neil" pass; an empty
        // string or any digit fails.
        String pattern = "^[a-zA-Z]+(([',. -][a-zA-Z ])?[a-zA-Z]*)*$";
        Pattern regEx = Pattern.compile(pattern);
        Matcher matcher = regEx.matcher(string);
        if (matcher.find()) {
            user_val = true;
        }
        return user_val;
    }
}
