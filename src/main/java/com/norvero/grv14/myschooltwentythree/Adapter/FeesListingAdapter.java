/*
 * Shows fee records as read-only rows of student name, class, section, fee type, amount, month and
 * a current value, one FeesBean per row. The list passed to the constructor is kept by reference
 * and there is no method here to replace it, so whoever changes it must follow with a notify call
 * on the adapter. A tap on a row reaches the item listener 200 ms later, with the bean stored in
 * the row's tag.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.FeesBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.List;

public class FeesListingAdapter extends RecyclerView.Adapter<FeesListingAdapter.ViewHolder> implements View.OnClickListener {

    private List<FeesBean> items  ;
    Context context;
    private FeesListingAdapter.OnItemClickListener onItemClickListener;

    public FeesListingAdapter(Context mContext, List<FeesBean> items) {
        this.context = mContext;

        this.items = items;

    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, FeesBean obj);
    }



    @Override
    public FeesListingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_list, parent, false);
        // One listener, the adapter itself, serves all rows and tells them apart by the tag set
        // during binding.
        v.setOnClickListener(this);
        FeesListingAdapter.ViewHolder vh = new FeesListingAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FeesListingAdapter.ViewHolder holder, int position) {

        final FeesBean p = items.get(position);



        holder.name.setText(p.getStudent_name());
        holder.section_name.setText(p.getSection_name());
        holder.fee_value.setText(p.getFees_value());
        // The view held as current_fees_date shows the bean's getCurrent_value.
        holder.current_fees_date.setText(p.getCurrent_value());
        holder.fees_month.setText(p.getFees_month());
        holder.class_name.setText(p.getClass_name());
        holder.fees_type.setText(p.getFees_type());


        // Set on every bind because recycled views keep the tag of the row they showed before.
        holder.itemView.setTag(p);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // The callback is posted on a Handler made on the click's thread and runs 200 ms after
            // the tap.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (FeesBean) v.getTag());

                }
            }, 200);

        }
    }


    /**
     * Finds the seven TextViews once per inflated row; the amount view has the id fees_value and
     * the student name view the id student_name.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView section_name;
        private final TextView fee_value;
        private final TextView current_fees_date;
        private final TextView fees_month;
        private final TextView class_name;
        private final TextView fees_type;

        public ViewHolder(View itemView) {
            super(itemView);

            name =  itemView.findViewById(R.id.student_name);
            section_name =  itemView.findViewById(R.id.section_name);
            class_name = itemView.findViewById(R.id.class_name);
            fee_value =  itemView.findViewById(R.id.fees_value);
            current_fees_date =  itemView.findViewById(R.id.current_fees_date);
            fees_month =  itemView.findViewById(R.id.fees_month);
            fees_type =  itemView.findViewById(R.id.fees_type);
        }
    }

}
