/*
 * Shows an admin list of every ChatList record with its linked user and reloads it every five
 * seconds. onCreate runs one load at once, then starts a Timer whose task posts loadChats through
 * a Handler, so each reload starts from the main thread instead of the timer thread. Each
 * successful load rebuilds two parallel lists, chats and their users, index for index, and hands
 * both to the adapter. Pressing back and onDestroy both cancel the timer.
 */
package app.eltadex.royalvas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.adapter.AdChatList;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.Summary;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActAdminChat extends Activity {

    @BindView(R.id.img_back)
    ImageView img_back;

    AdChatList adapter;

    @BindView(R.id.adminchat)
    RecyclerView adminchat;

    private ContextHelper session;

    /**
     * Created by startRefreshTimer. onBackPressed and onDestroy cancel it, so both rely on
     * onCreate having run first.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    private List<Object> items;
    ArrayList<String> names = new ArrayList<>();

    private List<ParseObject> chatObjects = new ArrayList<>();
    private List<ParseObject> userObjects = new ArrayList<>();

    private List<Summary> chatUsers = new ArrayList<>();
    private List<ParseObject> pendingObjects = new ArrayList<>();
    private List<Summary> pendingUsers = new ArrayList<>();

    /**
     * Built when the activity is constructed on the main thread, so it is tied to that thread's
     * looper and runs posted work there.
     */
    private Handler handler = new Handler();

    /**
     * The first tick comes 5000 ms after this call and then repeats every 5000 ms; with the direct
     * load in onCreate, reloads happen at about 0 s, 5 s, 10 s and so on. Call it once per
     * activity: a second call replaces refreshTimer, and only the newest Timer is cancelled later.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            public void run() {
                // TimerTask.run executes on the Timer's own background thread; posting moves
                // loadChats onto the main thread, where views may be touched.
                handler.post(new Runnable() {
                    public void run() {
                        loadChats();
                    }
                });
            }
        };
        refreshTimer.schedule(refreshTask, 5000L, 5000L);
    }

    /**
     * Queries every ChatList row and fetches each row's user pointer in the same request through
     * include. It then rebuilds both lists so that position i of userObjects belongs to position i
     * of chatObjects.
     */
    private void loadChats() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ChatList");
        query.include("user");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                // A failed load leaves the previous chats on screen; the next tick tries again.
                if (e != null) {
                    return;
                }
                // Clear the current chats and their users
                chatObjects.clear();
                userObjects.clear();
                for (ParseObject object : objects) {
                    chatObjects.add(object);
                    // A row without a user adds null here, which keeps the two lists the same
                    // length.
                    userObjects.add((object.getParseObject("user")));
                }
                adapter.setData(userObjects, chatObjects);
                // The layout manager and adapter are set again on every successful reload, each
                // timer tick included.
                adminchat.setLayoutManager(new LinearLayoutManager(getApplication()));
                adminchat.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops further ticks. The second cancel in onDestroy has no further effect, because
        // Timer.cancel ignores repeated calls.
        refreshTimer.cancel();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new ContextHelper(this);
        setContentView(LayoutInflater.from(ActAdminChat.this).inflate(R.layout.act_admin_chat, null));
        ButterKnife.bind(this);
        adapter = new AdChatList(getApplication());
        items = new ArrayList<>();
        loadChats();
        // Must come after the adapter is created above, because every tick calls loadChats, which
        // hands data to adapter.
        startRefreshTimer();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen is left, the periodic reload stops with it.
        refreshTimer.cancel();
    }

}
