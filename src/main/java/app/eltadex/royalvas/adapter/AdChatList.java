/*
 * Lists chats with one row per user, showing the user's name and avatar and a preview of the
 * newest message in that chat, and a tap opens the full chat. setData fills the paired users and
 * chats lists and redraws. bindHolder then fills a row from the user and chat at its position and
 * starts a background query for that chat's messages, and the query's callback writes the preview
 * once results arrive. The messages list is shared by every row's callback and holds the results
 * of the last callback that got past the staleness check.
 */
package app.eltadex.royalvas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActFullChat;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AdChatList extends RecyclerView.Adapter {

    /**
     * These lists start empty and are filled only through setData, and chats sets the row count.
     */
    private List<ParseObject> chats;
    private List<ParseObject> users;
    private List<ParseObject> messages;
    private ParseObject chatObject;
    private ParseObject userObject;
    ContextHelper languageHelper;

    private Context context;


    public AdChatList(Context context) {
        chats = new ArrayList<>();
        users = new ArrayList<>();
        messages = new ArrayList<>();

        this.context = context;
    }

    /**
     * Inflates the ad_adminchat row layout with the adapter's context, for either locale group.
     */
    public PostViewHolder createHolder(ViewGroup parent, int viewType) {
        languageHelper = new ContextHelper(context);
        App app = new App();
        if (app.getLocaleGroup(languageHelper.getLanguage()).equals("rtl"))
            return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_adminchat, parent, false));
        else
            return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_adminchat, parent, false));

    }

    public void bindHolder(final PostViewHolder holder, final int position) {
        userObject = users.get(position);
        chatObject = chats.get(position);
        // Entries in users must be ParseUser objects, or this cast throws ClassCastException. The
        // cast user is captured for the click handler.
        final ParseUser user = (ParseUser) users.get(position);
        holder.username.setText(userObject.getString("name"));

        // The avatar is loaded only when the field is set and its text is longer than 6
        // characters; otherwise userlogo is left as it was.
        if (userObject.get("userAvatar") != null) {
            if (userObject.getString("userAvatar").length() > 6) {
                String img = userObject.get("userAvatar").toString();
                Glide.with(context).load(img).into(holder.userlogo);
            }
        }
        // Fetches this chat's messages, oldest first, in the background. The preview text
        // therefore arrives after the row is already on screen; the holder keeps the query of
        // its latest bind, so an answer for a chat the row no longer shows is dropped.
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Chat");
        holder.itemView.setTag(query);
        // Messages are matched by the chat's chatid string, and the ascending createdAt order puts
        // the newest one last.
        query.whereEqualTo("chatid", chats.get(position).getString("chatid"));
        query.addAscendingOrder("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The query failed, or the row was bound again since, so there is nothing to show
                if (objects == null || holder.itemView.getTag() != query) {
                    return;
                }
                // Only this chat's messages, not those of the rows bound before it.
                messages.clear();
                for (final ParseObject message : objects) {
                    messages.add(message);
                }
                // With no messages, the preview text stays as it was.
                if (messages.isEmpty()) {
                    return;
                }
                // Both branches read the last message, since with one message index 0 is also size
                // - 1. textuser is tested before textadmin, so a message with both shows the user
                // text and its prefix, and one with neither leaves the preview unchanged. For
                // example, three messages sorted by createdAt give the preview of the third.
                if (messages.size() == 1) {
                    if (messages.get(0).getString("textuser") != null) {
                        String text = messages.get(0).getString("textuser");
                        holder.usertext.setText("کاربر : " + text);
                    } else if (messages.get(0).getString("textadmin") != null) {
                        String text = messages.get(0).getString("textadmin");
                        holder.usertext.setText("ادمین : " + text);
                    }

                } else {
                    if (messages.get(messages.size() - 1).getString("textuser") != null) {
                        String text = messages.get(messages.size() - 1).getString("textuser");
                        holder.usertext.setText("کاربر : " + text);
                    } else if (messages.get(messages.size() - 1).getString("textadmin") != null) {
                        String text = messages.get(messages.size() - 1).getString("textadmin");
                        holder.usertext.setText("ادمین : " + text);
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActFullChat.class);
                // The context is not required to be an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The user id and avatar come from the user captured at bind time, while chatid is
                // read from chats at click time by the captured position.
                intent.putExtra("userid", user.getObjectId());
                intent.putExtra("avatar", user.getString("userAvatar"));
                intent.putExtra("chatid", chats.get(position).getString("chatid"));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Replaces the contents of both lists and redraws every row. The adapter copies the entries
     * into its own lists rather than keeping the callers' lists. newUsers and newChats are paired by
     * index.
     */
    public void setData(List<ParseObject> newUsers, List<ParseObject> newChats) {
        users.clear();
        chats.clear();
        users.addAll(newUsers);
        chats.addAll(newChats);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // users must hold at least as many entries as chats, since each row indexes both lists.
        return chats.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostViewHolder mainHolder = (PostViewHolder) holder;
        bindHolder(mainHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    /**
     * Its three views are filled by ButterKnife.bind in the constructor.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userlogo)
        CircleImageView userlogo;
        @BindView(R.id.username)
        TextView username;

        @BindView(R.id.usertext)
        TextView usertext;


        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
