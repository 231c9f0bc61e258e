/*
 * Shows the admin sign-in form and, while its view exists, watches a database value so it can
 * prompt for an app update. onCreateView inflates the layout, attaches a listener to the "Version
 * Code" node and wires up the form through init. Pressing the button runs validate, which checks
 * connectivity and both fields before login sends them off the main thread. A successful reply is
 * saved to default shared preferences and MainActivity is started in place of the host activity.
 * The listener is kept in a field so onDestroyView can detach it.
 */
package com.norvero.grv14.myschooltwentythree.UI.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminFragment extends Fragment{
    private View mainview;
    private EditText admin_id,password;
    private Button continues;
    private ProgressDialog pd;
    /**
     * Copy of MainActivity.version_code_, taken once each time the view is created and compared as
     * text with the stored number.
     */
    private String version_code_;
    LinearLayout admin_f_ll;
    /**
     * The reference and the listener are both kept so that onDestroyView can remove exactly the
     * listener that was added.
     */
    private DatabaseReference version;
    private ValueEventListener version_listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.admin_fragment,container,false);
        version = FirebaseDatabase.getInstance().getReference().child("Version Code");
        version_code_= MainActivity.version_code_;
        // addValueEventListener returns the listener it is given. It fires once with the current
        // value and again on every later change.
        version_listener = version.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node holds a whole number, which is read back as a Long. A value such as 23
                // is compared below as the text "23".
                long stored_version_code = (long) dataSnapshot.getValue();
                // Any exception in the comparison or the dialog is dropped and no dialog appears.
                // Examples are a null version_code_ or a listener that fires after the fragment
                // has lost its activity.
                try {
                    // Any difference shows the dialog, whether newer or older. With version_code_
                    // "22" and a stored 23, "22" differs from "23" and the dialog opens.
                    if (!version_code_.equals(String.valueOf(stored_version_code))) {
                        showDialog(getActivity());
                    }
                }
                catch (Exception e){}
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // init looks views up in mainview, so it must run after inflation.
        init();
        return mainview;
    }

    @Override
    public void onDestroyView() {
        // The view made in onCreateView listens again when it is made anew.
        version.removeEventListener(version_listener);
        super.onDestroyView();
    }

    private void init(){
        admin_f_ll = (LinearLayout)mainview.findViewById(R.id.admin_f_ll);
        admin_id = (EditText) mainview.findViewById(R.id.admin_id);
        password = (EditText) mainview.findViewById(R.id.password);
        continues = (Button) mainview.findViewById(R.id.continues);
        continues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }

        });


    }
    /**
     * Checks run in order: connectivity, then id, then password, so only the first problem is
     * reported. Text is checked untrimmed here, while login sends trimmed text.
     */
    private void validate(){
        if(Constants.isConnected(getActivity())) {
            if (admin_id.getText().toString().equals("")) {
                show_snackbar("Please enter admin id");
            } else if (password.getText().toString().equals("")) {
                show_snackbar("Please enter admin password");
            } else {
                login();
            }
        }else
            Toast.makeText(getActivity(),"Check Connection",Toast.LENGTH_SHORT).show();
    }

    private void login(){
        // onPreExecute runs on the main thread before the request. doInBackground runs on a worker
        // thread, and onPostExecute runs back on the main thread with its result.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the id and strings[1] the password, in the order passed to execute
                // below. A null return is treated as no connection.
                return ApiCaller.getCaller().getAdminLogin(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // pd is created in onPreExecute of the same task, so it is set by the time this
                // runs.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getActivity(),"Check Connection",Toast.LENGTH_SHORT).show();
                    return;
                }
                try{
                    JSONObject obj = new JSONObject(s);
                    // Only a status of "1" counts as success. A missing status gives an empty
                    // string and falls to the invalid-credentials branch.
                    if(obj.optString("status").equalsIgnoreCase("1")){
                        String authtoken= obj.optString("admin_auth");
                        SharedPreferences ssp=PreferenceManager.getDefaultSharedPreferences(getContext());
                        // Each value is written with its own edit and apply. Keys missing from the
                        // reply are stored as empty strings by optString.
                        ssp.edit().putString("admin_auth", authtoken).apply();
                        ssp.edit().putString("userType",obj.optString("user_type")).apply();
                        ssp.edit().putString("school", obj.optString("school_name")).apply();
                        Intent intent=new Intent(getActivity(),MainActivity.class);
                        startActivity(intent);
                        // Finishing the host activity means a back press from MainActivity does
                        // not return to this sign-in screen.
                        getActivity().finish();
                    }else {
                        Toast.makeText(getActivity(),"Invalid username or password",Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Server Error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(getActivity());
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(admin_id.getText().toString().trim(),password.getText().toString().trim());
    }

    /**
     * Builds a dialog that neither back nor an outside touch can close, so one of its two buttons
     * must be used.
     */
    public void showDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.update_dialog_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button update_btn = (Button) dialog.findViewById(R.id.update_btn);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page with a view intent. The dialog stays open, so returning to
                // the app still shows it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.myschool")));
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After dismissing, the host activity handles a back press as if the user had
                // pressed back.
                getActivity().onBackPressed();
            }
        });
        dialog.show();
    }
    /**
     * Shows a short message anchored to admin_f_ll, with its text recolored and set to 15 scaled
     * pixels.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(admin_f_ll, message, Snackbar.LENGTH_SHORT); //Snackbar.LENGTH_LONG if you want longer time for the error message
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
