/*
 * Shows a read-only list of report card rows, one per ParentViewReportCardBean, inflating
 * result_list for each row and filling in the subject, max marks, min marks, obtained marks and
 * grade from the bean. The adapter sets itself as the click listener on every row view.
 * onBindViewHolder stores the row's bean as the view's tag, and onClick reads that tag back to
 * hand the bean to the listener set through setOnItemClickListener. The items list is kept by
 * reference, so the caller's list is what gets read on each bind and count.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.ParentViewReportCardBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.List;

public class ParentViewReportCardAdapter extends RecyclerView.Adapter<ParentViewReportCardAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    Context context;
    private List<ParentViewReportCardBean> items;

    public ParentViewReportCardAdapter(Context context, List<ParentViewReportCardBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row clicks go to this adapter's onClick, and the click target is the inflated row
        // itself, whose tag is set at bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list, parent, false);
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ParentViewReportCardBean item = items.get(position);
        holder.subject.setText(item.getSubject());
        holder.max_marks.setText(item.getMax_marks());
        holder.min_marks.setText(item.getMin_marks());
        holder.obtained.setText(item.getObtained());
        holder.grade.setText(item.getGrade());
        holder.exam_type.setText(item.getExam_type());
        holder.itemView.setTag(item);
        // The exam type text is written above but hidden on every bind, so the row never shows it,
        // though the view still holds the text.
        holder. exam_type.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        // With no listener set, the click is dropped. Otherwise the callback runs 200 ms later on
        // a Handler tied to the calling thread's looper, and the bean is read from the tag only
        // when the Runnable runs.
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (ParentViewReportCardBean) v.getTag());
                }
            }, 200);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ParentViewReportCardBean obj);

    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView subject, min_marks, max_marks, obtained, grade,exam_type;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.subject);
            min_marks = (TextView) itemView.findViewById(R.id.min_marks);
            max_marks = (TextView) itemView.findViewById(R.id.max_marks);
            obtained = (TextView) itemView.findViewById(R.id.obtained);
            grade = (TextView) itemView.findViewById(R.id.grade);
            exam_type = (TextView) itemView.findViewById(R.id.exam_type);
        }
    }

}
