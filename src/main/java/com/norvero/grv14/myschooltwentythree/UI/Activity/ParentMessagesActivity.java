/*
 * Lists the messages for the signed-in parent. onCreate reads parent_auth from the default shared
 * preferences and sets up the action bar, then starts MessageList if a connection is available.
 * MessageList's background task sends that token to the API. On the main thread it turns each Data
 * entry into a MessageBean, and setAdapter binds the list with a divider between rows. The
 * progress dialog pd is created by the task and dismissed either by the task or by onDestroy.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.MessagesAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.MessageBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.Utils.SimpleDividerItemDecoration;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentMessagesActivity extends AppCompatActivity {

    private RecyclerView main_recycler;
    private LinearLayoutManager llm;
    private MessagesAdapter main_adapter;
    private ProgressDialog pd;
    /**
     * Parsed messages are appended here. The same list object is given to the adapter.
     */
    private ArrayList<MessageBean> list = new ArrayList<>();
    private String parent_auth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives an empty string, and that value is sent to the API as it is.
        parent_auth= PreferenceManager.getDefaultSharedPreferences(this).getString("parent_auth","");
        setContentView(R.layout.recycler_fragment);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Message List");
        getSupportActionBar().setElevation(0);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        // When offline only a toast is shown and no retry is made.
        if (Constants.isConnected(getApplicationContext())) {
            MessageList();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ParentMessagesActivity.this.onBackPressed();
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
    private void setAdapter(ArrayList<MessageBean> list) {
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new MessagesAdapter(getApplicationContext(), list);
        main_recycler.setHasFixedSize(true);
        // addItemDecoration adds to the decorations already present. Here setAdapter runs once per
        // successful reply and MessageList only from onCreate, so a single divider is added.
        main_recycler.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }
    private void MessageList() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return ApiCaller.getCaller().ParentMessageList(strings[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only a status of "1", ignoring case, fills the list. Any other status shows
                    // nothing and no message.
                    if (obj.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jaray = obj.getJSONArray("Data");
                        for (int i = 0; i < jaray.length(); i++) {
                            // getJSONObject throws on an entry that is not an object, which jumps
                            // to the catch and drops the whole list. Missing fields only become
                            // empty strings, so a row without teacher_name is shown as "Teacher -
                            // ".
                            JSONObject inner_obj = jaray.getJSONObject(i);
                            list.add(new MessageBean("", "Teacher - " + inner_obj.optString("teacher_name"), inner_obj.optString("message")));
                        }
                        setAdapter(list);
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, and the recycler is left without an adapter.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(ParentMessagesActivity.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(parent_auth);
    }
}
