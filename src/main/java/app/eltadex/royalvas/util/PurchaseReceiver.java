/*
 * Forwards every broadcast it receives to its one listener, whatever the intent's action.
 */
package app.eltadex.royalvas.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the billing service broadcasts that purchases changed.
 */
public class PurchaseReceiver extends BroadcastReceiver {
    public interface PurchaseListener {
        void onPurchasesUpdated();
    }

    private PurchaseListener listener;

    /**
     * With no no-argument constructor it cannot be declared in the manifest, so it must be
     * registered in code with registerReceiver.
     */
    public PurchaseReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread by default, and only while the receiver is registered; listener
        // must not be null.
        listener.onPurchasesUpdated();
    }
}
