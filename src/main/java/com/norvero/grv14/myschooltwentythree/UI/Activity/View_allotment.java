/*
 * Fetches the allotment table once on create and lists each row in a recycler. onCreate checks
 * connectivity and calls allotment with "1", which becomes the single request parameter. The task
 * shows a progress dialog, turns the Data array into beans numbered from 1, and only then attaches
 * the layout manager and adapter. When the status is not "1", no adapter is set and the screen
 * stays blank.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.norvero.grv14.myschooltwentythree.Adapter.Teacher_Subject_Allotment_Adapter;
import com.norvero.grv14.myschooltwentythree.Bean.Teacher_Subject_Allotment_Bean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;
import com.norvero.grv14.myschooltwentythree.api.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin screen listing which teacher teaches which subject in which class and section.
 */
public class View_allotment extends AppCompatActivity {
    private RecyclerView main_recycler;
    private ProgressDialog pd;
    /**
     * Rows are only appended here; the list is filled once per screen because allotment runs only
     * from onCreate.
     */
    private ArrayList<Teacher_Subject_Allotment_Bean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View Allotment");
        getSupportActionBar().setElevation(0);
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
        if (Constants.isConnected(getApplicationContext())) {
            // The literal "1" is the is_active value handed to teacher_allotment_table.
            allotment("1");
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet", Toast.LENGTH_SHORT).show();
        }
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

    private void allotment(String is_active) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return ApiCaller.getCaller().teacher_allotment_table(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject inner_obj = jsonArray.getJSONObject(i);
                            // Each row is numbered from its position plus one, so the first
                            // allotment reads "1", then its teacher, class, section and subject
                            // names.
                            list.add(new Teacher_Subject_Allotment_Bean(String.valueOf(i + 1), inner_obj.optString("teacher_name"),
                                    inner_obj.optString("class_name"), inner_obj.optString("section_name"), inner_obj.optString("subject_name")));
                        }
                        // The layout manager is set only on success; without one a RecyclerView
                        // lays out no rows.
                        main_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        main_recycler.setAdapter(new Teacher_Subject_Allotment_Adapter(getApplicationContext(), list));
                    }
                } catch (JSONException e) {
                    // On a parse error the dialog is already dismissed and no rows are shown.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd = new ProgressDialog(View_allotment.this);
                pd.setMessage("Loading.....");
                pd.show();
            }
        }.execute(is_active);
    }
}
