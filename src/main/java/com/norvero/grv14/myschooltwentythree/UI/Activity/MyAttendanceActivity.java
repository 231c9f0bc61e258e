/*
 * Lets a teacher mark their own attendance once a day. On opening, it starts a request for a
 * teacher attendance list, shows today's date, and hides the submit button when the saved
 * submitDate preference already equals today's yyyy-MM-dd date. Submitting sends the saved
 * teacher_auth and a timestamp to the server. On a "1" status it saves today as submitDate, then
 * opens MainActivity and closes this screen.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttendanceActivity extends AppCompatActivity {
    private TextView date,txt_date;
    private Button submit;
    private ProgressDialog pd;
    private String teacher_auth;
    /**
     * The day of the last accepted submission in yyyy-MM-dd form, read from preferences; it is
     * empty when nothing was ever submitted.
     */
    private String submitDate = "";
    /**
     * Today's date in the same yyyy-MM-dd form, so the two compare as plain strings; it is also
     * the value saved on success.
     */
    String datestr;
    /**
     * The current date and time in the device locale's default format, taken once in onCreate and
     * sent as the submission time.
     */
    private String currentDateTimeString;
    private ImageView success_img;
    SharedPreferences ssp;
/**
 * Filled by check with one bean per returned row: the row index, the teacher name and the
 * attendance date.
 */
ArrayList<SpinnerBean> list=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent teacher_auth gives an empty string, which is still sent on submit.
        teacher_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("teacher_auth", "");
        setContentView(R.layout.my_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Attendance");
        getSupportActionBar().setElevation(0);
        date = (TextView) findViewById(R.id.date);
        submit = (Button) findViewById(R.id.submit);
        txt_date = (TextView) findViewById(R.id.txt_date);
        success_img = (ImageView) findViewById(R.id.success_img);
        check("35");
        // Taken when the screen opens, so a submit sent later still carries this earlier time.
        currentDateTimeString = DateFormat.getDateTimeInstance()
                .format(new Date());
        submitDate = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("submitDate", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        datestr = sdf.format(new Date());
        // If submitDate holds the same yyyy-MM-dd string that datestr just produced, attendance
        // was already sent today, so the button is hidden and the success views are shown.
        if (datestr.equalsIgnoreCase(submitDate)) {
            submit.setVisibility(View.GONE);
            txt_date.setVisibility(View.VISIBLE);
            success_img.setVisibility(View.VISIBLE);
        }
        date.setText(datestr);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a tap only shows a toast and starts no request.
                if (Constants.isConnected(getApplicationContext())) {
                    submitAttendance(teacher_auth,currentDateTimeString);
                }else{
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                }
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

    @Override
    protected void onDestroy() {
        // A loading dialog left up would outlive this screen, and its request's later dismiss
        // would act on a window that is gone.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sends the attendance and, on success, records the day so the button stays hidden for the
     * rest of it. The dialog pd is created in onPreExecute and dismissed in onPostExecute if it is
     * still showing.
     */
    private void submitAttendance(String teacher_auth, String date) {
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().TeacherAttendance(strings[0],strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd exists by now, because onPreExecute runs before onPostExecute.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj=new JSONObject(s);
                    // Any other status only dismisses the dialog and leaves the screen as it is,
                    // with no message.
                    if(obj.optString("status").equalsIgnoreCase("1")){
                        // The date saved is datestr from onCreate, the same string the next
                        // onCreate compares against.
                        ssp = PreferenceManager.getDefaultSharedPreferences(MyAttendanceActivity.this);
                        ssp.edit().putString("submitDate", datestr)
                                .apply();
                        Toast.makeText(getApplicationContext(),"Attendance Submitted",Toast.LENGTH_SHORT).show();
                        Intent in=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(in);
                        // finish removes this screen, so going back from MainActivity does not
                        // return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Request declined by server",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(MyAttendanceActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(teacher_auth,date);
    }
    /**
     * Starts the attendance-list request and returns "no" at once; the return value never reflects
     * the response, which only appends rows to list.
     */
    public String check(String teacher_id) {
        String flag="no";
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getTeachersAttendanceList(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s == null) {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object=new JSONObject(s);
                    if(object.optString("status").equalsIgnoreCase("1")){
                        JSONArray jaray=object.getJSONArray("Data");
                        // Rows are appended and never cleared; check runs once per onCreate.
                        for(int i=0;i<jaray.length();i++){
                            JSONObject obj=jaray.getJSONObject(i);
                            list.add(new SpinnerBean(String.valueOf(i),obj.optString("teacher_name"),obj.optString("attendence_date")));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(teacher_id);
        return flag;
    }
}
