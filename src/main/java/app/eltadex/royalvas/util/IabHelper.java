/*
 * Each operation calls InAppBillingService directly, on the calling thread, before the method
 * returns; only the listener call is deferred, through one shared Handler. No call depends on
 * startSetup having run, and setup always reports success. Purchases come back as a Purchase
 * holding just the sku, and Inventory collects them.
 */
package app.eltadex.royalvas.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

/**
 * In-app billing through the Play billing service. Every result reaches its listener later on
 * the main thread; after dispose none does. A purchase succeeds only when the service reports
 * it paid.
 */
public class IabHelper {
    public static class AsyncInProgressException extends Exception {
    }

    public interface SetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface PurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread made the call.
     * One Handler for all operations lets dispose cancel them together.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Off by default; when on, log writes to Logcat under the tag "IabHelper".
     */
    private boolean debugLog;

    /**
     * base64PublicKey is the app's Play public key; the service's answers carry no signature to
     * check with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void log(String message) {
        if (debugLog) {
            Log.d("IabHelper", message);
        }
    }

    public void startSetup(final SetupFinishedListener listener) {
        log("Starting in-app billing setup.");
        // IabResult treats response 0 as success, so setup always succeeds.
        handler.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryListener listener) throws AsyncInProgressException {
        final Inventory inventory = new Inventory();
        // Each owned sku becomes a Purchase in a new Inventory that only this call fills.
        List<String> owned = InAppBillingService.getPurchases();
        log("Owned items: " + owned);
        for (String sku : owned) {
            inventory.addPurchase(new Purchase(sku));
        }
        handler.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final PurchaseFinishedListener listener, String extraData) throws AsyncInProgressException {
        log("Constructing buy intent for " + sku);
        // On failure the listener gets response 6, which makes isFailure true, and a null
        // Purchase, so check the result before using the purchase.
        if (InAppBillingService.purchase(sku)) {
            handler.post(() -> listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku)));
        } else {
            handler.post(() -> listener.onIabPurchaseFinished(new IabResult(6, "Purchase not paid: " + sku), null));
        }
    }

    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) throws AsyncInProgressException {
        log("Consuming sku: " + purchase.getSku());
        // The consume outcome is not read, and the listener is always given response 0.
        InAppBillingService.consume(purchase.getSku());
        handler.post(() -> listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku())));
    }

    /**
     * Purchase results come straight from the service, never through an activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        log("Disposing.");
        // Passing null removes every pending callback and message on this Handler; calls already
        // made to the service are not undone.
        handler.removeCallbacksAndMessages(null);
    }
}
