/*
 * Displays teacher subject allotments, one row per Teacher_Subject_Allotment_Bean, filling the
 * serial number, teacher, class, section and subject text views in
 * teacher_subject_allotment_layout from the bean's getters. Each row is registered for clicks with
 * this adapter, and no tag is set on the row.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.Teacher_Subject_Allotment_Bean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;

public class Teacher_Subject_Allotment_Adapter extends RecyclerView.Adapter<Teacher_Subject_Allotment_Adapter.ViewHolder> implements View.OnClickListener {
    Context context;
    /**
     * Kept by reference. The caller's list is read on each bind and count, so changes to it appear
     * after the caller notifies the adapter.
     */
    private ArrayList<Teacher_Subject_Allotment_Bean> teacher_subject_allotment_beans;

    public Teacher_Subject_Allotment_Adapter(Context context, ArrayList<Teacher_Subject_Allotment_Bean> teacher_subject_allotment_beans) {
        this.context = context;
        this.teacher_subject_allotment_beans = teacher_subject_allotment_beans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_subject_allotment_layout, parent, false);
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(Teacher_Subject_Allotment_Adapter.ViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, which is the list's size at
        // that time.
        final Teacher_Subject_Allotment_Bean item = teacher_subject_allotment_beans.get(position);
        holder.sl_no_.setText(item.getSl_());
        holder.teacher_.setText(item.getTeacher_());
        holder.class_.setText(item.getClass_());
        holder.section_.setText(item.getSection_());
        holder.subject_.setText(item.getSubject_());

    }

    @Override
    public int getItemCount() {
        return teacher_subject_allotment_beans.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the five text views once per inflated row, so binding only sets text.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView sl_no_ , teacher_ , class_ , section_ , subject_;

        public ViewHolder(View itemView) {
            super(itemView);
            sl_no_ = (TextView) itemView.findViewById(R.id.sl_no_);
            teacher_ = (TextView) itemView.findViewById(R.id.teacher_);
            class_ = (TextView) itemView.findViewById(R.id.class_);
            section_ = (TextView) itemView.findViewById(R.id.section_);
            subject_ = (TextView) itemView.findViewById(R.id.subject_);
        }
    }
}
