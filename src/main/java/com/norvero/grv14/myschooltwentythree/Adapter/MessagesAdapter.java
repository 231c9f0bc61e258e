/*
 * Feeds a RecyclerView with one row per MessageBean, inflated from message_list, with the sender
 * in the title view and the message text in the description view. Rows are bound by position
 * straight from the list given to the constructor.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.Bean.MessageBean;
import com.norvero.grv14.myschooltwentythree.R;

import java.util.List;

/**
 * Lists messages, one row each with its sender and text.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference, so a change to it shows only after the caller
     * notifies the adapter.
     */
    private List<MessageBean> items;
    Context context;

    public MessagesAdapter(Context context, List<MessageBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below getItemCount, so get never runs past the end of items.
        final MessageBean item = items.get(position);
        holder.txt_title.setText(item.getSender());
        holder.txt_description.setText(item.getMessage());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list would fail here.
        return items.size();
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
