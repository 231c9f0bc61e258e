/*
 * Runs the teacher login screen: tapping continue checks connectivity and that both fields are
 * filled, then sends the faculty id and password through ApiCaller on a background AsyncTask. The
 * progress dialog in pd is shared between the task's pre- and post-execute steps. A reply with
 * status "1" stores auth tokens and class details in default SharedPreferences and replaces the
 * host activity with MainActivity. Other replies show a toast.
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
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherFragment extends Fragment {
    private View mainview;
    private EditText faculty_id, password;
    private Button continues;
    /**
     * Anchor view for show_snackbar.
     */
    LinearLayout teacher_f_ll;
    private ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.teacher_fragment, container, false);
        init();
        return mainview;
    }

    /**
     * Must run after inflation, because every lookup searches mainview.
     */
    private void init() {
        faculty_id = mainview.findViewById(R.id.faculty_id);
        password = mainview.findViewById(R.id.password);
        continues = mainview.findViewById(R.id.continues_teacher);
        teacher_f_ll = mainview.findViewById(R.id.teacher_f_ll);

        continues.setOnClickListener(view -> {
            validate();
        });
    }

    /**
     * Checks connectivity first, then the id, then the password, and reports only the first
     * failure. The untrimmed text is tested, so a field of only spaces passes and is sent as an
     * empty string after trimming.
     */
    private void validate() {
        if (Constants.isConnected(getActivity())) {
            if (faculty_id.getText().toString().equals("")) {
                show_snackbar("Please enter teacher id");
            } else if (password.getText().toString().equals("")) {
                show_snackbar("Please enter teacher password");
            } else {
                login();
            }
        } else {
            Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the parent login, only two arguments are passed, id and password, which map to
     * strings[0] and strings[1].
     */
    private void login() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().getTeacherLogin(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Closed before the reply is examined so the dialog never stays up, whatever the
                // outcome.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getActivity(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // A missing "status" key reads as an empty string through optString and is
                    // treated as invalid credentials.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        // Reply key names differ from the stored names: "user_type" becomes
                        // "userType", "school_name" becomes "school" and "ClassName" becomes
                        // "className". The keys "userType", "class_id" and "section_id" are also
                        // written by ParentFragment, so the most recent login of either kind
                        // decides their values.
                        String authtoken = obj.optString("admin_auth");
                        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(getContext());
                        ssp.edit().putString("admin_auth", authtoken).apply();
                        ssp.edit().putString("teacher_auth", obj.optString("teacher_auth")).apply();
                        ssp.edit().putString("userType", obj.optString("user_type")).apply();
                        ssp.edit().putString("school", obj.optString("school_name")).apply();
                        ssp.edit().putString("class_id", obj.optString("class_id")).apply();
                        ssp.edit().putString("section_id", obj.optString("section_id")).apply();
                        ssp.edit().putString("teacher_id", obj.optString("teacher_id")).apply();
                        ssp.edit().putString("className", obj.optString("ClassName")).apply();
                        // The host activity is finished right after starting MainActivity, so back
                        // navigation does not return to this form.
                        startActivity(new Intent(getActivity(), MainActivity.class));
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
                // Created on the main thread before the background call. It is read back in
                // onPostExecute.
                pd = new ProgressDialog(getActivity());
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(faculty_id.getText().toString().trim(), password.getText().toString().trim());
    }

    /**
     * Shows the message on teacher_f_ll with yellow 15sp text by restyling the snackbar's built-in
     * text view.
     */
    public void show_snackbar(String message) {
        Snackbar snackbar = Snackbar.make(teacher_f_ll, message, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15f);
        snackbar.show();
    }
}
