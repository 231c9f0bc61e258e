/*
 * Shows a fixed menu of four parent actions in a RecyclerView through TeacherOptionAdapter. The
 * fragment registers itself as the adapter's click listener, and onItemClick picks the activity to
 * start from the tapped item's id string.
 */
package com.norvero.grv14.myschooltwentythree.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.grv14.myschooltwentythree.Adapter.TeacherOptionAdapter;
import com.norvero.grv14.myschooltwentythree.Bean.OptionBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentAttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentMessagesActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.SubmitFeesActivity;

import java.util.ArrayList;

public class ParentOptionFragment extends Fragment implements TeacherOptionAdapter.OnItemClickListener {
    private View mainview;
    private LinearLayoutManager llm;
    private TeacherOptionAdapter main_adapter;
    private RecyclerView main_recycler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.recycler_fragment, container, false);
        init();
        return mainview;
    }

    /**
     * Must run after inflation, because it looks up the recycler inside mainview.
     */
    private void init() {
        main_recycler = mainview.findViewById(R.id.main_recycler);
        setAdapter(list());
    }

    /**
     * A LinearLayoutManager built with only a context lays rows out vertically.
     */
    private void setAdapter(ArrayList<OptionBean> list) {
        llm = new LinearLayoutManager(getActivity());
        main_adapter = new TeacherOptionAdapter(getActivity(), list);
        // Without this registration, taps on rows would not reach onItemClick.
        main_adapter.setOnItemClickListener(this);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    /**
     * The first argument ("1" to "4") is the key that onItemClick matches. Changing an id here
     * needs the matching branch changed too.
     */
    private ArrayList<OptionBean> list() {
        ArrayList<OptionBean> list = new ArrayList<>();
        list.add(new OptionBean("1", "", "View Attendance", "View Attendance of Your Son/Daughter"));
        list.add(new OptionBean("2", "", "View Report Card", "View Performance of Your Son/Daughter"));
        list.add(new OptionBean("3", "", "See Messages", "View Messages From Teacher"));
        list.add(new OptionBean("4", "", "Pay Fees", "Pay Your Son/Daughter's fees Online"));
        return list;
    }

    @Override
    public void onItemClick(View view, OptionBean viewModel) {
        if (viewModel.getId().equalsIgnoreCase("1")) {
            Intent in = new Intent(getActivity(), ParentAttendanceActivity.class);
            startActivity(in);
        } else if (viewModel.getId().equalsIgnoreCase("2")) {
            Intent in = new Intent(getActivity(), ParentReportCardActivity.class);
            startActivity(in);
        } else if (viewModel.getId().equalsIgnoreCase("3")) {
            Intent in = new Intent(getActivity(), ParentMessagesActivity.class);
            startActivity(in);
        } else if (viewModel.getId().equalsIgnoreCase("4")) {
            Intent in = new Intent(getActivity(), SubmitFeesActivity.class);
            startActivity(in);
        }
    }
}
