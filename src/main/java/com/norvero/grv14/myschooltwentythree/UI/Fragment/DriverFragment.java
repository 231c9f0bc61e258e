/*
 * Shows the driver sign-in form and checks the entered credentials against a driver list fetched
 * when the view is created. onCreateView starts driver_list in the background, and its reply fills
 * three index-aligned lists. validate later looks up the entered id in those lists. On a match it
 * writes the driver's fields to default shared preferences and to the database, then starts
 * Driver_Login. A tap before the fetch finishes finds empty lists and reports an invalid id.
 */
package com.norvero.grv14.myschooltwentythree.UI.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.UI.Activity.Driver_Login;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverFragment extends Fragment{
    private View mainview;
    private EditText driver_id,password;
    private Button continues;
    private ProgressDialog pd;
    /**
     * These references are built only on a successful sign-in. The driver's node key is made from
     * four of the stored detail fields.
     */
    DatabaseReference _root,_driver,_me,_status,_my_location;
    LinearLayout driver_f_ll;
    /**
     * The three lists grow together, one entry per driver, so the same index holds that driver's
     * username, password and "%%"-joined details.
     */
    ArrayList<String> driver_user_list=new ArrayList<>();
    ArrayList<String> driver_password_list=new ArrayList<>();
    ArrayList<String> driver_details_list=new ArrayList<>();
    /**
     * Passed as the single argument to getDriver.
     */
    private String is_active="1";
    private String name,login_status="No";
    ProgressDialog btn_pd;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.driver_fragment,container,false);
        // The fetch starts before init, so it can run while the form is set up. Its results land
        // in the lists in onPostExecute.
        driver_list(is_active);
        init();
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("userType")){
        }
        return mainview;
    }

    private void init(){
        driver_id = (EditText) mainview.findViewById(R.id.faculty_id);
        password = (EditText) mainview.findViewById(R.id.password);
        continues = (Button) mainview.findViewById(R.id.continues_teacher);
        // driver_f_ll is the anchor that show_snackbar passes to Snackbar.make.
        driver_f_ll = (LinearLayout) mainview.findViewById(R.id.teacher_f_ll);
        continues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }

        });
        // btn_pd is created once here, then shown and dismissed by validate.
        btn_pd=new ProgressDialog(getActivity());
        btn_pd.dismiss();

    }
    private void validate(){
        if(Constants.isConnected(getActivity())) {
            // Emptiness is checked on untrimmed text while lookups use trimmed text. An id made
            // only of spaces therefore passes this check and is looked up as an empty string.
            if (driver_id.getText().toString().equals("")) {
                show_snackbar("Please enter driver id");
            } else if (password.getText().toString().equals("")) {
                show_snackbar("Please enter driver password");
            } else {
                btn_pd.show();
                // indexOf returns the first match, so with duplicate usernames only the first
                // driver's password and details are used.
                if(driver_user_list.contains(driver_id.getText().toString().trim())){
                    String password_=driver_password_list.get(driver_user_list.indexOf(driver_id.getText().toString().trim()));
                    if(password_.equals(password.getText().toString().trim())){
                        // The details split on "%%" into: 0 name, 1 current location, 2 vehicle
                        // number, 3 mobile, 4 father's name, 5 mother's name, 6 username, 7 id. A
                        // field that itself contains "%%" shifts these indexes.
                        String[] driver=driver_details_list.get
                                (driver_user_list.indexOf(driver_id.getText().toString().trim())).split("%%");
                        _root = FirebaseDatabase.getInstance().getReference();
                        _driver=_root.child("My_Drivers");
                        // The node key is username, name, vehicle number and mobile joined by
                        // "%%". For details "N%%L%%V%%M%%F%%Mo%%u1%%7" the key is "u1%%N%%V%%M".
                        _me=_driver.child(driver[6]+"%%"+driver[0]+"%%"+driver[2]+"%%"+driver[3]);
                        _status=_me.child("Status");
                        _my_location=_me.child("Location");
                        SharedPreferences ssp=PreferenceManager.getDefaultSharedPreferences(getContext());
                        ssp.edit().putString("driver_name",driver[0]).apply();
                        ssp.edit().putString("vehicle_no",driver[2]).apply();
                        ssp.edit().putString("mobile",driver[3]).apply();
                        ssp.edit().putString("username",driver[6]).apply();
                        // userType "3" marks this sign-in as a driver. driver_auth and id both
                        // hold the driver's name (index 0), not the id at index 7.
                        ssp.edit().putString("userType","3").apply();
                        ssp.edit().putString("driver_auth",driver[0]).apply();
                        ssp.edit().putString("id",driver[0]).apply();
                        ssp.edit().putString("data",driver_details_list.get(driver_user_list.indexOf(driver_id.getText().toString().trim()
                        ))).apply();
                        // Status is reset to "No" on every sign-in.
                        _status.setValue("No");
                        // A saved last_location is reused. Otherwise the location becomes
                        // "0%%0%%Default Location%%" plus the mobile, giving four "%%"-separated
                        // fields.
                        if (ssp.contains("last_location")) {

                            _my_location.setValue(PreferenceManager.getDefaultSharedPreferences(getActivity())
                                    .getString("last_location", ""));
                        } else {
                            _my_location.setValue("0%%0%%Default Location%%"+driver[3]);
                        }
                        Intent intent=new Intent(getActivity(),Driver_Login.class);
                        startActivity(intent);
                        // Finishing the host activity means back from Driver_Login does not return
                        // to this form.
                        getActivity().finish();
                        btn_pd.dismiss();
                    }else {
                        Toast.makeText(getActivity(),"Invalid password",Toast.LENGTH_SHORT).show();
                        btn_pd.dismiss();
                    }
                }else {
                    btn_pd.dismiss();
                    Toast.makeText(getActivity(),"Invalid driver id",Toast.LENGTH_SHORT).show();
                }
            }
        }else
            Toast.makeText(getActivity(),"Check Internet",Toast.LENGTH_SHORT).show();
    }
    /**
     * Parses the reply on the main thread. A status other than "1" adds nothing and shows no
     * message, a null reply shows a connection message, and malformed JSON shows a server error.
     * Entries parsed before a failing array element stay in the lists.
     */
    private void driver_list(String is_active){
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getDriver(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray=jsonObject.getJSONArray("Data");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject inner_obj=jsonArray.getJSONObject(i);
                                // Missing fields become empty strings through optString. Each
                                // details string therefore has eight fields, unless a value itself
                                // contains "%%".
                                String details=inner_obj.optString("driver_name")+"%%"+inner_obj.optString("current_location")
                                        +"%%"+inner_obj.optString("vehicle_no")+"%%"+inner_obj.optString("mobile")+"%%"+
                                        inner_obj.optString("father_name")+"%%"+inner_obj.optString("mother_name")+"%%"+
                                        inner_obj.optString("username")+"%%"+inner_obj.optString("id");
                                driver_user_list.add(inner_obj.optString("username"));
                                driver_password_list.add(inner_obj.optString("password"));
                                driver_details_list.add(details);
                            }
                        }
                    }
                    else
                        Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
        }.execute(is_active);
    }
    /**
     * Shows a short message anchored to driver_f_ll, with yellow text at 15 scaled pixels.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(driver_f_ll, message, Snackbar.LENGTH_SHORT); //Snackbar.LENGTH_LONG if you want longer time for the error message
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
