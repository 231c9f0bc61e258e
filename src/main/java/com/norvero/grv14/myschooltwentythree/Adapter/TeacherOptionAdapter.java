/*
 * Shows one row per OptionBean from option_list, with title and description, and reports taps to a
 * single OnItemClickListener. Binding stores each bean as its row view's tag. onClick reads that
 * tag back, so the listener gets the bean without any position lookup. The call reaches the
 * listener 200 ms after the tap, through a Handler.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.OptionBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.List;

/**
 * Lists the options of a user's menu, one row each with title and description; a tap on a row is
 * reported after a delay.
 */
public class TeacherOptionAdapter extends RecyclerView.Adapter<TeacherOptionAdapter.ViewHolder> implements View.OnClickListener {
    private List<OptionBean> items;
    Context context;
    /**
     * This stays null until setOnItemClickListener runs, and taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public TeacherOptionAdapter(Context context, List<OptionBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, OptionBean viewModel);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_list, parent, false);
        // Every row view shares this adapter as its click listener, and onClick tells rows apart
        // only by the view's tag.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OptionBean item = items.get(position);
        holder.txt_title.setText(item.getTitle());
        holder.txt_description.setText(item.getDescription());
        // The tag is reset on every bind, so a recycled view always carries the bean of the row it
        // now shows.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        // The null check runs at tap time, so a listener set after the rows were created still
        // gets later taps.
        if (onItemClickListener != null) {
            // new Handler() is bound to the looper of the thread running onClick, which is the UI
            // thread. The delayed call therefore runs there too, 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag is read when the Runnable runs, not at tap time, so it reflects
                    // whatever bean the view is bound to after the delay.
                    onItemClickListener.onItemClick(v, (OptionBean) v.getTag());
                }
            }, 200);
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_title, txt_description;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.title);
            txt_description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
