/*
 * Shows the Message screen: a RecyclerView from the recycler_fragment layout, under an action bar
 * whose up arrow acts as back.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.norvero.grv14.myschooltwentythree.Adapter.MessagesAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.MessageBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity {
    private RecyclerView main_recycler;
    private MessagesAdapter main_adapter;
    private LinearLayoutManager llm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Message");
        init();
    }

    /**
     * Binds main_recycler, which setAdapter relies on, so this must run first.
     */
    private void init() {
        main_recycler = (RecyclerView) findViewById(R.id.main_recycler);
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
     * Each call builds a new layout manager and MessagesAdapter over the given list and sets both
     * on the recycler.
     */
    private void setAdapter(ArrayList<MessageBean> list) {
        llm = new LinearLayoutManager(getApplicationContext());
        main_adapter = new MessagesAdapter(getApplicationContext(), list);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }
}
