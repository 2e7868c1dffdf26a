/*
 * Receives broadcasts but its onReceive is empty, so each delivered broadcast is ignored.
 */
package app.eltadex.royalvas.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
