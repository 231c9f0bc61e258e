/*
 * Lets an admin register a new driver. onCreate reads the saved admin auth token, starts a
 * background fetch of existing drivers and collects their usernames, binds the form fields and
 * hooks the submit button to validation. validate checks the fields in a fixed order and shows the
 * first failure in a snackbar. Only when every check passes and the device is connected does
 * addDriver send the form through ApiCaller on a background task. The username list is shared
 * between the fetch and validation, so the duplicate check only sees names that have arrived so
 * far.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Driver extends AppCompatActivity
{
    /**
     * Bound by init; onCreate must call init before it touches submit or any of these fields.
     */
    private EditText driver_name,mother_name, father_name,mobile,aadhar,address,vehicle,user_name,password, confirm_password;
    private  Button submit;
    /**
     * Passed as the only argument to getDriver when the driver list is fetched.
     */
    String is_active = "1";
    /**
     * Filled by driver_list once its response arrives, and read by validate for the
     * duplicate-username check.
     */
    ArrayList<String> driver_user_list = new ArrayList<>();
    /**
     * Each entry is one driver joined with "%%" as built in driver_list; nothing in this class
     * reads it.
     */
    ArrayList<String> driver_details_list = new ArrayList<>();

    private LinearLayout ll;
    /**
     * Stays null when the "admin_auth" preference is missing, and is then sent as null to both API
     * calls.
     */
    private String auth;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__driver);
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("admin_auth"))
        {
            auth = PreferenceManager.getDefaultSharedPreferences(this).getString("admin_auth", "");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Driver");
        getSupportActionBar().setElevation(0);
        // The fetch runs on its own and only touches the two lists and a toast, so starting it
        // before init binds the views does no harm.
        driver_list(is_active);
        init();
        // This needs init to have run first, or submit would still be null here.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            validate();
            }
        });
    }
    public void init()
    {
        ll = (LinearLayout)findViewById(R.id.ll);
        driver_name = (EditText)findViewById(R.id.name);
        mother_name = (EditText)findViewById(R.id.mother_name);
        father_name = (EditText)findViewById(R.id.fathers_name);
        mobile = (EditText)findViewById(R.id.contact_no);
        aadhar = (EditText)findViewById(R.id.adhar_no);
        address = (EditText)findViewById(R.id.address);
        vehicle = (EditText)findViewById(R.id.vehicle_no);
        user_name = (EditText)findViewById(R.id.user_name);
        password = (EditText)findViewById(R.id.password);
        confirm_password = (EditText)findViewById(R.id.confirm_password);
        submit = (Button)findViewById(R.id.submit);
    }
    /**
     * Each branch runs only if every earlier check passed, so the user sees one message at a time,
     * in form order.
     */
    public void validate()
    {
        if(driver_name.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter driver name");
        }
        else if(father_name.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter driver's father name");
        }
        else if(mother_name.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter driver's mother name");
        }
        else if(mobile.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter driver's mobile number");
        }
        else if(mobile.getText().toString().trim().length() < 10)
        {
            show_snackbar("Enter a valid mobile number");
        }
        else if(address.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter driver address");
        }
        else if(vehicle.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter vehicle number");
        }
        else if(!findMatch(vehicle.getText().toString()))
        {
            show_snackbar("Enter a valid vehicle number");
        }
        else if(aadhar.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter aadhar number");
        }
        else if(aadhar.getText().toString().length() < 12)
        {
            show_snackbar("Enter valid aadhar number ");
        }
        else if(user_name.getText().toString().trim().equals(""))
        {
            show_snackbar("Provide username");
        }
        else if(password.getText().toString().trim().equals(""))
        {
            show_snackbar("Enter password");
        }
        else if(confirm_password.getText().toString().trim().equals(""))
        {
            show_snackbar("Confirm password");
        }
        else if(!password.getText().toString().equals(confirm_password.getText().toString()))
        {
            show_snackbar("Password not matched");
        }
        else if(driver_user_list.contains(user_name.getText().toString().trim()))
        {
            show_snackbar("Username already exist");
        }
        else if (Constants.isConnected(this))
        {
            addDriver();
        }
        else
            {
            Toast.makeText(this,"Check your internet connection",Toast.LENGTH_SHORT).show();
            }
    }
    private void addDriver()
    {
        // The execute arguments fill strings[0] to strings[10] in this order: auth, trimmed name,
        // mother, father, mobile, trimmed address, aadhar, trimmed username, trimmed password,
        // vehicle, and the literal text "null".
        new AsyncTask<String, Void, String>()
        {
            public ProgressDialog pd;

            @Override
            protected String doInBackground(String... strings)
            {
                // Passes all eleven arguments by position, so their order must match
                // getAddDriver's parameters.
                return ApiCaller.getCaller().getAddDriver(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6], strings[7], strings[8], strings[9], strings[10]);
            }

            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                // pd is created in onPreExecute, which runs before this, so it is not null here.
                if (pd.isShowing())
                {
                    pd.dismiss();
                }
                // A null result is reported as a connection problem and nothing else is done.
                if (s == null)
                {
                    Toast.makeText(getApplicationContext(),"Check Internet",Toast.LENGTH_SHORT).show();
                    return;
                }
                try
                {
                    JSONObject obj = new JSONObject(s);
                    // Status "1", in any letter case, means success. All ten fields are cleared so
                    // the next driver can be entered.
                    if (obj.optString("status").equalsIgnoreCase("1"))
                    {
                        driver_name.setText("");
                        father_name.setText("");
                        mother_name.setText("");
                        mobile.setText("");
                        user_name.setText("");
                        password.setText("");
                        confirm_password.setText("");
                        vehicle.setText("");
                        address.setText("");
                        aadhar.setText("");
                        Toast.makeText(getApplicationContext(),"Driver Added",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // For any other status the server's message is shown; optString gives an
                        // empty toast if "message" is absent.
                        Toast.makeText(getApplicationContext(),obj.optString("message"),Toast.LENGTH_SHORT).show();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A response that is not valid JSON is logged and shown as a server error.
                    Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                pd = new ProgressDialog(Add_Driver.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(auth, driver_name.getText().toString().trim(), mother_name.getText().toString(), father_name.getText().toString(), mobile.getText().toString(), address.getText().toString().trim(), aadhar.getText().toString(), user_name.getText().toString().trim(), password.getText().toString().trim(), vehicle.getText().toString(), "null");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean z;
        switch (item.getItemId())
        {
            // The action bar's up arrow acts the same as the back button.
            case android.R.id.home :
                onBackPressed();
                z = true;
                break;
            default :
                z = super.onOptionsItemSelected(item);
        }
        return z;
    }
    private void driver_list(String is_active) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the is_active value passed to execute.
                return ApiCaller.getCaller().getDriver(strings[0]);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    if (s != null) {
                        JSONObject jsonobj = new JSONObject(s);
                        // Any status other than "1" leaves both lists empty, so no usernames are
                        // rejected as duplicates.
                        if (jsonobj.optString("status").equalsIgnoreCase("1")) {
                            JSONArray inner_array = jsonobj.getJSONArray("Data");
                            for (int i = 0; i < inner_array.length(); i++) {
                                JSONObject inner_obj = inner_array.getJSONObject(i);
                                // Eight fields in fixed order: name, current location, vehicle,
                                // mobile, father, mother, username, id. A missing key gives an
                                // empty string, so "A%%%%..." keeps every position.
                                String details = inner_obj.optString("driver_name") + "%%"
                                        + inner_obj.optString("current_location") + "%%"+ inner_obj.optString("vehicle_no") + "%%"
                                        + inner_obj.optString("mobile") + "%%"+ inner_obj.optString("father_name") + "%%"
                                        + inner_obj.optString("mother_name") + "%%"+ inner_obj.optString("username") + "%%"
                                        + inner_obj.optString("id");
                                // Names are only appended and never cleared; the list is filled
                                // once per onCreate.
                                driver_user_list.add(inner_obj.optString("username"));
                                driver_details_list.add(details);

                            }
                        }
                    } else {
                        Toast.makeText(Add_Driver.this, "Check Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error partway through keeps the entries already added and shows
                    // nothing to the user.
                    e.printStackTrace();
                }
            }
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }
        }.execute(is_active);
    }
    public void show_snackbar(String message)
    {
        // Anchored to the root layout ll, so init must have run first.
        Snackbar snackbar = Snackbar.make(ll, message, Snackbar.LENGTH_SHORT);
        View sbview = snackbar.getView();
        TextView tv = (TextView) sbview.findViewById(R.id.snackbar_text);
        // Recolours and resizes the snackbar's built-in text view before showing it.
        tv.setTextColor(getResources().getColor(R.color.yellow));
        tv.setTextSize(15);
        snackbar.show();
    }
    // Function to validate the vehicle number
    private boolean findMatch(String string)
    {
        boolean vehicle_val=false;
            // Two uppercase letters, two digits, two uppercase letters, four digits, each group
            // separated by one space: "AB 12 CD 3456" matches, while "AB12CD3456" and "ab 12 cd
            // 3456" fail. The ^ and $ anchors make find behave like a full match.
            String pattern = "^[A-Z]{2}\\s[0-9]{2}\\s[A-Z]{2}\\s[0-9]{4}$";
            Pattern regEx = Pattern.compile(pattern);
            Matcher matcher = regEx.matcher(string);
            if (matcher.find())
            {
                vehicle_val = true;
            }
        return vehicle_val;
    }
}
