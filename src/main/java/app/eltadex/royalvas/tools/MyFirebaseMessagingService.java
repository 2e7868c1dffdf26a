/*
 * Turns incoming Firebase data messages into a notification, but only when the message's language
 * matches the app's current language. onMessageReceived reads the idapp, text, url and language
 * keys, compares the language with App.mapLocaleCode of the helper's stored language, and calls
 * showNotification. The notification opens Act_QueryNotify with the id and language as extras. On
 * Android O and later, createChannel registers its channel before the notification is posted.
 */
package app.eltadex.royalvas.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.Act_QueryNotify;
import app.eltadex.royalvas.helper.ContextHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final ContextHelper helper = new ContextHelper(this);
        // Each value is null when its key is absent from the data payload.
        String foodId = remoteMessage.getData().get("idapp");
        String msgText = remoteMessage.getData().get("text");
        String msgUrl = remoteMessage.getData().get("url");
        String language = remoteMessage.getData().get("language");

        // locale.equals(language) is false when the message has no language key, so such messages
        // show nothing.
        String locale = App.mapLocaleCode(helper.getLanguage());

        // Argument order makes "text" the shown text and sends "idapp" as the "message" extra.
        if (locale.equals(language))
            showNotification(msgText, foodId, msgUrl, language);

    }

    public void showNotification(String text, String foodId, String url, String language) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.parseColor("#5878f2"))
                .setContentTitle(this.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);

        Intent notificationIntent = new Intent(this, Act_QueryNotify.class);
        notificationIntent.putExtra("message", foodId);
        notificationIntent.putExtra("language", language);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so tapping opens the latest message's id.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createChannel());
        }
        // The fixed id 211 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(211, builder.build());
    }

    private String createChannel() {
        String mNotificationChannelId = "demo";
        String notificationChannelName = "My demo";
        int importance = NotificationManager.IMPORTANCE_NONE;
        NotificationChannel notificationChannel = new NotificationChannel(mNotificationChannelId, notificationChannelName, importance);
        // The channel is created with IMPORTANCE_NONE, then raised to IMPORTANCE_HIGH before it is
        // registered; later calls register the same id again.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        NotificationManager mNotificationManager =    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return mNotificationChannelId;
    }
}
