/*
 * Shows a fixed menu of five teacher actions in a RecyclerView through TeacherOptionAdapter, with
 * the fragment as the click listener. onItemClick starts an activity chosen by the tapped item's
 * id string. Row order and id order differ, so dispatch depends only on the ids.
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
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddStudentActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MyAttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.SendMessageActivity;

import java.util.ArrayList;

public class TeachersOptionFragment extends Fragment implements TeacherOptionAdapter.OnItemClickListener {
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
     * Called from onCreateView after inflation, because the recycler is looked up inside mainview.
     */
    private void init() {
        main_recycler = mainview.findViewById(R.id.main_recycler);
        setAdapter(list());
    }

    /**
     * Registers this fragment as listener before attaching the adapter, so every row tap reaches
     * onItemClick.
     */
    private void setAdapter(ArrayList<OptionBean> list) {
        llm = new LinearLayoutManager(getActivity());
        main_adapter = new TeacherOptionAdapter(getActivity(), list);
        main_adapter.setOnItemClickListener(this);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }

    /**
     * Rows appear in the order 3, 1, 2, 4, 5 by id. "Add Student" is shown first but carries id
     * "3". Reordering rows is harmless, but changing an id needs the matching branch in
     * onItemClick changed too.
     */
    private ArrayList<OptionBean> list() {
        ArrayList<OptionBean> list = new ArrayList<>();
        list.add(new OptionBean("3", "", "Add Student", "Add Students of Your Class"));
        list.add(new OptionBean("1", "", "Attendance", "Submit Student Attendance "));
        list.add(new OptionBean("2", "", "Report Card", "Make Report Card Of Students"));
        list.add(new OptionBean("4", "", "Message Parents", "Message Parents About Performance"));
        list.add(new OptionBean("5", "", "Your Attendance", "Submit Your Attendance to School"));
        return list;
    }

    @Override
    public void onItemClick(View view, OptionBean viewModel) {
        // A null item is ignored, so no activity starts.
        if (viewModel != null) {

            // Each id starts one screen. For example, the first row, "Add Student" with id "3",
            // opens AddStudentActivity, and "Your Attendance" with id "5" opens
            // MyAttendanceActivity. An id with no branch does nothing.
            if (viewModel.getId().equalsIgnoreCase("1")) {
                Intent in = new Intent(getActivity(), AttendanceActivity.class);
                startActivity(in);
            } else if (viewModel.getId().equalsIgnoreCase("2")) {
                Intent in = new Intent(getActivity(), ReportCardActivity.class);
                startActivity(in);
            } else if (viewModel.getId().equalsIgnoreCase("3")) {
                Intent in = new Intent(getActivity(), AddStudentActivity.class);
                startActivity(in);
            } else if (viewModel.getId().equalsIgnoreCase("4")) {
                Intent in = new Intent(getActivity(), SendMessageActivity.class);
                startActivity(in);
            } else if (viewModel.getId().equalsIgnoreCase("5")) {
                Intent in = new Intent(getActivity(), MyAttendanceActivity.class);
                startActivity(in);
            }
        }
    }
}
