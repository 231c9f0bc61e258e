/*
 * Lists students for attendance, one row each with id, name, mobile and a present/absent/leave
 * radio group. A radio change replaces that student's bean in the shared items list with a new one
 * whose chosen flag is "1" and other two flags "0", so the list holds the latest choices. list()
 * then copies every bean out for the caller, with the sixth constructor field set to "". A tap on
 * a row reaches the item listener through the adapter's onClick after 200 ms, using the bean
 * stored in the row tag.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.Attendance_Bean_;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> implements View.OnClickListener {
    private RadioButton selectedRadioButton;
    private List<Attendance_Bean_> items  ;
    Context context;
    private AttendanceAdapter.OnItemClickListener onItemClickListener;
    private String present="1";
    private String absent="0";
    private String leave="0";

    public AttendanceAdapter(Context mContext, List<Attendance_Bean_> items) {
        this.context = mContext;

        this.items = items;

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Attendance_Bean_ obj);
    }

    @Override
    public AttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_list, parent, false);
        v.setOnClickListener(this);
        AttendanceAdapter.ViewHolder vh = new AttendanceAdapter.ViewHolder(v);
        return vh;
    }
    /**
     * Builds new beans in a new list instead of returning items, so callers can change the result
     * without touching the rows on screen; each copy gets "" as its sixth field.
     */
    public ArrayList<Attendance_Bean_> list() {

        ArrayList<Attendance_Bean_> myList = new ArrayList<>();
        for (Attendance_Bean_ rb: items) {
            myList.add(new Attendance_Bean_(rb.getId(), rb.getName(),rb.getPresent(),rb.getAbsent(),rb.getLeave(),"",rb.getMobile(),rb.getFcm()));
        }
        return myList;
    }

    @Override
    public void onBindViewHolder(final AttendanceAdapter.ViewHolder holder, int position) {
        final Attendance_Bean_ p = items.get(position);

        holder.id.setText(p.getId());
        holder.mobile.setText(p.getMobile());
        // A recycled row still carries the listener of the student it showed before; it must not
        // hear the checks below.
        holder.r_group.setOnCheckedChangeListener(null);
        // The first flag equal to "1", tested as present, then absent, then leave, picks the
        // checked button; e.g. present "0", absent "1", leave "1" shows absent. If no flag is "1",
        // the buttons keep the state the recycled row had.
        if(p.getPresent().equalsIgnoreCase("1")) {
            holder.present.setChecked(true);
            holder.absent.setChecked(false);
            holder.leave.setChecked(false);
        }else if(p.getAbsent().equalsIgnoreCase("1")) {
            holder.present.setChecked(false);
            holder.absent.setChecked(true);
            holder.leave.setChecked(false);
        }else if(p.getLeave().equalsIgnoreCase("1")) {
            holder.present.setChecked(false);
            holder.absent.setChecked(false);
            holder.leave.setChecked(true);
        }
        holder.name.setText(p.getName());

        // The listener is attached only after the checks above, so setting a row's initial state
        // does not write back into items.
        holder.r_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                selectedRadioButton = (RadioButton) holder.itemView.findViewById(checkedId);

                    // Each branch writes a new bean at the row's current adapter position, taking
                    // id, name, mobile and fcm from p, so only the three flags change.
                    if (R.id.present == checkedId) {
                        setData(holder.getAdapterPosition(),p.getId(),p.getName(),"1","0","0",p.getMobile(),p.getFcm());
                    } else if (R.id.absent == checkedId) {
                        setData(holder.getAdapterPosition(),p.getId(),p.getName(),"0","1","0",p.getMobile(),p.getFcm());
                    }
                    else if (R.id.leave == checkedId) {
                        setData(holder.getAdapterPosition(),p.getId(),p.getName(),"0","0","1",p.getMobile(),p.getFcm());
                    }

            }
        });

        // onClick reads this tag to know which student's row was tapped.
        holder.itemView.setTag(p);
    }

    /**
     * Replaces the element at pos rather than changing the old bean, and sends no notify call,
     * since the radio group already shows the choice.
     */
    private void setData(int pos,String id,String name,String present,String absent,String leave,String mobile,String fcm) {
        items.set(pos,new Attendance_Bean_(id, name,present,absent,leave,"",mobile,fcm));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // The item listener runs 200 ms after the tap, through a Handler made on the click's
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (Attendance_Bean_) v.getTag());

                }
            }, 200);

        }
    }


    /**
     * Looks up the row's text views, radio group and three radio buttons once per inflated row.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView id;
        private final TextView name;
        private final TextView mobile;
        private final RadioGroup r_group;
        private final RadioButton present;
        private final RadioButton absent;
        private final RadioButton leave;

        public ViewHolder(View itemView) {
            super(itemView);

            id =  itemView.findViewById(R.id.id);
            mobile =  itemView.findViewById(R.id.mobile);
            name =  itemView.findViewById(R.id.name);
            r_group =  itemView.findViewById(R.id.attendance);
            present =  itemView.findViewById(R.id.present);
            absent =  itemView.findViewById(R.id.absent);
            leave =  itemView.findViewById(R.id.leave);
        }
    }

}
