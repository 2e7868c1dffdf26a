/*
 * Shows a chat thread whose row layout is chosen by each Summary's tag: "user" rows use my_message
 * and "admin" rows use their_message. setMessages copies the given list into the adapter's own
 * list and redraws every row. getItemViewType maps the tag to a type number, onCreateViewHolder
 * inflates the layout for that number, and onBindViewHolder casts the holder back by the same
 * number before filling it. The numbers must match across the three methods, or the casts fail.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.model2.Summary;
import app.eltadex.royalvas.widget.TypedRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends TypedRecyclerAdapter<Summary, RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; setMessages copies the elements in, so later changes to the caller's
     * list only show after another setMessages call.
     */
    private List<Summary> messages = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Summary> messages) {
        // Clearing first makes the call a full replacement rather than an append.
        this.messages.clear();
        this.messages.addAll(messages);
        // Every row is rebound, since no per-item change is reported.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Summary message = messages.get(position);
        // The comparison is case-sensitive and accepts a null tag, so a null or "User" tag falls
        // through to type 0.
        if ("user".equals(message.getTag())) {
            return 1;
        } else if ("admin".equals(message.getTag())) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Summary message = messages.get(position);
        // The switch uses the type the holder was created with; type 0 has no case, so its empty
        // view is never filled.
        switch (holder.getItemViewType()) {
            case 1:
                ((MyMessageViewHolder) holder).bind(message);

                break;
            case 2:
                ((TheirMessageViewHolder) holder).bind(message);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case assigns holder, so a non-null holder is always returned.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_message, parent, false);
                holder = new MyMessageViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.their_message, parent, false);
                holder = new TheirMessageViewHolder(view);
                break;
            default:
                // Neither user nor admin: an empty row, which onBindViewHolder leaves as it is.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return holder;
    }

    private class MyMessageViewHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView date;

        MyMessageViewHolder(View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.message_body);
            date = itemView.findViewById(R.id.message_date);
        }

        /**
         * The user's own bubble shows the textUser field as its body and the admin bubble shows the
         * textAdmin, which is the reverse of MessageListAdapter.
         */
        void bind(Summary message) {
            body.setText(message.getTextUser());
            date.setText(message.getTimestamp());
        }
    }

    private class TheirMessageViewHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView name;
        ImageView avatar;
        TextView date;

        /**
         * name and avatar are looked up but bind never sets them, so they keep whatever the
         * their_message layout gives them.
         */
        TheirMessageViewHolder(View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.message_body);
            name = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
            date = itemView.findViewById(R.id.message_date);
        }

        void bind(Summary message) {
            // Only the timestamp and the textAdmin body are shown for this row.
            date.setText(message.getTimestamp());
            body.setText(message.getTextAdmin());
        }
    }
}
