/*
 * Shows a form with the student, a read-only amount and a month spinner, fills the student fields
 * through student(), and on Submit posts one fee record from a background task. student() must run
 * after the views are bound, because it writes into txt_student and edt_amount and sets the
 * protected fields that submit_fees later sends. Those fields are the only state shared between
 * the fill step and the send step, so a subclass that overrides student() has to assign every one
 * of them. The reply's status decides between closing the screen and showing the server's message.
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
import android.support.v7.widget.AppCompatSpinner;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent's "Pay Fees": records the class fees of the logged-in parent's child for a month, as an
 * "Online" payment. No payment gateway is involved. OfflineFeesActivity reuses this form and submit
 * path for the admin, overriding student() to take the student from its extras.
 */
public class SubmitFeesActivity extends AppCompatActivity {
    /**
     * Index order matches Calendar.MONTH, which counts January as 0, so a spinner position is also
     * a month number; for example, position 3 sends "April".
     */
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    protected TextView txt_student;
    protected EditText edt_amount;
    private AppCompatSpinner select_month;
    private LinearLayout submit_fees_ll;
    private ProgressDialog pd;
    /**
     * Assigned only in student() and read when the submit task is built, so each send carries
     * whatever student() last stored.
     */
    protected String student_id, student_name, class_id, section_id, fees_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_fees);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        submit_fees_ll = (LinearLayout) findViewById(R.id.submit_fees_ll);
        txt_student = (TextView) findViewById(R.id.txt_student);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        select_month = (AppCompatSpinner) findViewById(R.id.select_month);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, MONTHS);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_month.setAdapter(dataAdapter);
        // Preselects the current month; because Calendar.MONTH is zero-based like MONTHS, May
        // gives 4, which selects "May".
        select_month.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        // Has to come after the findViewById calls, since student() writes into txt_student and
        // edt_amount.
        student();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: connectivity first, then a blank amount. The amount is
                // trimmed, so "  " counts as empty and no request is sent.
                if (!Constants.isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                } else if (edt_amount.getText().toString().trim().equals("")) {
                    show_snackbar("Enter amount");
                } else {
                    // Sends the month's name, not its number.
                    submit_fees(edt_amount.getText().toString().trim(), MONTHS[select_month.getSelectedItemPosition()]);
                }
            }
        });
    }

    /**
     * The student and the fees as the parent login stored them; the amount is the class fees and
     * can't be changed.
     */
    protected void student() {
        getSupportActionBar().setTitle("Pay Fees");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The backend's parent token is the student's id; the other parent screens send it in the
        // student_id slot too.
        student_id = sp.getString("parent_auth", "");
        student_name = sp.getString("student_name", "");
        class_id = sp.getString("class_id", "");
        section_id = sp.getString("section_id", "");
        fees_type = "Online";
        txt_student.setText(student_name);
        // When no class_fees was stored this is "", and since the field is disabled the submit
        // check will keep answering "Enter amount".
        edt_amount.setText(sp.getString("class_fees", ""));
        // Disabled so the parent pays exactly the stored class fees and cannot type another
        // amount.
        edt_amount.setEnabled(false);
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
     * Sends the payment dated today (yyyy-MM-dd); on success the screen closes.
     */
    private void submit_fees(String amount, String month) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The eight arguments arrive in the order of the execute call below: student id,
                // amount, date, month, fee type, class id, section id, student name.
                return ApiCaller.getCaller().submitFees(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], strings[7]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd is created in onPreExecute, which runs on the UI thread before this callback,
                // so it is set by the time this line runs.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A null reply is reported as a connection problem rather than as a server
                // message.
                if (s != null) {
                    try {
                        JSONObject main_obj = new JSONObject(s);
                        // optString turns a numeric 1 into "1" as well, so the server may send
                        // status as a number or a string.
                        if (main_obj.optString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Fees Submitted", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; on any other reply it stays open
                            // so the user can try again.
                            finish();
                        } else {
                            show_snackbar(main_obj.optString("message"));
                        }
                    } catch (JSONException e) {
                        // An unparsable reply shows nothing; the dialog is already gone and the
                        // form stays as it was.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(SubmitFeesActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(student_id, amount, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), month, fees_type, class_id, section_id, student_name);
    }

    /**
     * Anchored on submit_fees_ll, so the bar appears over this form's layout.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(submit_fees_ll, message, Snackbar.LENGTH_SHORT);
        // Finds the Snackbar's own text view through R.id.snackbar_text and restyles it yellow at
        // 15 (setTextSize defaults to sp).
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
