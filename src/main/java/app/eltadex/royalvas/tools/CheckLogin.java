/*
 * A background service that, while a Parse user is signed in, deletes that user's other sessions
 * in a repeating loop. onCreate builds a runnable that runs the cleanup and posts itself again
 * every 10 seconds, starting 15 seconds after creation, and onDestroy removes it from the handler
 * to end the loop. deleteOtherSessions finds sessions with a different token and, for each,
 * queries and deletes the sessions sharing its installationId other than the current one.
 */
package app.eltadex.royalvas.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class CheckLogin extends Service {

    public Context context = this;

    public Handler handler = null;
    /**
     * Static, so the runnable object is shared by the class; onCreate replaces it and onDestroy
     * removes whichever one is current.
     */
    public static Runnable sessionRunnable = null;
    public List<String> sessionIds = new ArrayList<>();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // Created on the thread calling onCreate, the service's main thread, so each run of the
        // runnable and its queries start there.
        handler = new Handler();
        sessionRunnable = new Runnable() {
            @Override
            public void run() {
                if (ParseUser.getCurrentUser() != null) {
                    deleteOtherSessions();
                }
                // Reposts itself whether or not a user is signed in, so the check keeps running
                // until onDestroy removes it.
                handler.postDelayed(sessionRunnable, 10000);
            }
        };

        // Start the initial runnable task by posting through the handler
        handler.postDelayed(sessionRunnable, 15000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sessionRunnable);
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // Shows a toast each time the service is started.
        Toast.makeText(this, "Service started by user.", Toast.LENGTH_LONG).show();
    }

    /**
     * Finds sessions whose token differs from the current one. For each, it deletes every session
     * that shares its installationId, except the current one.
     */
    private void deleteOtherSessions() {
        // Safe to dereference only because the runnable checks getCurrentUser() just before
        // calling this.
        final String sessionToken = ParseUser.getCurrentUser().getSessionToken();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_Session");
        query.whereNotEqualTo("sessionToken", sessionToken);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null || objects == null || objects.size() == 0) {
                    return;
                }
                sessionIds.clear();
                for (ParseObject session : objects) {
                    ParseQuery<ParseObject> installationQuery = ParseQuery.getQuery("_Session");
                    installationQuery.whereEqualTo("installationId", session.getString("installationId"));
                    installationQuery.whereNotEqualTo("sessionToken", sessionToken);
                    installationQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objects, ParseException e) {
                            if (e != null || objects == null || objects.size() == 0) {
                                return;
                            }
                            for (ParseObject installationSession : objects) {
                                // deleteEventually queues the deletion and retries later if it
                                // cannot run now.
                                installationSession.deleteEventually();
                            }
                        }
                    });

                }
            }
        });

    }

}
