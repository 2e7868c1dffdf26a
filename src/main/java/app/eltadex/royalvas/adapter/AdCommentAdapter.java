/*
 * Shows comments in a RecyclerView, one row per comment, with its author's avatar and name, the
 * text and the creation time. The comments and users lists come from the caller and are paired by
 * index. createHolder picks the row layout from the language's locale group, and clearComments
 * empties the comments list and tells the view which rows went away.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdCommentAdapter extends RecyclerView.Adapter {

    private List<ParseObject> comments;
    private List<ParseObject> users;
    private ParseObject commentObject;
    private ParseObject userObject;
    View rootView;
    private Activity activity;
    ContextHelper languageHelper;

    /**
     * Both lists are kept by reference, so any changes the caller makes to them, and the clearing
     * done by clearComments, are shared with the caller.
     */
    public AdCommentAdapter(List<ParseObject> comments, List<ParseObject> users, Activity activity) {
        this.comments = comments;
        this.users = users;
        this.activity = activity;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        languageHelper = new ContextHelper(activity);
        if (App.getLocaleGroup(languageHelper.getLanguage()).equals("rtl")) {
            rootView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.ad_frg_votechat, parent, false);
        } else {
            rootView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.ad_frg_votechaten, parent, false);
        }

        return new ViewHolder(rootView);
    }

    public void clearComments() {
        // The size is read before clearing so the removed range is right: with 5 comments, rows 0
        // to 4 are reported as removed. users is not touched.
        final int size = comments.size();
        comments.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        commentObject = comments.get(position);
        userObject = users.get(position);
        // The avatar is loaded only when the field is set; otherwise the view keeps whatever it
        // already showed.
        if (userObject.get("userAvatar") != null) {
            String img = userObject.getString("userAvatar").toString();
            Glide.with(activity).load(img).into(holder.useravatar);
        }
        holder.username.setText(userObject.getString("name"));
        holder.comment.setText(commentObject.getString("text"));

        Date date = comments.get(position).getCreatedAt();
        // hh is the 12-hour hour with no AM/PM marker, so a comment made at 14:05:09 shows as
        // 02:05:09. The pattern uses the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        String dateText = dateFormat.format(date);
        holder.date.setText(String.format(String.format(dateText, Locale.US)));

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mainHolder = (ViewHolder) holder;
        bindHolder(mainHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dsvvdsdd)
        CircleImageView useravatar;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.date)
        TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
