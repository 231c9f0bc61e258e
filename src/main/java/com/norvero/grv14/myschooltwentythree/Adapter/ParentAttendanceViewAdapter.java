/*
 * Feeds a RecyclerView with one row per ParentAttendanceViewBean, inflated from
 * parent_attendance_list, showing the date, the subject and one attendance word. The word comes
 * from three flag strings on the bean, checked in a fixed order.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.ParentAttendanceViewBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.List;

/**
 * Lists attendance entries: date, subject, and whether the student was present, absent or on leave.
 */
public class ParentAttendanceViewAdapter extends RecyclerView.Adapter<ParentAttendanceViewAdapter.ViewHolder> {
    private List<ParentAttendanceViewBean> items;
    Context context;

    public ParentAttendanceViewAdapter(Context context, List<ParentAttendanceViewBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_attendance_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows map one to one onto items, in list order.
        final ParentAttendanceViewBean item = items.get(position);
        holder.txt_date.setText(item.getDate());
        holder.txt_subject.setText(item.getSubject());
        // The backend marks the one that applies with "1".
        if (item.getPresent().equals("1")) {
            holder.txt_attendance.setText("Present");
        } else if (item.getAbsent().equals("1")) {
            holder.txt_attendance.setText("Absent");
        } else if (item.getLeave().equals("1")) {
            holder.txt_attendance.setText("Leave");
        } else {
            // A recycled view still holds the previous row's word, so setting "" here stops a bean
            // with no flag from showing an old value.
            holder.txt_attendance.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size; an empty list shows nothing.
        return items.size();
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_date, txt_subject, txt_attendance;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_date = (TextView) itemView.findViewById(R.id.date);
            txt_subject = (TextView) itemView.findViewById(R.id.subject);
            txt_attendance = (TextView) itemView.findViewById(R.id.attendance);
        }
    }
}
