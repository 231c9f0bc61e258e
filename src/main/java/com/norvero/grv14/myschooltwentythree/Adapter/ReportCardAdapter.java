/*
 * Lists report card subjects in editable rows and keeps the backing list in step with what is
 * typed. Each row shows the subject and min and max marks in text views, and the obtained marks
 * and grade in edit fields. Text watchers and a focus listener on the row's fields call setText,
 * which replaces the list entry at the row's current position with a new ReportCardBean built from
 * the fields. Row clicks are mapped to a position through the RecyclerView passed to the
 * constructor, and list() gives the caller a copy of the edited entries.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.ReportCardBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;
import java.util.List;

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.ViewHolder> implements View.OnClickListener {
    private ReportCardAdapter.OnItemClickListener onItemClickListener;
    Context context;
    private List<ReportCardBean> items;
    /**
     * Used only in onClick, to turn the clicked row view into its adapter position.
     */
    private RecyclerView recyclerViews;

    public ReportCardAdapter(Context context, List<ReportCardBean> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerViews = recyclerView;
    }

    public void setOnItemClickListener(ReportCardAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ReportCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each inflated row sends its clicks to onClick below.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_subject_list, parent, false);
        v.setOnClickListener(this);
        ReportCardAdapter.ViewHolder vh = new ReportCardAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ReportCardAdapter.ViewHolder holder, final int position) {
        final ReportCardBean item = items.get(position);
        holder.subject.setText(item.getSubject());
        // Each setText on a field from here on also runs any watchers already attached to that
        // field, so on a rebind the entry is rewritten from the views several times; the write
        // after the grade, the last field set, holds all of this row's new values.
        holder.max_marks.setText(item.getMax_marks());
        holder.min_marks.setText(item.getMin_marks());
        holder.obtained.setText(item.getObtained());
        holder.grade.setText(item.getGrade());

        // Runs when max marks gains or loses focus and writes the row's current field values back
        // into items. setOnFocusChangeListener replaces the earlier listener, so setting it on
        // each bind does not stack.
        holder.max_marks.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                setText(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()).getId(),holder.subject.getText().toString(),holder.max_marks.getText().toString(),  holder.min_marks.getText().toString(),  holder.obtained.getText().toString(),  holder. grade.getText().toString());
            }
        });
        // The watchers read the holder's current position and fields, so the ones added at the
        // holder's first bind serve every later bind; adding more would stack them.
        if (!holder.watched) {
            holder.watched = true;
            // Each watcher does the same thing after each edit: it reads the holder's position at
            // that moment and the id from the current entry, then stores all five field values, so
            // typing in any one field keeps the whole entry current.
            holder.min_marks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setText(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()).getId(),holder.subject.getText().toString(),holder.max_marks.getText().toString(),  holder.min_marks.getText().toString(),  holder.obtained.getText().toString(),  holder. grade.getText().toString());
                }
            });

            holder.max_marks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setText(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()).getId(),holder.subject.getText().toString(),holder.max_marks.getText().toString(),  holder.min_marks.getText().toString(),  holder.obtained.getText().toString(),  holder. grade.getText().toString());

                }
            });

            holder.obtained.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setText(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()).getId(),holder.subject.getText().toString(),holder.max_marks.getText().toString(),  holder.min_marks.getText().toString(),  holder.obtained.getText().toString(),  holder. grade.getText().toString());

                }
            });

            holder.grade.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setText(holder.getAdapterPosition(),items.get(holder.getAdapterPosition()).getId(),holder.subject.getText().toString(),holder.max_marks.getText().toString(),  holder.min_marks.getText().toString(),  holder.obtained.getText().toString(),  holder. grade.getText().toString());

                }
            });
        }
        // The tag keeps the bean as bound. Edits replace list entries with new objects, so the
        // tagged bean does not carry them.
        holder.itemView.setTag(item);
    }



    /**
     * Builds a new bean instead of changing the old one. The id is passed in from the current
     * entry, so it survives the replacement. position must be a valid index into items.
     */
    private void setText(int position, String id, String subject, String maxmarks, String minmarks, String obtained, String grade){

        items.set(position,new ReportCardBean(id,subject,maxmarks,minmarks,obtained,grade));

    }

    /**
     * Returns a new ArrayList of fresh beans copied field by field, so changing the result leaves
     * items untouched; with no rows the result is empty. Each entry's max marks is logged at error
     * level under the tag max.
     */
    public ArrayList<ReportCardBean> list(){
        ArrayList<ReportCardBean> list = new ArrayList<>();
        for (ReportCardBean rb:items) {
            list.add(new ReportCardBean(rb.getId(),rb.getSubject(),rb.getMax_marks(),rb.getMin_marks(),rb.getObtained(),rb.getGrade()));
            Log.e("max",rb.getMax_marks());
        }
       return list;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // Same 200 ms delayed dispatch as the other adapters; the bean is the row's entry in
            // items at the click, with the marks and grade typed into it.
            final ReportCardBean bean = items.get(recyclerViews.getChildAdapterPosition(v));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, bean);
                }
            }, 200);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ReportCardBean obj);

    }

    /**
     * obtained and grade are edit fields, while the other three are plain text views whose text
     * comes only from binding. watched records whether the watchers were already added to this
     * holder's views.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView subject, min_marks, max_marks;
        private final EditText obtained, grade;
        private boolean watched;

        public ViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) itemView.findViewById(R.id.subject);
            min_marks = (TextView) itemView.findViewById(R.id.min_marks);
            max_marks = (TextView) itemView.findViewById(R.id.max_marks);
            obtained = (EditText) itemView.findViewById(R.id.obtained);
            grade = (EditText) itemView.findViewById(R.id.grade);
        }
    }

    /**
     * Watcher that writes every text change into the min marks of the entry at the stored
     * position. updatePosition chooses which entry that is.
     */
    private class MyMinEditTextListener implements TextWatcher {
        private int position;
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Change the model when text changed
            items.get(position) .setMin_marks(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


}
