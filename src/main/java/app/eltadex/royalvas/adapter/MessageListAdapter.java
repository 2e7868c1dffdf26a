/*
 * Shows a chat thread like MessageAdapter, with the type numbers swapped: "admin" rows get type 1
 * and the my_message layout, while "user" rows get type 2 and the their_message layout.
 * setMessages replaces the adapter's own copy of the list and redraws every row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must keep the same number-to-holder pairing, because
 * onBindViewHolder casts the holder by the type it was created with. Rows whose tag is neither
 * value get an empty view that is never bound.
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

public class MessageListAdapter extends TypedRecyclerAdapter<Summary, RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; setMessages copies elements into it rather than keeping the caller's
     * list.
     */
    private List<Summary> messages = new ArrayList<>();
    private Context context;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Summary> messages) {
        // Clearing before adding replaces the whole thread, and notifyDataSetChanged then rebinds
        // every row.
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Summary message = messages.get(position);
        // "user" maps to 2 here, so user messages take the their_message layout and
        // TheirMessageHolder.
        if ("user".equals(message.getTag())) {
            return 2;
        } else if ("admin".equals(message.getTag())) {
            return 1;
        }
        // A null tag or any other value, including a different letter case, gives type 0.
        return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Summary message = messages.get(position);
        // Types 1 and 2 must line up with the holders created for them; type 0 falls through with
        // nothing bound.
        switch (holder.getItemViewType()) {
            case 1:
                ((MyMessageHolder) holder).bind(message);

                break;
            case 2:
                ((TheirMessageHolder) holder).bind(message);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case assigns holder, so the method never returns null.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_message, parent, false);
                holder = new MyMessageHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.their_message, parent, false);
                holder = new TheirMessageHolder(view);

                break;
            default:
                // Neither user nor admin: an empty row, which onBindViewHolder leaves as it is.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return holder;
    }

    private class MyMessageHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView date;


        MyMessageHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.message_date);
            body = itemView.findViewById(R.id.message_body);

        }

        /**
         * Only the timestamp and the textAdmin body are filled for admin rows.
         */
        void bind(Summary message) {

            date.setText(message.getTimestamp());
            body.setText(message.getTextAdmin());
        }
    }

    private class TheirMessageHolder extends RecyclerView.ViewHolder {
        TextView body;
        TextView name;
        ImageView avatar;
        TextView date;

        /**
         * name and avatar are looked up here, but bind leaves them as the layout sets them.
         */
        TheirMessageHolder(View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.message_body);
            name = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
            date = itemView.findViewById(R.id.message_date);

        }

        /**
         * This holder shows the textUser field as the body, while MyMessageHolder shows the textAdmin.
         */
        void bind(Summary message) {
            date.setText(message.getTimestamp());
            body.setText(message.getTextUser());
        }
    }
}
