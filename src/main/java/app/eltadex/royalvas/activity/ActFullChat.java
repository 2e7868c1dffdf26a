/*
 * Shows one chat conversation, picked by the chatid extra, and lets the current user post replies
 * tagged admin. loadMessages fetches the conversation's Chat rows oldest first, rebuilds the
 * shared messages list and installs a new adapter scrolled to the end. startPolling keeps that
 * list current; onStop, onDestroy and onBackPressed cancel its timer, and onRestart makes a new
 * one. Sending saves a Chat row in the background and appends a matching Summary locally until the
 * next load rebuilds the list from the server.
 */
package app.eltadex.royalvas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.MessageListAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.Summary;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActFullChat extends Activity {

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.recycler_video)
    RecyclerView adminchat;
    @BindView(R.id.button_chatbox_send)
    ImageView send;
    @BindView(R.id.edittext_chatbox)
    EditText chattext;

    /**
     * Replaced by each startPolling call, since a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created with the activity on the main thread, so work posted to it runs there.
     */
    private Handler handler = new Handler();
    private ContextHelper contextHelper;
    private int position = 0;
    private MessageListAdapter chatAdapter;
    /**
     * Shared by loadMessages, which clears and refills it, and the send handler, which appends to
     * it.
     */
    private List<Summary> messages = new ArrayList<>();
    private boolean isLoading = false;
    String userId, chatId;
    private List<ParseObject> chatObjects = new ArrayList<>();

    private void loadMessages() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Chat");
        query.whereEqualTo("chatid", chatId);
        query.addAscendingOrder("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {

                // On failure the list and adapter on screen stay as they are; the next poll tries
                // again.
                if (e != null) {
                    return;
                }

                // Clearing first makes each load mirror the server, so a local message whose save
                // has not finished disappears until a later load returns it.
                messages.clear();
                for (ParseObject object : list) {

                    // Field mapping: userId=userid, adminId=adminid, tag=tag, textAdmin=textadmin,
                    // textUser=textuser, timestamp=timestamp. The send handler fills the same fields so
                    // local entries render alike.
                    Summary summary = new Summary();
                    summary.setUserId(object.getString("userid"));
                    summary.setAdminId(object.getString("adminid"));
                    summary.setTag(object.getString("tag"));
                    summary.setTextAdmin(object.getString("textadmin"));
                    summary.setTextUser(object.getString("textuser"));
                    summary.setTimestamp(object.getString("timestamp"));
                    messages.add(summary);

                }

                // A new adapter is made on every load; for example, twelve messages scroll to
                // position eleven.
                chatAdapter = new MessageListAdapter(getApplication());
                chatAdapter.setMessages(messages);
                adminchat.setLayoutManager(new LinearLayoutManager(getApplication()));
                adminchat.setAdapter(chatAdapter);
                adminchat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });

    }


    // Reloads the conversation every five seconds on the main thread
    private void startPolling() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This run() executes on the Timer's own background thread, hence the hand-off
                // through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        loadMessages();
                    }
                });
            }
        };
        // The first run waits 5000 ms because onCreate has already loaded once (on a restart the
        // earlier load is still on screen).
        timer.schedule(timerTask, 5 * 1000, 5 * 1000);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Stops polling once the screen is left by the back key.
        timer.cancel();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contextHelper = new ContextHelper(this);

        setContentView(LayoutInflater.from(this).inflate(R.layout.act_fullchat, null));
        ButterKnife.bind(this);


        // Without extras the screen closes, while userId and chatId stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {


            userId = extras.getString("userid");
            chatId = extras.getString("chatid");

        } else {

            finish();
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        loadMessages();

        startPolling();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String textadmin = chattext.getText().toString();

                // Empty input sends nothing.
                if (textadmin.length() > 0)

                {


                    // Timestamp text comes from the device clock in the default locale, with the
                    // pattern year-month-day followed by 24-hour time.
                    String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                    final Summary summary = new Summary();
                    summary.setTag("admin");
                    summary.setTimestamp(strDate);
                    summary.setUserId(userId);
                    summary.setTextAdmin(textadmin);
                    summary.setChatId(chatId);
                    summary.setTimestamp(String.format(strDate, Locale.US));
                    summary.setAdminId(ParseUser.getCurrentUser().getObjectId());


                    // The server row carries the same fields as the local Summary plus delivered
                    // set to 0; it is saved with no callback, so the screen does not wait for it.
                    final ParseObject parseobject = new ParseObject("Chat");
                    parseobject.put("tag", "admin");
                    parseobject.put("timestamp", String.format(strDate, Locale.US));
                    parseobject.put("userid", userId);
                    parseobject.put("textadmin", textadmin);
                    parseobject.put("chatid", chatId);
                    parseobject.put("delivered", 0);
                    parseobject.put("adminid", ParseUser.getCurrentUser().getObjectId());
                    parseobject.saveInBackground();



                    chattext.setText("");
                    // Added locally so the message shows before the save reaches the server.
                    messages.add(summary);

                    // Before a first successful load there is no adapter; the next poll shows the
                    // saved message.
                    if (chatAdapter != null) {
                        chatAdapter.setMessages(messages);

                        adminchat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("JZVD", "INSIDE: onDestroy");
        // Cancelling again after onStop has no effect on a timer that is already cancelled.
        timer.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("JZVD", "INSIDE: onStop");
        // Polling stops while the screen is not visible.
        timer.cancel();
    }

    // Polling stopped in onStop starts again when the admin comes back to the screen.
    @Override
    protected void onRestart() {
        super.onRestart();
        startPolling();
    }

}
