/*
 * Adds one student to the teacher's own class and section. Both ids and both auth tokens are read
 * from default preferences in onCreate. On submit, validate checks twelve fields in a fixed order
 * and calls addStudent only when every check passes. addStudent sends sixteen values in one
 * AsyncTask to getAddStudent, and on status "1" clears the form while keeping the class and
 * section for the next entry.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a student to the teacher's own class and section, both taken from the teacher login
 * preferences.
 */
public class AddStudentActivity extends AppCompatActivity {
    private EditText student_name, fathers_name, mother_name, address, dob, adhar_no, roll_no,
            enrollment_no, enrollment_date, contact_no1, contact_no2, caste;
    private Button submit;
    private LinearLayout add_student_ll;
    private ProgressDialog pd;
    /**
     * All four values default to "" when their key is absent, so they are never null.
     */
    private String teacher_auth, admin_auth, class_id, section_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class and section come only from these preferences; the form has no field to change
        // them.
        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(this);
        teacher_auth = ssp.getString("teacher_auth", "");
        admin_auth = ssp.getString("admin_auth", "");
        class_id = ssp.getString("class_id", "");
        section_id = ssp.getString("section_id", "");
        setContentView(R.layout.add_student);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Student");
        getSupportActionBar().setElevation(0);
        init();
        ((TextView) findViewById(R.id.class_name)).setText(ssp.getString("className", ""));
    }

    private void init() {
        add_student_ll = findViewById(R.id.add_student_ll);
        student_name = findViewById(R.id.name);
        fathers_name = findViewById(R.id.fathers_name);
        mother_name = findViewById(R.id.mother_name);
        address = findViewById(R.id.address);
        dob = findViewById(R.id.dob);
        adhar_no = findViewById(R.id.adhar_no);
        roll_no = findViewById(R.id.roll_no);
        enrollment_no = findViewById(R.id.enrollment_no);
        enrollment_date = findViewById(R.id.enrollment_date);
        contact_no1 = findViewById(R.id.contact_no1);
        contact_no2 = findViewById(R.id.contact_no2);
        caste = findViewById(R.id.caste);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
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

    /**
     * Stops at the first empty or malformed field and shows one message for it.
     */
    private void validate() {
        if (Constants.isConnected(getApplicationContext())) {
            // Each field is checked for empty before its format, so an empty field gets its own
            // message.
            if (text(student_name).equals("")) {
                show_snackbar("Enter student name");
            } else if (!Constants.validateFullName(text(student_name))) {
                show_snackbar("Enter valid student name");
            } else if (text(fathers_name).equals("")) {
                show_snackbar("Enter student's father name");
            } else if (!Constants.validateFullName(text(fathers_name))) {
                show_snackbar("Enter valid student's father name");
            } else if (text(mother_name).equals("")) {
                show_snackbar("Enter student's mother name");
            } else if (!Constants.validateFullName(text(mother_name))) {
                show_snackbar("Enter valid student's mother name");
            } else if (text(address).equals("")) {
                show_snackbar("Enter student address");
            } else if (text(dob).equals("")) {
                show_snackbar("Enter date of birth");
            } else if (!valid_date(text(dob))) {
                show_snackbar("Enter date of birth as yyyy-mm-dd");
            } else if (text(adhar_no).equals("")) {
                show_snackbar("Enter aadhar number");
            } else if (!text(adhar_no).matches("[0-9]{12}")) {
                show_snackbar("Enter valid aadhar number");
            } else if (text(roll_no).equals("")) {
                show_snackbar("Enter roll number");
            } else if (!Constants.validnospecial(text(roll_no))) {
                show_snackbar("Enter valid roll number");
            } else if (text(enrollment_no).equals("")) {
                show_snackbar("Enter enrollment number");
            } else if (!Constants.validnospecial(text(enrollment_no))) {
                show_snackbar("Enter valid enrollment number");
            } else if (text(enrollment_date).equals("")) {
                show_snackbar("Enter enrollment date");
            } else if (!valid_date(text(enrollment_date))) {
                show_snackbar("Enter enrollment date as yyyy-mm-dd");
            } else if (text(contact_no1).equals("")) {
                show_snackbar("Enter contact number 1");
            } else if (!text(contact_no1).matches("[0-9]{10}")) {
                show_snackbar("Enter valid mobile number");
            } else if (text(contact_no2).equals("")) {
                show_snackbar("Enter contact number 2");
            } else if (!text(contact_no2).matches("[0-9]{10}")) {
                show_snackbar("Enter valid mobile number");
            } else if (text(caste).equals("")) {
                show_snackbar("Enter caste");
            } else if (!Constants.validateFullName(text(caste))) {
                show_snackbar("Enter valid caste");
            } else {
                addStudent();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The trimmed value is used for both checking and sending, so leading and trailing spaces
     * never reach the server.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private boolean valid_date(String date) {
        // A new formatter is made on each call, because SimpleDateFormat keeps parse state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Non-lenient parsing rejects out-of-range parts such as month 13 or day 32 instead of
        // rolling them into the next month or year.
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            // The regex is still needed after a successful parse. parse accepts one-digit fields
            // and ignores trailing text, so only this check enforces the 4-2-2 digit form.
            return date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        } catch (ParseException e) {
            return false;
        }
    }

    private void addStudent() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Same order as getAddStudent: teacher_auth, admin_auth, name, father, mother,
                // address, dob, aadhar, class_id, roll_no, section_id, enrollment no and date,
                // contact 1 and 2, caste.
                return ApiCaller.getCaller().getAddStudent(strings[0], strings[1], strings[2], strings[3],
                        strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[10],
                        strings[11], strings[12], strings[13], strings[14], strings[15]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd was created in onPreExecute, so it is non-null when this runs.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    // A null response is reported as a connection problem.
                    if (s != null) {
                        JSONObject obj = new JSONObject(s);
                        if (obj.optString("status").equalsIgnoreCase("1")) {
                            // On success, all twelve inputs are cleared, while class_id and
                            // section_id stay, so the next student goes to the same class.
                            for (EditText editText : new EditText[]{student_name, fathers_name, mother_name, address,
                                    dob, adhar_no, roll_no, enrollment_no, enrollment_date, contact_no1, contact_no2, caste}) {
                                editText.setText("");
                            }
                            Toast.makeText(getApplicationContext(), "Student Added", Toast.LENGTH_SHORT).show();
                        } else {
                            // The server's message is shown and the fields are kept for
                            // correction.
                            Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_SHORT).show();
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
                pd = new ProgressDialog(AddStudentActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(teacher_auth, admin_auth, text(student_name), text(fathers_name), text(mother_name),
                text(address), text(dob), text(adhar_no), class_id, text(roll_no), section_id,
                text(enrollment_no), text(enrollment_date), text(contact_no1), text(contact_no2), text(caste));
    }

    /**
     * Styled the same way as the section screen's snackbar, anchored to this form's root layout.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(add_student_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
