/*
 * Lets a teacher pick students from a multi-select spinner and send one message to their parents.
 * onCreate loads the student list with the teacher's auth token. The spinner's selectedIndices
 * callback maps picked positions to student ids in selected_id. The send button checks the
 * connection, the selection and the text, then posts the message with the teacher id. Each network
 * call runs in an AsyncTask whose onPostExecute reads a JSON answer, where status "1" means
 * success.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.Utils.MultipleSelectionSpinner;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one message to the parents of the students the teacher picks.
 */
public class SendMessageActivity extends AppCompatActivity implements MultipleSelectionSpinner.OnMultipleItemsSelectedListener {
    private MultipleSelectionSpinner student_spinner;
    private ProgressBar student_progress;
    private EditText message;
    private Button send;
    private LinearLayout send_message_ll;
    /**
     * Created anew in each sendMessage's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pd;
    /**
     * Both are read once from preferences in onCreate; an absent key gives an empty string, which
     * is still sent.
     */
    private String teacher_auth, teacher_id;
    /**
     * Filled in step with student_list_string, the spinner's items, so a picked index indexes
     * student_list directly.
     */
    private ArrayList<SpinnerBean> student_list = new ArrayList<>();
    /**
     * Names only, in the same order, since the spinner takes plain strings.
     */
    private ArrayList<String> student_list_string = new ArrayList<>();
    /**
     * Student ids of the current pick, rebuilt in full on every selection change.
     */
    private ArrayList<String> selected_id = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacher_auth = PreferenceManager.getDefaultSharedPreferences(this).getString("teacher_auth", "");
        teacher_id = PreferenceManager.getDefaultSharedPreferences(this).getString("teacher_id", "");
        setContentView(R.layout.send_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Message Parents");
        getSupportActionBar().setElevation(0);
        init();
        // Without a connection the list is never loaded and the spinner stays empty, so nothing
        // can be picked until the screen is opened again.
        if (Constants.isConnected(getApplicationContext())) {
            student_spinner();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        send_message_ll = findViewById(R.id.send_message_ll);
        student_spinner = findViewById(R.id.students);
        student_spinner.setListener(this);
        student_progress = findViewById(R.id.student_progress);
        message = findViewById(R.id.message);
        send = findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Constants.isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                } else if (selected_id.size() == 0) {
                    show_snackbar("Select students");
                } else if (message.getText().toString().trim().equals("")) {
                    show_snackbar("Enter message");
                } else {
                    // A copy is passed, so a pick changed while the request runs does not alter
                    // the ids being sent.
                    sendMessage(new ArrayList<>(selected_id), message.getText().toString().trim());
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
    public void selectedIndices(List<Integer> indices) {
        // Example: indices [0, 2] give the ids of student_list's first and third entries, in that
        // order.
        selected_id.clear();
        for (int i : indices) {
            selected_id.add(student_list.get(i).getId());
        }
    }

    /**
     * Only indices are used; the names are ignored.
     */
    @Override
    public void selectedStrings(List<String> strings) {
    }

    /**
     * Called only from onCreate, so both lists are still empty when it appends to them.
     */
    private void student_spinner() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().students(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                student_progress.setVisibility(View.GONE);
                try {
                    // A null answer is treated as a network failure.
                    if (s != null) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inner_obj = jsonArray.getJSONObject(i);
                                student_list.add(new SpinnerBean(inner_obj.optString("id"), inner_obj.optString("student_name")));
                                student_list_string.add(inner_obj.optString("student_name"));
                            }
                            student_spinner.setItems(student_list_string);
                        } else {
                            // A status other than 1 shows the server's message and leaves the
                            // spinner without items.
                            show_snackbar(jsonObject.optString("message"));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the progress bar is already hidden.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                student_progress.setVisibility(View.VISIBLE);
            }
        }.execute(teacher_auth);
    }

    private void sendMessage(final ArrayList<String> ids, String text) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the trimmed text and strings[1] the teacher id, in the order
                // passed to execute.
                return ApiCaller.getCaller().ParentMessage(ids, strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    if (s != null) {
                        JSONObject obj = new JSONObject(s);
                        if (obj.optString("status").equalsIgnoreCase("1")) {
                            // The text is cleared only on success, so a failed send keeps it for
                            // another try; the selection is kept in both cases.
                            message.setText("");
                            Toast.makeText(getApplicationContext(), "Message Sent", Toast.LENGTH_SHORT).show();
                        } else {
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
                pd = new ProgressDialog(SendMessageActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(text, teacher_id);
    }

    /**
     * Shows msg anchored on send_message_ll, with the text recoloured and resized; used for both
     * validation errors and server messages.
     */
    public void show_snackbar(String msg) {
        Snackbar snackbar = Snackbar.make(send_message_ll, msg, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.yellow));
        textView.setTextSize(15);
        snackbar.show();
    }
}
