/*
 * Shows a list of SpinnerBean entries in a RecyclerView, one row each with a name and edit and
 * delete controls. The list given to the constructor or to updateList is read directly at bind
 * time, so whoever changes it must then call updateList or a notify method. A tap on a row goes
 * through the adapter's own onClick, which reads the bean from the row's tag and passes it on
 * after 200 ms. Taps on edit and delete pass the bean and its current adapter position to their
 * own listeners, so those listeners must be set before rows are shown.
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

public class AddClassAdapter   extends RecyclerView.Adapter<AddClassAdapter.ViewHolder> implements View.OnClickListener {

    private List<SpinnerBean> items  ;
    Context context;
    private OnItemClickListener onItemClickListener;
    private onEditItemClickListener onEditItemClickListener;
    private onDeleteItemClickListener onDeleteItemClickListener;
    public AddClassAdapter(Context mContext, List<SpinnerBean> items) {
        this.context = mContext;

        this.items = items;

    }
    /**
     * Swaps the backing list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound from the new list.
     */
    public void updateList(ArrayList<SpinnerBean> items){

        this.items=items;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditItemClickListener(final onEditItemClickListener onEditItemClickListener) {

        this.onEditItemClickListener = onEditItemClickListener;
    }

    public void setOnDeleteItemClickListener(final onDeleteItemClickListener onDeleteItemClickListener) {

        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SpinnerBean obj);
    }

    public interface onEditItemClickListener {
        void onEdit(SpinnerBean obj,int position);
    }

    public interface onDeleteItemClickListener {
        void onDelete(SpinnerBean obj,int position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_single_list, parent, false);
        // The adapter itself is the single listener for every row, and it finds which item was
        // tapped from the tag set in onBindViewHolder.
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SpinnerBean p = items.get(position);

        holder.txt_classname.setText(p.getName());

        holder.txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at click time, not the position given at bind, so a
                // row that moved after binding still reports the item it shows now.
                onEditItemClickListener.onEdit(items.get(holder.getAdapterPosition()),holder.getAdapterPosition());

            }
        });

        holder.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onDeleteItemClickListener.onDelete(items.get(holder.getAdapterPosition()),holder.getAdapterPosition());
            }
        });


        // The tag must be set on every bind because a recycled view still carries the bean of the
        // row it showed before, and onClick reads this tag.
        holder.itemView.setTag(p);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(final View v) {
        if (onItemClickListener != null) {
            // A Handler made on the click's thread posts the callback 200 ms after the tap, and v
            // is final so the posted Runnable can read its tag.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (SpinnerBean) v.getTag());

                }
            }, 200);

        }
    }


    /**
     * Looks up the three TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_classname;
        private final TextView txt_edit;
        private final TextView txt_delete;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_classname =  itemView.findViewById(R.id.txt_classname);
            txt_edit =  itemView.findViewById(R.id.txt_edit);
            txt_delete = itemView.findViewById(R.id.txt_delete);
        }
    }

}
