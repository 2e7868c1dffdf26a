/*
 * Shows the comments posted for one item, pages through them 12 at a time from the Parse
 * FoodComent class, and lets a signed-in user post a comment and a star rating from a bottom
 * dialog. onCreateView reads the item id and travel flag from the arguments and binds the views.
 * It then wires the endless scroll listener to loadMoreComments, requests the first page with
 * loadComments, and sets up pull-to-refresh and the add button. The comment lists, skip and
 * hasMore are shared by every load, and loadComments must have built the adapter before
 * loadMoreComments can notify it.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.adapter.AdCommentAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.tools.EndlessScrollListener;
import app.eltadex.royalvas.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class FrgVote extends Fragment {

    /**
     * Static fields set by newInstance and shared by every instance. They are the context for the
     * dialogs, the layout manager and the adapter; onCreateView and onResume set the activity
     * again to the fragment's own, so a screen in front never uses another's.
     */
    static Activity activity;
    static String title;
    /**
     * Set to this in onCreateView and onResume and read by getInstance, so it names the fragment
     * that came to the front last.
     */
    private static FrgVote instance = null;

    @BindView(R.id.addcomment)
    FloatingActionButton addcomment;

    @BindView(R.id.votetotal)
    TextView votetotal;

    @BindView(R.id.discontvote)
    TextView discontvote;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    /**
     * Written by the dialog's rating listener each time its stars change; initialRating always
     * gets the value the bar had when the dialog opened.
     */
    Float initialRating;
    Float currentRating;

    @BindView(R.id.nocomment)
    TextView nocomment;

    @BindView(R.id.one)
    RelativeLayout one;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ProgressBar)
    ProgressBar progressBar;

    double average = 0;

    /**
     * Both come from the arguments in onCreateView: isTravell picks RatingTravell or Rating in
     * sendRating, and itemId is the object id every save points at.
     */
    boolean isTravell;
    String itemId;

    private ContextHelper helper;
    private AdCommentAdapter adapter;

    /**
     * Count of comments fetched so far: the offset of loadMoreComments, and of loadComments only
     * while hasMore is true.
     */
    private int skip = 0;
    /**
     * While false, loadComments ignores skip and starts from the first row.
     */
    private boolean hasMore = false;

    /**
     * Parallel lists kept in step: both are appended in the same loop, so entry i of commentUsers
     * is the user pointer of comment i, and the adapter receives both.
     */
    private List<ParseObject> comments = new ArrayList<>();
    private List<ParseObject> commentUsers = new ArrayList<>();

    /**
     * Holds the same TITLE argument as itemId and is the foodid both comment queries match; it
     * stays empty until onCreateView runs.
     */
    private String queryId = "";

    public FrgVote() {
    }

    /**
     * Each call overwrites the static activity and title, so the latest call's values apply to all
     * instances until a view is created or resumed. The boolean chooses between the travel and
     * food rating classes.
     */
    public static FrgVote newInstance(Activity activity, String title, boolean travell) {
        FrgVote.activity = activity;
        FrgVote.title = title;
        FrgVote f = new FrgVote();
        // TITLE carries the item's object id that onCreateView reads into queryId and itemId, and
        // "bolean" becomes isTravell.
        Bundle bundle = new Bundle(1);
        bundle.putString("TITLE", FrgVote.title);
        bundle.putBoolean("bolean", travell);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Saves one rating row in the background, pointing at the item by both a pointer and a plain
     * id field, with the current user's id. The user must be signed in, because getCurrentUser()
     * is dereferenced; the add button only opens the dialog when a user exists.
     */
    private void sendRating(Float number) {

        if (isTravell) {
            final ParseObject obj = new ParseObject("RatingTravell");
            obj.put("travellid", itemId);
            obj.put("travell", ParseObject.createWithoutData("Travell", itemId));
            obj.put("value", number);
            obj.put("userid", ParseUser.getCurrentUser().getObjectId());
            obj.saveInBackground(new SaveCallback() {
                public void done(ParseException e) {
                }
            });

        } else {
            final ParseObject obj = new ParseObject("Rating");
            obj.put("food", ParseObject.createWithoutData("Foods", itemId));
            obj.put("foodid", itemId);
            obj.put("value", number);
            obj.put("userid", ParseUser.getCurrentUser().getObjectId());
            obj.saveInBackground(new SaveCallback() {
                public void done(ParseException e) {
                }
            });
        }
    }

    /**
     * Saves a FoodComent row linking the current user and the item, then reloads the list from its
     * first page so the new comment appears.
     */
    private void sendComment(String comment) {

        // An empty string saves nothing; showCommentDialog already requires more than one
        // character before calling here.
        if (comment.length() > 0) {
            final ParseObject obj = ParseObject.create("FoodComent");
            obj.put("userid", ParseUser.getCurrentUser().getObjectId());
            obj.put("user", ParseObject.createWithoutData("_User", (ParseUser.getCurrentUser()).getObjectId()));
            obj.put("food", ParseObject.createWithoutData("Foods", itemId));
            obj.put("text", comment);
            obj.put("foodid", itemId);
            obj.saveInBackground(new SaveCallback() {
                // The callback does not look at e, so the list is reset and reloaded after every
                // save attempt.
                public void done(ParseException e) {

                    comments.clear();
                    commentUsers.clear();
                    skip = 0;
                    if (adapter != null) {
                        adapter.clearComments();
                        adapter.notifyDataSetChanged();
                    }
                    // Hides the empty-state layout before the reload; loadComments shows it again
                    // if the first page comes back empty.
                    one.setVisibility(View.GONE);
                    loadComments();
                }
            });
        }
    }

    /**
     * Returns the fragment that most recently created its view or resumed, or null before any has.
     */
    public static FrgVote getInstance() {
        return FrgVote.instance;
    }

    /**
     * Fetches one page of 12 comments for queryId with each user included, appends them to the
     * shared lists, and builds a new adapter over them. The offset is skip only while hasMore is
     * true. For example, on first load hasMore is false, 12 rows return, skip becomes 12 and
     * hasMore true. After a refresh, skip is 0, so the query starts from the first row either way.
     */
    public void loadComments() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("FoodComent");
        query.whereEqualTo("foodid", queryId);
        query.include("user");
        if (hasMore) {
            query.setSkip(skip);
            query.setLimit(12);
        } else {
            query.setLimit(12);
        }
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {

                if (e == null) {
                    skip = skip + parseObjects.size();
                    if (adapter != null)
                        adapter.clearComments();

                    // An empty page shows the empty-state layout `one` and sets hasMore to false,
                    // so the next loadComments starts from the first row.
                    if (parseObjects.size() == 0) {
                        one.setVisibility(View.VISIBLE);
                        hasMore = false;
                    } else {
                        one.setVisibility(View.GONE);
                        hasMore = true;
                    }

                    for (final ParseObject parseObject : parseObjects) {
                        comments.add(parseObject);
                        commentUsers.add(parseObject.getParseObject("user"));
                    }

                    // Uses the static activity as context, which onCreateView and onResume set to
                    // this fragment's own activity.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // A new adapter is made on every call over the same lists, so the
                    // notifyDataSetChanged in loadMoreComments acts on the latest one.
                    adapter = new AdCommentAdapter(comments, commentUsers, activity);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Called by the endless scroll listener. It appends the next 12 rows after skip and notifies
     * the existing adapter, so it needs a successful loadComments first.
     */
    public void loadMoreComments() {
        progressBar.setVisibility(View.VISIBLE);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("FoodComent");
        query.whereEqualTo("foodid", queryId);
        query.include("user");
        // The next page starts after the rows already shown, also after an empty page.
        query.setSkip(skip);
        query.setLimit(12);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {

                // On failure or a null list, only the progress bar is hidden; skip is unchanged,
                // so the next attempt asks for the same page again.
                if (e != null || parseObjects == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // For example, with 12 rows shown and a full page back, skip goes from 12 to 24.
                skip = skip + parseObjects.size();
                progressBar.setVisibility(View.GONE);

                // An empty page sets hasMore to false; a later page still starts at skip.
                if (parseObjects.size() == 0) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                for (final ParseObject parseObject : parseObjects) {
                    comments.add(parseObject);
                    commentUsers.add(parseObject.getParseObject("user"));
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens a full-width dialog anchored to the bottom with a rating bar and text field. Confirm
     * sends the comment when long enough, always sends the rating, then dismisses.
     */
    public void showCommentDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_vote);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final RatingBar dialogRatingBar = dialog.findViewById(R.id.ratingBar);
        final EditText text = dialog.findViewById(R.id.editevote);

        // Read once when the dialog opens, before any change, so initialRating keeps that opening
        // value.
        final float rating = dialogRatingBar.getRating();

        dialogRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                initialRating = rating;
                currentRating = ratingBar.getRating();
            }
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Text must be at least two characters; a one-character comment is dropped but the
                // rating below is still sent.
                if (text.getText().toString().length() > 1)
                    sendComment(text.getText().toString());

                // Sent on every confirm, even with no comment and zero stars.
                sendRating(dialogRatingBar.getRating());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Refreshes the shared static activity so the helper, dialogs and layout manager use this
        // fragment's host.
        activity = getActivity();
        helper = new ContextHelper(activity);
        queryId = getArguments().getString("TITLE");

        View rootView = inflater.inflate(R.layout.frg_vote, container, false);
        ButterKnife.bind(this, rootView);

        // Registers this fragment as the one getInstance returns.
        FrgVote.instance = this;

        itemId = getArguments().getString("TITLE");
        isTravell = getArguments().getBoolean("bolean");

        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreComments();
            }
        });

        loadComments();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once rather than when the query finishes; the lists,
                // skip and adapter are then reset before the first page is requested again.
                refreshLayout.setRefreshing(false);
                comments.clear();
                commentUsers.clear();
                skip = 0;
                if (adapter != null) {
                    adapter.clearComments();
                    adapter.notifyDataSetChanged();
                }
                loadComments();
            }
        });

        addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user, a dialog offering the login screen is shown instead,
                // so sendComment and sendRating are only reached by a signed-in user.
                if (ParseUser.getCurrentUser() != null) {
                    showCommentDialog();
                } else {
                    Intent intent = new Intent(activity, ActLogin.class);
                    DialogHelper.showDialog(activity, activity.getString(R.string.need_register), intent);
                }
            }
        });

        return rootView;
    }

    /**
     * The screen coming to the front (e.g. after a second detail screen over it was closed) takes
     * the shared activity and instance back, so its dialogs and comments are its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
        FrgVote.instance = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
