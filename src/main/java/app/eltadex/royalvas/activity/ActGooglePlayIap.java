/*
 * Runs one Google Play in-app purchase for the SKU, city, price and month count passed in the
 * starting intent, then records it in Parse. onCreate builds the IabHelper and starts its
 * asynchronous setup. Only after setup succeeds is a PurchaseReceiver registered and the inventory
 * queried. An owned copy of the SKU is consumed; otherwise the purchase flow is launched, and its
 * result comes back through onActivityResult into purchaseListener. A successful purchase is
 * consumed, and finishPurchase writes the Transaction, UserHistory and UserInAppPurchesHistory
 * objects before returning to ActMain. Every callback checks iabHelper for null because onDestroy
 * disposes and clears it.
 */
package app.eltadex.royalvas.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.util.CityLoader;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.util.IabHelper;
import app.eltadex.royalvas.util.IabResult;
import app.eltadex.royalvas.util.Inventory;
import app.eltadex.royalvas.util.Purchase;
import app.eltadex.royalvas.util.PurchaseReceiver;
import app.eltadex.royalvas.tools.DateCalculator;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.Locale;

public class ActGooglePlayIap extends AppCompatActivity implements PurchaseReceiver.PurchaseListener{
    private IabHelper iabHelper;
    private ContextHelper navigator;
    private PurchaseReceiver purchaseReceiver;

    /**
     * sku, city, price and month are filled from intent extras in onCreate and read later by the
     * billing callbacks and the Parse save methods.
     */
    String sku;
    String city;
    /**
     * Passed unchanged as the developer payload of every purchase flow launched here.
     */
    String developerPayload ="";

    double price;
    int month;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d("googleplay", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The purchase flow started with request code 10001 returns here. IabHelper gets the first
        // chance to claim the result, and only results it does not claim reach the superclass.
        // When iabHelper is already null, nothing is forwarded, not even to super.
        if (iabHelper != null) {
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("googleplay", "onActivityResult handled by IABUtil.");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigator = new ContextHelper(this);
        new CityLoader(this);
        // A missing string extra leaves sku or city null, and a missing number leaves price or
        // month at the default 0; price is read as an int and widened to double.
        try {
            sku = getIntent().getStringExtra("SKU");
            city = getIntent().getStringExtra("CITY");
            price = getIntent().getIntExtra("PRICE", 0);
            month = getIntent().getIntExtra("MONTH", 0);
        } catch (Exception e) {

        }
        iabHelper = new IabHelper(this,
                "YOUR_GOOGLE_PLAY_PUBLIC_KEY");

        Log.d("googleplay", "Starting setup.");

        iabHelper.enableDebugLogging(true);
        Log.d("googleplay", "Starting setup.");

        // All billing work waits for this asynchronous setup; nothing is queried or bought until
        // its listener reports success.
        startSetup();

    }

    /**
     * Chooses between consuming and buying. If the inventory already holds a purchase of sku, it
     * is consumed so the product can be bought again; otherwise the purchase flow is launched.
     */
    private IabHelper.QueryInventoryListener queryListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d("googleplay", "Query inventory finished.");

            if (iabHelper != null) {
                Log.d("googleplay", "Query inventory finished." + result);
                if (iabHelper != null) {


                    // The purchase is read before erasePurchase removes it from this inventory
                    // object, so the local reference is unaffected.
                    Purchase purchase = inventory.getPurchase(sku);
                    inventory.erasePurchase(sku);
                    if (purchase != null) {
                        Log.d("googleplay", "Query inventory finished." + purchase.getSku());
                        // On this path only a toast is shown and consumption is started;
                        // consumeListener just logs, so finishPurchase is not called and nothing
                        // is written to Parse.
                        Toast.makeText(ActGooglePlayIap.this,
                                "Alreadey purches", Toast.LENGTH_LONG)
                                .show();
                        Log.d("googleplay", " Starting item consumption.");

                        try {
                            iabHelper.consumeAsync(purchase,
                                    consumeListener);
                        } catch (IabHelper.AsyncInProgressException e) {


                            Toast.makeText(ActGooglePlayIap.this,
                                    "Error consuming gas. Another async operation in progress.",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }


                    } else {

                        try {
                            // Request code 10001 is what onActivityResult receives when the flow
                            // returns. If another async operation is still running, only the stack
                            // trace is printed and no flow starts.
                            iabHelper.launchPurchaseFlow(ActGooglePlayIap.this, sku, 10001,
                                    purchaseListener,developerPayload);
                        } catch (IabHelper.AsyncInProgressException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    /**
     * Only logs the consumption outcome. Provisioning and the Parse writes happen in
     * purchaseListener through finishPurchase, not here.
     */
    private IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("googleplay", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (iabHelper != null) {


                if (result.isSuccess()) {

                    Log.d("googleplay", "Consumption successful. Provisioning.");
                } else {
                    Log.d("googleplay", "Error while consuming: " + result);
                }

                Log.d("googleplay", "End consumption flow.");
            }
        }
    };

    /**
     * Handles the result of launchPurchaseFlow. A failure shows the result and closes the
     * activity. A success with a non-null purchase starts consumption and then calls
     * finishPurchase, and a success with a null purchase only logs.
     */
    private IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d("googleplay", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (iabHelper != null) {
                if (result.isFailure()) {
                    Log.d("googleplay", "Error while consuming: " + result);
                    Toast.makeText(ActGooglePlayIap.this, "Eror" + result, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    if (purchase != null) {
                        Log.d("googleplay", " Starting item consumption.");
                        try {
                            // If another async operation blocks consumption, the method returns
                            // early and finishPurchase is skipped. Otherwise finishPurchase runs
                            // as soon as consumeAsync has been started, without waiting for
                            // consumeListener.
                            iabHelper.consumeAsync(purchase,
                                    consumeListener);
                        } catch (IabHelper.AsyncInProgressException e) {
                            Log.d("googleplay", "Error consuming gas. Another async operation in progress.");
                            return;
                        }
                        Log.d("googleplay", "Consumption successful. Provisioning.");
                        finishPurchase();

                    }
                }
                Log.d("googleplay", "End consumption flow.");
            }
        }
    };


    /**
     * PurchaseReceiver calls this when the purchases-updated broadcast arrives. It reruns the
     * inventory query, which may consume an owned SKU or launch a new flow; if the helper is busy,
     * the query is dropped silently.
     */
    @Override
    public void onPurchasesUpdated() {

        Log.d("googleplay", "Received broadcast notification. Querying inventory.");
        try {
            iabHelper.queryInventoryAsync(queryListener);
        } catch (IabHelper.AsyncInProgressException e) {
        }
    }

    /**
     * The receiver is registered only after setup succeeds, which is why onDestroy checks
     * purchaseReceiver for null before unregistering it.
     */
    public void startSetup() {
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("googleplay", "Setup finished.");

                if (result.isSuccess() && iabHelper != null) {
                    Log.d("googleplay", "Setup successful. Querying inventory.");

                    // The receiver gets this activity as its PurchaseListener, so matching
                    // broadcasts lead back to onPurchasesUpdated.
                    purchaseReceiver = new PurchaseReceiver(ActGooglePlayIap.this);

                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

                    registerReceiver(purchaseReceiver, filter);

                    try {
                        iabHelper.queryInventoryAsync(queryListener);
                    } catch (IabHelper.AsyncInProgressException e) {

                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting iabHelper to null after dispose is what every listener checks, so callbacks that
        // arrive after destruction do nothing.
        if (purchaseReceiver != null) {
            unregisterReceiver(purchaseReceiver);
        }

        Log.d("googleplay", "Destroying helper.");
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }


    /**
     * First writes the payment record, then asks the server for the start time of the subscription
     * records, then shows a message that opens ActMain with FLAG_ACTIVITY_CLEAR_TOP. The Parse
     * saves run in the background and are not waited for.
     */
    private void finishPurchase() {
        // price goes through a string: a price of 5 becomes "5.0", is parsed back to 5.0 in
        // saveTransaction, and is stored as 5.
        saveTransaction(String.valueOf(price));
        Toast.makeText(ActGooglePlayIap.this, getResources().getString(R.string.donepay), Toast.LENGTH_LONG).show();
        saveSubscriptionAfterTime(month, ActGooglePlayIap.this);

        Intent intent = new Intent(getApplicationContext(), ActMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DialogHelper.showMessageAndStart(ActGooglePlayIap.this, getResources().getString(R.string.activesubscribe), intent);
    }

    private void saveSubscriptionAfterTime(int month, final Activity activity) {
        // The subscription start comes from the "getTime" cloud function, not from the device
        // clock. Both history objects are built from that string, and the end date is computed by
        // DateCalculator from the month field.
        ParseCloud.callFunctionInBackground("getTime", new HashMap<String, Object>(), new FunctionCallback<String>() {
            public void done(String dateStr, ParseException e) {
                if (e == null) {
                    try {
                        DateCalculator dateCalculator = new DateCalculator(activity);
                        // UserHistory is saved first with the same date string. It handles its own
                        // date parse failure, so it is attempted regardless of what happens below.
                        saveUserHistory(dateStr, activity);
                        ParseObject postObj = new ParseObject("UserInAppPurchesHistory");
                        postObj.put("city", city);
                        postObj.put("price", (int) price);
                        postObj.put("refID", "GooglePlay Iap");
                        // Assumes a logged-in ParseUser, since its object id is read directly.
                        postObj.put("Userid", ParseUser.getCurrentUser().getObjectId());
                        postObj.put("StartSubscribe", String.format(dateStr, Locale.US));
                        postObj.put("EndSubscribe", String.format(dateCalculator.calculateEndDate(dateStr, ActGooglePlayIap.this.month), Locale.US));
                        postObj.put("Application", "eltadex");
                        postObj.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    DialogHelper.showMessage(activity, "eror");
                                }
                            }
                        });
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // A failed cloud call only shows its message, and no subscription records are
                    // written.
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the current user's id both as a plain string and as a pointer to the _User row with
     * the same id. The price is truncated to int. The save has no callback, so a failure is not
     * reported.
     */
    public void saveTransaction(String _PriceTransaction) {
        double amount = Double.parseDouble(_PriceTransaction);

        ParseObject transObj = ParseObject.create("Transaction");
        transObj.put("userid", ParseUser.getCurrentUser().getObjectId());
        transObj.put("user", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        transObj.put("price", (int) amount);

        ///Saving Application name
        transObj.put("Application", "eltadex");

        transObj.saveInBackground();


    }

    /**
     * Writes one UserHistory row with the city, start date and calculated end date. A date parse
     * failure prints the trace and saves nothing; a failed save shows a dialog on the given
     * activity.
     */
    public void saveUserHistory(String dateStr, final Activity activity) {
        DateCalculator dateCalculator = new DateCalculator(ActGooglePlayIap.this);
        try {
            ParseObject postObj = new ParseObject("UserHistory");
            postObj.put("city", city);
            postObj.put("Userid", ParseUser.getCurrentUser().getObjectId());
            postObj.put("StartSubscribe", String.format(dateStr, Locale.US));
            postObj.put("EndSubscribe", String.format(dateCalculator.calculateEndDate(dateStr, month), Locale.US));
            postObj.put("Application", "eltadex");
            postObj.saveInBackground(new SaveCallback() {

                @Override
                public void done(ParseException ex) {

                    if (ex != null) {
                        DialogHelper.showMessage(activity, "eror");
                    }
                }
            });
        } catch (java.text.ParseException e1) {
            e1.printStackTrace();
        }
    }
}
