/*
 * Shows the signed-in user's support chat as a message list and sends new messages through the
 * Parse backend. loadMessages reads every Chat row whose userid is the current user's object id,
 * rebuilds the shared messages list and hands it to the adapter. A Timer started when the fragment
 * is marked visible posts loadMessages to the main thread every five seconds until it is marked
 * invisible. The send button first looks up the user's ChatList row, creating one with a derived
 * chat id when none exists, then saves a Chat row and appends the same message to the local list
 * at once.
 */
package app.eltadex.royalvas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.adapter.MessageAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.model2.Summary;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FrgChat extends Fragment {

    /**
     * Static, so every FrgChat instance shares it; it holds the host of the most recently created
     * view, and the save and lookup callbacks show their dialogs on it.
     */
    static Activity activity;
    MessageAdapter chatAdapter;
    View rootView;

    @BindView(R.id.recycler_video)
    RecyclerView recyclerView;
    @BindView(R.id.edittext_chatbox)
    EditText chattext;
    @BindView(R.id.button_chatbox_send)
    ImageView send;
    @BindView(R.id.appBar)
    RelativeLayout appBar ;

    ContextHelper settings;

    /**
     * One list shared by the poll and the send handler: a successful poll clears and refills it
     * from the server, and each send appends one message to it.
     */
    private List<Summary> messages = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;

    private void loadMessages() {
        ParseQuery query = ParseQuery.getQuery("Chat");
        // Needs a signed-in user, because getCurrentUser() is dereferenced here, so each caller
        // checks it for null first. Rows come back oldest first, so the last row is the newest
        // message.
        query.whereEqualTo("userid",ParseUser.getCurrentUser().getObjectId());
        query.addAscendingOrder("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> chats, ParseException e) {
                // A failed query leaves the list as it is; the next poll tries again.
                if (e != null) {
                    return;
                }
                messages.clear();
                for (ParseObject s:chats
                        ) {
                    // Mapping onto Summary: userId=userid, adminId=adminid, tag=tag,
                    // textAdmin=admin text, textUser=user text, timestamp=timestamp.
                    Summary summary = new Summary();
                    summary.setUserId(s.getString("userid"));
                    summary.setAdminId(s.getString("adminid"));
                    summary.setTag(s.getString("tag"));
                    summary.setTextAdmin(s.getString("textadmin"));
                    summary.setTextUser(s.getString("textuser"));
                    summary.setTimestamp(s.getString("timestamp"));
                    messages.add(summary);
                }
                // The same list object goes to the adapter on every poll. A new
                // LinearLayoutManager and a reattached adapter make the RecyclerView lay out the
                // whole list again, and scrolling to count minus one shows the newest row; for
                // example, 12 messages scroll to position 11.
                chatAdapter.setMessages(messages);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(chatAdapter);
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    public void startPolling() {
        // A new Timer is built on every start, because one stopped through cancel() in stopPolling
        // cannot accept new tasks.
        timer = new Timer();
        // The TimerTask runs on the Timer's own background thread. Posting through a handler on
        // the main looper moves loadMessages, and every view update it makes, onto the UI thread.
        handler = new Handler(Looper.getMainLooper());
        final int delay = 5000; // first run after 5 sec.
        final int period = 5000; // repeat every 5 sec.

        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Checked on every tick, so signing out stops the queries but not the
                        // timer, and signing in later lets the next tick load again.
                        if (ParseUser.getCurrentUser() != null) {
                            loadMessages() ;
                        }
                    }
                });
            }
        };
        // With 5000 ms for both delay and period, loads follow a start at about 5, 10 and 15
        // seconds, and so on. schedule uses a fixed delay, so a late tick pushes the following
        // ones back.
        timer.schedule(timerTask, delay, period);
    }

    /**
     * Cancels the timer together with its task. A Runnable already posted to the handler still
     * runs once. Nothing happens before the first start, while timer is still null.
     */
    public void stopPolling() {
        if (timer!=null) {
            timer.cancel() ;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is the shared static field, reset here to this fragment's host each time the
        // view is created.
        settings = new ContextHelper(getActivity());
        activity = getActivity();
        if (App.getLocaleGroup(settings.getLanguage()).equals("rtl"))
            rootView = inflater.inflate(R.layout.act_fullchat, container, false);
        else
            rootView = inflater.inflate(R.layout.act_fullchat, container, false);

        ButterKnife.bind(this, rootView);

        // The adapter must exist before the first loadMessages below or any poll tick, because the
        // query callback hands the list to it.
        chatAdapter = new MessageAdapter(getActivity());
        appBar.setVisibility(View.GONE);
        // A signed-in user gets one load right away, so the list does not wait five seconds for
        // the first tick. A guest sees an empty list.
        if (ParseUser.getCurrentUser() != null)
            loadMessages();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParseUser.getCurrentUser() != null) {
                    final String text = chattext.getText().toString();
                    // Empty text does nothing at all: no query and no dialog. Text made only of
                    // spaces counts as non-empty and is sent.
                    if (text.length()>0) {
                        // Each send first looks up the user's ChatList row, which holds the chat
                        // id that every Chat row of this conversation carries.
                        ParseQuery query = ParseQuery.getQuery("ChatList");
                        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> chatLists, ParseException e) {
                                if (e == null) {
                                    // No ChatList row yet means this is the user's first message,
                                    // so the row is created here along with the message.
                                    if (chatLists.size() == 0) {
                                        final ParseObject parseObject = ParseObject.create("ChatList");
                                        final String name = ParseUser.getCurrentUser().getObjectId();
                                        // chat id is built from two slices of the user's object id
                                        final String chatid = ParseUser.getCurrentUser().getObjectId().substring(5, 7)+ParseUser.getCurrentUser().getObjectId().substring(0, 5);
                                        // The user pointer is an unfetched _User object built from
                                        // the id alone, so no extra read of the user is needed.
                                        parseObject.put("user", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()))  ;
                                        parseObject.put("chatid",chatid);
                                        parseObject.put("userid", ParseUser.getCurrentUser().getObjectId());
                                        // The ChatList save and the Chat save run independently.
                                        // The ChatList result is shown to the user, and a failed
                                        // Chat save too.
                                        parseObject.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e == null) {
                                                    DialogHelper.showMessage(activity, "ok");
                                                } else {
                                                    DialogHelper.showMessage(activity, e.getMessage());
                                                }
                                            }
                                        });
                                        // No locale or time zone is given, so the text uses the
                                        // device's default locale and local time on a 24-hour
                                        // clock (the HH pattern).
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = new Date();
                                        String date2 = dateFormat.format(date);
                                        Summary summary = new Summary();
                                        summary.setTag("user");
                                        summary.setTimestamp(date2);
                                        summary.setUserId(name);
                                        summary.setTextUser(text) ;
                                        summary.setChatId(chatid);
                                        // String.format takes date2 itself as the pattern and
                                        // leaves the Locale argument unused. The yyyy-MM-dd
                                        // HH:mm:ss output holds no percent sign, so the result
                                        // equals date2 and only rewrites the same value.
                                        summary.setTimestamp(String.format(date2,Locale.US));
                                        summary.setAdminId(ParseUser.getCurrentUser().getObjectId());
                                        // The Chat row stores the same tag, userid, textuser,
                                        // chatid and timestamp as the local Summary, so the
                                        // message reads back the same way after the next poll.
                                        ParseObject chatMessage = new ParseObject("Chat");
                                        chatMessage.put("tag", "user");
                                        chatMessage.put("timestamp", String.format(date2,Locale.US));
                                        chatMessage.put("userid", name);
                                        chatMessage.put("textuser", text);
                                        chatMessage.put("chatid", chatid);
                                        // delivered starts at 0 for every new message; nothing in
                                        // this fragment reads or changes it.
                                        chatMessage.put("delivered",0);
                                        chatMessage.put("adminid",ParseUser.getCurrentUser().getObjectId());
                                        chatMessage.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    DialogHelper.showMessage(activity, e.getMessage());
                                                }
                                            }
                                        });
                                        // The box is cleared as soon as the save starts, not when
                                        // it succeeds.
                                        chattext.setText("");
                                        // Shown locally at once, without waiting for the save. The
                                        // next poll replaces the list with the server's rows, so an
                                        // unsaved message (its failure shown) goes again.
                                        messages.add(summary);
                                        chatAdapter.setMessages(messages) ;
                                        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                                    } else {
                                        // With an existing row, its chatid and userid are reused.
                                        // Only the first row is read if several match.
                                        String chatid = chatLists.get(0).getString("chatid");
                                        String name = chatLists.get(0).getString("userid");
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = new Date();
                                        String date2 = dateFormat.format(date);
                                        Summary summary = new Summary();
                                        summary.setTag("user");
                                        summary.setTimestamp(date2);
                                        summary.setUserId(name);
                                        summary.setTextUser(text) ;
                                        summary.setChatId(chatid);
                                        summary.setTimestamp(String.format(date2,Locale.US));
                                        summary.setAdminId(ParseUser.getCurrentUser().getObjectId());
                                        ParseObject chatMessage = new ParseObject("Chat");
                                        chatMessage.put("tag", "user");
                                        chatMessage.put("timestamp", String.format(date2,Locale.US));
                                        chatMessage.put("userid", name);
                                        chatMessage.put("textuser", text);
                                        chatMessage.put("chatid", chatid);
                                        chatMessage.put("delivered",0);
                                        chatMessage.put("adminid",ParseUser.getCurrentUser().getObjectId());
                                        chatMessage.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                if (e != null) {
                                                    DialogHelper.showMessage(activity, e.getMessage());
                                                }
                                            }
                                        });
                                        chattext.setText("");
                                        messages.add(summary);
                                        chatAdapter.setMessages(messages) ;
                                        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                                    }
                                } else {
                                    // The ChatList lookup failed: nothing is saved or added to the
                                    // list, and only the error text is shown.
                                    DialogHelper.showMessage(activity, e.getMessage());
                                }
                            }
                        });
                    }
                } else {
                    // A guest gets a dialog with the need_register string and an intent for
                    // ActLogin instead of a send.
                    Intent intent = new Intent(getActivity(), ActLogin.class);
                    DialogHelper.showDialog(getActivity(), getActivity().getResources().getString(R.string.need_register),intent);
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This hint setter is the only place polling starts or stops, so the five-second queries run
     * only between a true hint and the next false one. Each true hint starts a new timer.
     */
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        if (visible)
        {
            Log.d("TAGssssssss", "this fragment is visible");
             startPolling();
        }
        else
        {
            Log.d("TAGssssssss", "this fragment is invisible");
            stopPolling();
        }
    }
}
