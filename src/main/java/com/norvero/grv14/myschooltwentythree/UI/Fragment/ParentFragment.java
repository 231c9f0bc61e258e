/*
 * Runs the parent login screen: tapping continue checks connectivity and that both fields are
 * filled, then sends the parent id, password and Firebase Instance ID token through ApiCaller on a
 * background AsyncTask. The shared field pd carries the progress dialog from the task's
 * pre-execute step to its post-execute step. A reply with status "1" writes the session values
 * into default SharedPreferences and swaps the host activity for MainActivity. Any other reply
 * ends in a toast. A second button opens the parent signup screen.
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
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentSignupActivity;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentFragment extends Fragment {
    private View mainview;
    private String version_code_;
    private EditText parent_id, password;
    private Button continues, parent_sign;
    private LinearLayout parent_ll;
    /**
     * Created anew for each login in onPreExecute and dismissed in onPostExecute, so both
     * callbacks of the anonymous task must see the same instance through this field.
     */
    private ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainview = inflater.inflate(R.layout.parent_fragment, container, false);
        parent_id = mainview.findViewById(R.id.parent_id);
        password = mainview.findViewById(R.id.password);
        continues = mainview.findViewById(R.id.continues);
        parent_sign = mainview.findViewById(R.id.parent_signup);
        parent_ll = mainview.findViewById(R.id.parent_ll);
        FirebaseDatabase.getInstance().getReference().child("Version Code");

        // Only reaches login once validate has passed its connectivity and empty-field checks.
        continues.setOnClickListener(view -> {
            validate();
        });

        parent_sign.setOnClickListener(view -> {
            Intent in = new Intent(getActivity(), ParentSignupActivity.class);
            startActivity(in);
        });

        return mainview;
    }

    /**
     * Checks run in a fixed order (connection, then id, then password), and only the first failure
     * is reported. The emptiness test uses the untrimmed text, so a field of only spaces passes
     * here and is sent as an empty string after login trims it.
     */
    private void validate() {
        if (Constants.isConnected(getActivity())) {
            if (parent_id.getText().toString().equals("")) {
                show_snackbar("Please enter parent id");
            } else if (password.getText().toString().equals("")) {
                show_snackbar("Please enter parent password");
            } else {
                login();
            }
        } else {
            Toast.makeText(getActivity(), "Check Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The execute arguments are id, password and token in that order, matching strings[0],
     * strings[1] and strings[2] in doInBackground.
     */
    private void login() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Runs off the main thread; a null reply is handled in onPostExecute as a
                // connection failure.
                return ApiCaller.getCaller().getParentLogin(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before any branch so the dialog closes on every outcome, including
                // null and unparsable replies.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getActivity(), "Check Connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // optString yields an empty string for a missing key, so a reply without
                    // "status" falls into the invalid-credentials branch.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        // The reply key is spelled "authTocken" and is stored under "parent_auth".
                        String authtoken = obj.optString("authTocken");
                        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(getContext());
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so MainActivity can read these values as soon as it starts.
                        // Missing reply keys are stored as empty strings.
                        ssp.edit().putString("parent_auth", authtoken).apply();
                        ssp.edit().putString("userType", obj.optString("userType")).apply();
                        ssp.edit().putString("section_id", obj.optString("section_id")).apply();
                        ssp.edit().putString("student_id", obj.optString("student_id")).apply();
                        ssp.edit().putString("class_id", obj.optString("class_id")).apply();
                        ssp.edit().putString("student_name", obj.optString("student_name")).apply();
                        // The reply's "fees" is stored under "class_fees".
                        ssp.edit().putString("class_fees", obj.optString("fees")).apply();
                        ssp.edit().putString("roll_no", obj.optString("roll_no")).apply();
                        ssp.edit().putString("parent_email", obj.optString("parent_email")).apply();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        // Finishing the host activity keeps the login screen out of the back stack
                        // once MainActivity opens.
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "Invalid username or password", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the dialog is showing before
                // the network call starts.
                pd = new ProgressDialog(getActivity());
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(parent_id.getText().toString().trim(), password.getText().toString().trim(), FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Anchors the snackbar to parent_ll and restyles its built-in text view, found by the support
     * library id, with yellow text at 15sp. setTextSize with one float argument uses sp units.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(parent_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15f);
        snackbar.show();
    }
}
