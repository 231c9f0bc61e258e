/*
 * Shows a list of SpinnerBean rows in teacher_attendance_list, one row per bean, putting its id,
 * name and parent id into the serial number, name and date views. onBindViewHolder tags each row
 * with its bean. The adapter is the click listener for every row and, after a 200 ms delay, passes
 * that tagged bean to the listener given to setOnItemClickListener. updateList swaps in a new list
 * and redraws every row, and edit and delete listeners can be set and are kept in their own
 * fields.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.SpinnerBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttendanceAdapter extends RecyclerView.Adapter<TeacherAttendanceAdapter.ViewHolder> implements View.OnClickListener {
    private onEditItemClickListener onEditItemClickListener;
    private onDeleteItemClickListener onDeleteItemClickListener;
    /**
     * Typed as AddClassAdapter's listener interface. onClick calls its onItemClick with the row
     * view and the row's tagged SpinnerBean.
     */
    private AddClassAdapter.OnItemClickListener onItemClickListener;
    Context context;
    private List<SpinnerBean> items;
    public TeacherAttendanceAdapter(Context context, List<SpinnerBean> items) {
        this.context = context;
        this.items = items;
    }
    /**
     * Replaces the reference rather than copying, so later changes to the passed list show after
     * the next notify. notifyDataSetChanged rebinds every visible row because no finer change is
     * known.
     */
    public void updateList(ArrayList<SpinnerBean> list){
        items = list;
        notifyDataSetChanged();
    }



    public void setOnItemClickListener(AddClassAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnEditItemClickListener(onEditItemClickListener onEditItemClickListener) {
        this.onEditItemClickListener = onEditItemClickListener;
    }
    public void setOnDeleteItemClickListener(onDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_attendance_list, parent, false);
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SpinnerBean item = items.get(position);
        holder.txt_sno.setText(item.getId());
        holder.txt_name.setText(item.getName());
        // The date view shows the bean's parent id field.
        holder.txt_date.setText(item.getParent_id());
        holder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onClick(final View v) {
        // With no listener set, there is no callback. The tag is read when the delayed Runnable
        // runs, 200 ms after the click, on a Handler tied to the clicking thread's looper.
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (SpinnerBean) v.getTag());
                }
            }, 200);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SpinnerBean obj);
    }

    public interface onEditItemClickListener {
        void onEdit(SpinnerBean obj, int position);
    }

    public interface onDeleteItemClickListener {
        void onDelete(SpinnerBean obj, int position);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_sno, txt_name, txt_date;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_sno = (TextView) itemView.findViewById(R.id.sno);
            txt_name = (TextView) itemView.findViewById(R.id.name);
            txt_date = (TextView) itemView.findViewById(R.id.date);
        }
    }

}
