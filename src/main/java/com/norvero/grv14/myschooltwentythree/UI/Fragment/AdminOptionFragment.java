/*
 * Presents the admin's options as a vertical list and opens the matching screen when a row is
 * tapped. onCreateView inflates a layout holding a RecyclerView. init builds the fixed option
 * list, and setAdapter binds it through TeacherOptionAdapter with this fragment as the click
 * listener. Each row carries a string id, and onItemClick routes by that id alone, so display
 * order and routing are independent of each other.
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
import com.norvero.grv14.myschooltwentythree.Admin_map;
import com.norvero.grv14.myschooltwentythree.Bean.OptionBean;
import com.norvero.grv14.myschooltwentythree.R;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddClassActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddSectionActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddSubjectActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddTeacherActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.Add_Driver;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AdminReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AlotSubjectsTeachers;
import com.norvero.grv14.myschooltwentythree.UI.Activity.FeesListingActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.StudentAttendanceAdminActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.TeacherAttendenceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.View_allotment;

import java.util.ArrayList;

/**
 * Implements the adapter's click callback, so row taps come back to onItemClick.
 */
public class AdminOptionFragment extends Fragment implements TeacherOptionAdapter.OnItemClickListener {
    private View mainview;
    private RecyclerView main_recycler;
    private LinearLayoutManager llm;
    private TeacherOptionAdapter main_adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainview = inflater.inflate(R.layout.recycler_fragment,container,false);
        init();
        return mainview;
    }
    private void init(){
        main_recycler = (RecyclerView)mainview.findViewById(R.id.main_recycler);
        setAdapter(list());
    }
    /**
     * Creates a new layout manager and adapter on each call. This fragment is registered as the
     * click listener before the adapter is attached to the RecyclerView.
     */
    private void setAdapter(ArrayList<OptionBean> list){
        llm = new LinearLayoutManager(getActivity());
        main_adapter = new TeacherOptionAdapter(getActivity(),list);
        main_adapter.setOnItemClickListener(this);
        main_recycler.hasFixedSize();
        main_recycler.setLayoutManager(llm);
        main_recycler.setAdapter(main_adapter);
    }
    /**
     * Rows appear in the order they are added, not by id: the first row has id "2" and the third
     * has id "1". Each id must match a branch in onItemClick, or tapping that row does nothing.
     */
    private ArrayList<OptionBean> list(){
        ArrayList<OptionBean> list = new ArrayList<>();
        // Each row is built as id, an empty second argument, title, then subtitle.
        list.add(new OptionBean("2",""
                ,"Add Class","Add Classes of Your School"));
        list.add(new OptionBean("3",""
                ,"Add Section","Add Section of each Classes"));
        list.add(new OptionBean("1",""
                ,"Add Teacher","Add Teachers of Your School"));
        list.add(new OptionBean("4",""
                ,"Add Subjects","Add Subject to each Class"));
        list.add(new OptionBean("12",""
                ,"Add Driver","Add your driver to track your school buses"));
        list.add(new OptionBean("5",""
                ,"Alot Subjects/Class","Alot Classes/Subjects to Teachers"));
        list.add(new OptionBean("7",""
                ,"Teacher's Attendance","See Teacher's Attendance"));
        list.add(new OptionBean("9",""
                ,"View Student Attendance","View Attendance of Every student"));
        list.add(new OptionBean("8",""
                ,"View Report Card","View Report card of Every student"));
        list.add(new OptionBean("10",""
                ,"View allotment","See which subject alloted to which teacher"));
        list.add(new OptionBean("6",""
                ,"Fees List","See Fees List of Student"));
        list.add(new OptionBean("11",""
                ,"Track bus","Track your school bus"));
        return list;
    }


    /**
     * Compares the row's id against each known value in turn; an unknown id or a null item starts
     * nothing. For example, tapping the third row, whose id is "1", starts AddTeacherActivity.
     */
    @Override
    public void onItemClick(View view, OptionBean viewModel) {
        if(viewModel != null) {
            // equalsIgnoreCase behaves like equals for these digit-only ids.
            if (viewModel.getId().equalsIgnoreCase("1")) {
                // Every branch starts its activity with a bare intent, so the target screens
                // receive no extras from this fragment.
                Intent in = new Intent(getActivity(), AddTeacherActivity.class);
                startActivity(in);
            } else if (viewModel.getId().equalsIgnoreCase("2")) {
                Intent in = new Intent(getActivity(), AddClassActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("3")) {
                Intent in = new Intent(getActivity(), AddSectionActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("4")) {
                Intent in = new Intent(getActivity(), AddSubjectActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("5")) {
                Intent in = new Intent(getActivity(), AlotSubjectsTeachers.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("6")) {
                Intent in = new Intent(getActivity(), FeesListingActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("7")) {
                Intent in = new Intent(getActivity(), TeacherAttendenceActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("8")) {
                Intent in = new Intent(getActivity(), AdminReportCardActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("9")) {
                Intent in = new Intent(getActivity(),StudentAttendanceAdminActivity.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("10")) {
                Intent in = new Intent(getActivity(),View_allotment.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("11")) {
                Intent in = new Intent(getActivity(),Admin_map.class);
                startActivity(in);
            }else if (viewModel.getId().equalsIgnoreCase("12")) {
                Intent in = new Intent(getActivity(),Add_Driver.class);
                startActivity(in);
            }
        }
    }
}
