/*
 * Shows one detail card per item and runs the redemption flow behind its two offer buttons against
 * a Parse backend. setData fills eight parallel lists indexed by position. bindItem copies one
 * position's entries into shared fields that every dialog and log call later reads. A button click
 * sets discountMode, fetches the server time, checks the session token and the subscriptions, then
 * asks for the shop password, the bill amount and a confirmation that writes log rows and the
 * score. Users with no subscription history are sent to a dialog for buying a package or entering
 * a redeem pin.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.App;
import app.eltadex.royalvas.R;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.util.DialogHelper;
import app.eltadex.royalvas.model2.Metrics;
import app.eltadex.royalvas.model2.PhotoSet;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.model2.TourInfo;
import app.eltadex.royalvas.model2.TravelDetails;
import app.eltadex.royalvas.tools.DateCalculator;
import app.eltadex.royalvas.widget.CheckableImageView;
import app.eltadex.royalvas.widget.EditText;
import app.eltadex.royalvas.widget.JustifiedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * onCreateViewHolder must run before onBindViewHolder, because createHolder is where contextHelper
 * is assigned, and bindItem reads contextHelper for the tracking code and the locale.
 */
public class FrgDescAdapter extends RecyclerView.Adapter {

    /**
     * The fields from merchant through couponId describe the position bound most recently. Dialogs
     * and click handlers read them when the click happens, so they act on whatever bindItem last
     * stored.
     */
    private TourInfo merchant;
    private TravelDetails features2;
    private PhotoSet photo;
    private Rating takhfif;
    private Metrics coupon;
    /**
     * The eight lists are parallel: index i of each belongs to the same item. getItemCount follows
     * merchants, so every other list needs at least as many entries, or get(position) in bindItem
     * throws IndexOutOfBoundsException.
     */
    private List<TourInfo> merchants = new ArrayList<>();
    private List<TravelDetails> features = new ArrayList<>();
    private List<PhotoSet> photos = new ArrayList<>();
    private List<Rating> takhfifs = new ArrayList<>();
    private List<Metrics> coupons = new ArrayList<>();
    private List<String> foodIds = new ArrayList<>();
    private List<String> takhfifIds= new ArrayList<>();
    private List<String> couponIds= new ArrayList<>();
    private String foodId;
    private String takhfifId;
    private String couponId;
    ProgressDialog progressDialog;
    private Activity activity;
    private ContextHelper contextHelper;
    private DateCalculator dateCalculator;
    /**
     * Read from contextHelper on every bind, then shown in the confirm dialog and stored in each
     * MerchantLog row.
     */
    private String trackingCode;
    /**
     * Set only in fetchServerTime's callback. isBeforeServerTime parses it, so it stays null until
     * the first getTime call has returned.
     */
    private String serverTime;
    /**
     * These flags stop a second password dialog from opening. Each is set when its dialog opens
     * and cleared only by a cancel listener: its own dialog's, or showCouponDialog's, which clears
     * both.
     */
    boolean couponDialogOpen;
    boolean takhfifDialogOpen;
    ParseObject favorite;

    /**
     * Set to true by the freeFoodButton click and to false by the discountButton click. The price
     * and confirm dialogs use it to pick the coupon or the takhfif currency and log class.
     */
    private boolean discountMode = false;
    public FrgDescAdapter(Activity activity) {
        this.activity = activity;
    }
    /**
     * Runs after a pin is accepted. It asks the server for its time, writes a UserHistory row
     * through saveUserHistory, then writes a UserInAppPurchesHistory row with price 0 and refID
     * "Redeem " plus the pin type. _months is the pin's Value as a decimal string, and the end
     * date is what DateCalculator derives from the start and that month count.
     */
    private void recordPurchase(String _months, String city, String type) {
        ParseCloud.callFunctionInBackground("getTime", new HashMap<>(), new FunctionCallback<String>() {
            public void done(String dataUtil, ParseException e) {
                // Both rows start at the server's time, so the device clock plays no part in the
                // subscription window.
                if (e == null) {
                    saveUserHistory(dataUtil, city,_months);
                    try {
                        DateCalculator dateCalculator = new DateCalculator(activity);

                        String refId = "Redeem " + type;
                        String startDate = dataUtil;
                        // _months comes from String.valueOf of an int, so parseInt receives
                        // digits. A start string that DateCalculator rejects skips only this
                        // purchase row; saveUserHistory has its own catch.
                        String endDate = dateCalculator.calculateEndDate(startDate, Integer.parseInt(_months));
                        ParseUser user = ParseUser.getCurrentUser();
                        ParseObject his = new ParseObject("UserInAppPurchesHistory");
                        his.put("city",city);
                        his.put("price",0);
                        his.put("refID", refId);
                        his.put("Userid", user.getObjectId());
                        his.put("StartSubscribe", String.format(startDate, Locale.US));
                        his.put("EndSubscribe", String.format(endDate, Locale.US));
                        his.put("Application", "eltadex");
                        his.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    DialogHelper.showMessage(activity, e.getMessage());
                                }
                            }
                        });
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    // True while the given end time has not passed the last fetched server time.
    private boolean isBeforeServerTime(String endTime, Activity activity) throws java.text.ParseException {
        // Both serverTime and endTime must match this pattern; serverTime must already hold the
        // result of fetchServerTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        boolean backType = false;
        Date now = sdf.parse(serverTime);
        Date ends = sdf.parse(endTime);

        // The result is true when now is at or before ends. Example on the same day: server
        // 10:00:00 against end 10:00:01 gives compareTo -1, so true; equal times give 0, also
        // true; an end at 09:59:59 gives 1, so false.
        if (now.compareTo(ends) <= 0) {
            if ((now.compareTo(ends) < 0)) {
                backType = true;
            } else if (now.compareTo(ends) == 0) {
                backType = true;
            }
        }
        return backType;
    }
    /**
     * Last step of a redemption. It shows the merchant and the tracking code and cannot be
     * cancelled, so only the confirm button closes it. price is the bill amount typed in
     * showCouponDialog.
     */
    private void showConfirmDialog(final int price) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_confirm);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        CircleImageView proimage = (CircleImageView) dialog.findViewById(R.id.apostan);
        Glide.with(activity).load(merchant.getLogo())
                .into(proimage);
        ((TextView) dialog.findViewById(R.id.restoran)).
                setText(merchant.getName());
        ((TextView) dialog.findViewById(R.id.codepeigi)).
                setText(trackingCode);
        ((TextView) dialog.findViewById(R.id.average)).setText(R.string.RefrenceNumber);
        dialog.findViewById(R.id.confirm).
                setOnClickListener(new View.OnClickListener() {
                    // The dialog is dismissed first so it is no longer attached when the activity
                    // is finished below.
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Writes, in this order: a MerchantLog row in the mode's currency, the
                        // merchant's coin added to the user's score, and a CouponLog or TakhfifLog
                        // row. All three run in the background, and none is awaited before ActMain
                        // starts.
                        if (discountMode) {
                            logMerchantVisit(price, coupon.getCurrency());
                        }
                        else {
                            logMerchantVisit(price, takhfif.getCurrency());
                        }
                        addScore(merchant.getCoin());
                        if (discountMode) {
                            logCouponUse(price);
                        }
                        else {
                            logTakhfifUse(price);
                        }
                        // CLEAR_TOP returns to an existing ActMain instead of stacking a new one,
                        // and finish closes the current screen.
                        Intent intent = new Intent(activity, ActMain.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
        dialog.show();
    }

    /**
     * Writes the UserHistory row that checkSubscription and checkCouponAccess later read: user id,
     * city (or All), and the start and end of the window. If DateCalculator cannot parse the
     * start, only a stack trace is printed and no row is saved.
     */
    private void saveUserHistory(String dataUtil, String city,String _months) {
        DateCalculator dateCalculator = new DateCalculator(this.activity);
        try {
            String startDate = dataUtil;
            String endDate = dateCalculator.calculateEndDate(startDate, Integer.parseInt(_months));
            ParseUser user = ParseUser.getCurrentUser();
            ParseObject his = new ParseObject("UserHistory");
            his.put("city",city);
            his.put("Application", "eltadex");
            his.put("Userid", user.getObjectId());
            his.put("StartSubscribe",  String.format(startDate, Locale.US));
            his.put("EndSubscribe", String.format(endDate, Locale.US));
            his.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        DialogHelper.showMessage(activity, e.getMessage());
                    }
                }
            });
        } catch (java.text.ParseException e1) {
            e1.printStackTrace();
        }
    }



    /**
     * Blocking HTTP fetch that decodes the response body into a Bitmap. It returns null on an
     * IOException or when the body is not a decodable image. Android forbids network access on the
     * main thread, so callers must run it on a worker thread, as shareImage does.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL aURL = new URL(url);
            HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap= BitmapFactory.decodeStream(is);
        }catch (IOException e)   {
        }
        return bitmap;
    }

    /**
     * Used when discountMode is true. It saves a CouponLog row with the user id, the typed price,
     * the coupon currency and foodId. The save runs in the background with no callback.
     */
    private void logCouponUse(int price)
    {
        ParseObject couponLog = ParseObject.create("CouponLog");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String logDate = sdf.format(new Date());
        try {
            sdf.parse(logDate);
            couponLog.put("userid", ParseUser.getCurrentUser().getObjectId());
            couponLog.put("price", price);
            couponLog.put("currency", coupon.getCurrency());
            couponLog.put("foodid", foodId);
            couponLog.saveInBackground();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the bill amount after a correct shop password. The dlg_cupon layout is shared with
     * both password dialogs; here the currency label is shown next to a numeric field. An empty
     * field only swaps the hint, while any number moves on to showConfirmDialog.
     */
    private void showCouponDialog(){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_cupon);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CircleImageView proimage = (CircleImageView) dialog.findViewById(R.id.wfqwqwf);
        Glide.with(activity).load(merchant.getLogo())
                .into(proimage);
        ((TextView) dialog.findViewById(R.id.restoran)).
                setText(merchant.getName());
        ((TextView) dialog.findViewById(R.id.hintpass))
                .setText(activity.getString(R.string.enteraverage));
        TextView price = (TextView) dialog.findViewById(R.id.vahed);
        price.setVisibility(View.VISIBLE);
        if (discountMode) {
            price.setText(coupon.getCurrency());
        }
        else {
            price.setText(takhfif.getCurrency());
        }
        final EditText input = (EditText) dialog.findViewById(R.id.password);
        // The same password field id is reused here. A numeric input type and a null
        // transformation method make the typed amount show as plain digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTransformationMethod(null);
        dialog.findViewById(R.id.confirm).
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String price = input.getText().toString();
                        if (price.length() == 0) {
                            input.setHint(R.string.discountnull);
                        }
                        else {
                            dialog.dismiss();
                            showConfirmDialog(Integer.parseInt(price));
                        }
                    }
                });
        // Cancelling this dialog clears both guards, so either password dialog can be opened
        // again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                couponDialogOpen = false;
                takhfifDialogOpen = false;
            }
        });
        dialog.show();
    }

    /**
     * Counterpart of logCouponUse for discountMode false: it saves a TakhfifLog row with the
     * takhfif currency.
     */
    private void logTakhfifUse(int price)
    {
        ParseObject couponLog = ParseObject.create("TakhfifLog");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String logDate = sdf.format(new Date());
        try {
            sdf.parse(logDate);
            couponLog.put("userid", ParseUser.getCurrentUser().getObjectId());
            couponLog.put("price", price);
            couponLog.put("currency", takhfif.getCurrency());
            couponLog.put("foodid", foodId);
            couponLog.saveInBackground();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Password step of the freeFoodButton path; it opens only while takhfifDialogOpen is false.
     * When the typed number equals merchant.getPassShop(), the Coupon row couponId loses one from
     * its number and showCouponDialog asks for the bill. Text that is not an integer gets the same
     * error as a wrong password.
     */
    private void showTakhfifDialog(final PostViewHolder holder){
        if (!takhfifDialogOpen) {
            takhfifDialogOpen = true;
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_cupon);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CircleImageView proimage = (CircleImageView) dialog.findViewById(R.id.wfqwqwf);
            Glide.with(activity).load(merchant.getLogo())
                    .into(proimage);
            ((TextView) dialog.findViewById(R.id.restoran)).
                    setText(merchant.getName());
            TextView vahed = (TextView) dialog.findViewById(R.id.vahed);
            vahed.setVisibility(View.GONE);
            TextView count = ((TextView) dialog.findViewById(R.id.count));

            final EditText input = (EditText) dialog.findViewById(R.id.password);
            dialog.findViewById(R.id.confirm).
                    setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String tt = input.getText().toString();
                            int pass;
                            try {
                                pass = Integer.parseInt(tt);
                            } catch (NumberFormatException e) {
                                DialogHelper.showMessage(activity,
                                        activity.getResources().getString(R.string.erorpas));
                                return;
                            }
                            // Example: with passShop 4821, the input "4821" matches. "04821" also
                            // parses to 4821 and matches. "48 21" throws NumberFormatException and
                            // shows erorpas.
                            if (pass == merchant.getPassShop()) {
                                dialog.dismiss();
                                // The count is decremented at password time, before any bill
                                // amount has been entered.
                                decrementCoupon(couponId, holder);
                                showCouponDialog();
                            } else {
                                DialogHelper.showMessage(activity,
                                        activity.getResources().getString(R.string.erorpas));
                            }
                        }
                    });
            dialog.show();
            // The cancel listener is attached after show, and cancelling clears only
            // takhfifDialogOpen.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    takhfifDialogOpen = false;
                }
            });
        }
    }

    /**
     * Stores the server's time in serverTime for isBeforeServerTime. Both buttons call it right
     * before their session check, and the result is not awaited.
     */
    private void fetchServerTime(){
        ParseCloud.callFunctionInBackground("getTime", new HashMap<>(), new FunctionCallback<String>() {
            public void done(String dataUtil, ParseException e) {
                if (e == null) {
                    serverTime = dataUtil;
                } else {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Password step of the discountButton path, guarded by couponDialogOpen. The count field shows
     * the merchant's average cost. A matching shop password decrements the Takhfif row takhfifId
     * and opens showCouponDialog.
     */
    private void showCouponInput(final PostViewHolder holder) {
        if (!couponDialogOpen) {
            couponDialogOpen = true;
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_cupon);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CircleImageView proimage = (CircleImageView) dialog.findViewById(R.id.wfqwqwf);
            Glide.with(activity).load(merchant.getLogo())
                    .into(proimage);
            ((TextView) dialog.findViewById(R.id.restoran)).
                    setText(merchant.getName());
            ((TextView) dialog.findViewById(R.id.count)).
                    setText(merchant.getAverageCost());

            final EditText input = (EditText) dialog.findViewById(R.id.password);
            dialog.findViewById(R.id.confirm).
                    setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String tt = input.getText().toString();
                            int pass;
                            try {
                                pass = Integer.parseInt(tt);
                            } catch (NumberFormatException e) {
                                DialogHelper.showMessage(activity,
                                        activity.getResources().getString(R.string.erorpas));
                                return;
                            }
                            if (pass == merchant.getPassShop()) {
                                dialog.dismiss();
                                decrementTakhfifCount(takhfifId, holder);
                                showCouponDialog();
                            } else {
                                DialogHelper.showMessage(activity,
                                        activity.getResources().getString(R.string.erorpas));
                            }
                        }
                    });
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    couponDialogOpen = false;
                }
            });
        }
    }

    /**
     * Access check for the discountButton path. A free merchant goes straight to showCouponInput.
     * Otherwise it lists the user's UserHistory rows and keeps the city of each row whose
     * EndSubscribe has not passed the server time. A kept city equal to the merchant's, or "All",
     * opens the password dialog. Any other result shows nocouponforcity.
     */
    private void checkSubscription(final PostViewHolder holder) {
        final ArrayList<String> s = new ArrayList<String>();
        final ArrayList<String> str = new ArrayList<String>();
        if (merchant.isFree()) {
            showCouponInput(holder);
        }
        else {
            DialogHelper.showProgress(activity, "");
            // Collect the cities of the user's subscriptions that are still running
            ParseQuery<ParseObject> query = ParseQuery.getQuery("UserHistory");
            query.whereEqualTo("Userid", ParseUser.getCurrentUser().getObjectId());
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    // hideProgress runs before any branch, so the spinner closes on every outcome,
                    // including a query error.
                    DialogHelper.hideProgress();
                    if (e != null) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (list.size() > 0) {
                        // Example: rows for city A (ended) and All (running) keep [All], so a
                        // merchant in city B still passes through the "All" branch. If only the
                        // city A row were running, the result would be nocouponforcity.
                        s.clear();
                        for (int i = 0; i <list.size(); i++) {
                            try {
                                // A row whose EndSubscribe cannot be parsed is skipped rather than
                                // failing the whole check.
                                if (isBeforeServerTime(list.get(i).getString("EndSubscribe"), activity)) {
                                    s.add(list.get(i).getString("city"));
                                    System.out.println("aaaaaaaa"+
                                            isBeforeServerTime(list.get(i).getString("EndSubscribe"),activity)+"-"+ list.get(i).getString("city")+"-"+ParseUser.getCurrentUser().getObjectId());
                                }
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                        System.out.println(s+"-"+merchant.getCity());
                        if (s.size() > 0) {
                            if (s.contains(merchant.getCity())) {
                                showCouponInput(holder);
                            } else if (s.contains("All")) {
                                showCouponInput(holder);
                            }
                            else {
                                DialogHelper.showMessage(activity,activity.getString(R.string.nocouponforcity));
                            }
                        }
                        else {
                            DialogHelper.showMessage(activity,activity.getString(R.string.nocouponforcity));
                        }
                    } else {
                        // Only when there are no UserHistory rows at all does the purchase and pin
                        // dialog open. Rows that have all ended lead to nocouponforcity instead.
                        showGooglePlayDialog();
                    }
                }
            });
        }
    }

    /**
     * Picks the layout by language group: "rtl" gets ad_frg_desc and anything else gets
     * ad_frg_descen. It also assigns contextHelper, which bindItem and showGooglePlayDialog use
     * later.
     */
    public PostViewHolder createHolder(final ViewGroup parent, int viewType) {
        contextHelper = new ContextHelper(activity);
        String locale = new App().getLocaleGroup(contextHelper.getLanguage());
        if (locale.equals("rtl")) {
            return new PostViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.ad_frg_desc, parent, false));
        }
        else {
            return new PostViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.ad_frg_descen, parent, false));
        }
    }

    /**
     * Writes the hit count cached in merchant, plus one, to the Foods row foodId. It runs on every
     * bind, and the new value comes from the local copy: a cached 41 always writes 42, whatever
     * the server holds.
     */
    public void incrementMerchantHits() {
        final int capacity = merchant.getMerchantHitCount();
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.getInBackground(foodId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    object.put("merchanthitcount", capacity + 1);
                    object.saveInBackground();
                }
            }
        });
    }

    /**
     * Adds priority to the score cached on the local current user and saves the sum on the freshly
     * fetched user row. Example: a cached score of 120 and a merchant coin of 5 save 125. Errors
     * are ignored.
     */
    public void addScore(final int priority) {
        ParseUser user = ParseUser.getCurrentUser();
        final int currentScore = user.getInt("score");
        ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
        userQuery.getInBackground(user.getObjectId(), new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser object, ParseException e) {
                if (e == null) {
                    int score = currentScore + priority;
                    object.put("score", score);
                    object.saveInBackground();
                }
            }
        });
    }

    /**
     * Saves one MerchantLog row per confirmed redemption. It stores pointers to _User and Foods
     * next to their raw ids, plus the merchant id, price, tracking code and currency.
     */
    public void logMerchantVisit(int price, String currency){
        ParseObject pObj = ParseObject.create("MerchantLog");
        pObj.put("userid", ParseUser.getCurrentUser().getObjectId());
        pObj.put("user", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        pObj.put("food", ParseObject.createWithoutData("Foods", foodId));
        pObj.put("foodid", foodId);
        pObj.put("merchantcode", merchant.getMerchantId());
        pObj.put("price", price);
        pObj.put("trackingcode", trackingCode);
        pObj.put("currency", currency);
        pObj.saveInBackground();
    }

    /**
     * Tries a browser-specific navigate URI first. When no installed activity resolves it, the
     * same intent falls back to the plain url for the default handler.
     */
    void openInChrome(Activity activity, String url){
        Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager packageManager = activity.getPackageManager();
        if (i.resolveActivity(packageManager) == null) {
            i.setData(Uri.parse(url));
        }

        activity.startActivity(i);
    }
    /**
     * Parallel lists rebuilt by bindFeatures: the icon at index i belongs to the label at index i.
     */
    ArrayList<Integer> iconIds = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    /**
     * Adds an icon and a label for each feature whose flag equals "1", in the fixed order below,
     * then shows them in a three-column grid. Any other value, such as "0", leaves the feature
     * out. Every getter must return non-null, or equals throws NullPointerException.
     */
    public void bindFeatures(final PostViewHolder holder) {
        iconIds.clear();
        labels.clear();

        if (features2.getWifi().equals("1")) {
            iconIds.add(R.drawable.ic_wifi);
            labels.add(activity.getString(R.string.wi_fi));
        }
        if (features2.getTakeaway().equals("1")) {
            iconIds.add(R.drawable.ic_takeway);
            labels.add(activity.getString(R.string.takeaway));
        }
        if (features2.getSmokeShisha().equals("1")) {
            iconIds.add(R.drawable.ic_smoke);
            labels.add(activity.getString(R.string.smoke_shisha));
        }
        if (features2.getPetsAllowed().equals("1")) {
            iconIds.add(R.drawable.ic_pets);
            labels.add(activity.getString(R.string.petsallowed));
        }
        if (features2.getParking().equals("1")) {
            iconIds.add(R.drawable.ic_parking);
            labels.add(activity.getString(R.string.parking));
        }
        if (features2.getOutdoorDesk().equals("1")) {
            iconIds.add(R.drawable.ic_outdordesk);
            labels.add(activity.getString(R.string.outdoordesk));
        }
        if (features2.getOutdoorCooling().equals("1")) {
            iconIds.add(R.drawable.outdoor_cooling);
            labels.add(activity.getString(R.string.outdoorcooling));
        }
        if (features2.getOutdoorActivities().equals("1")) {
            iconIds.add(R.drawable.ic_outdooractiv);
            labels.add(activity.getString(R.string.outdooractivities));
        }
        if (features2.getOutdoorPlayArea().equals("1")) {
            iconIds.add(R.drawable.ic_outplay);
            labels.add(activity.getString(R.string.outdoorplayarea));
        }
        if (features2.getLiveMusic().equals("1")) {
            iconIds.add(R.drawable.ic_live);
            labels.add(activity.getString(R.string.LiveMusic));
        }
        if (features2.getKidsFun().equals("1")) {
            iconIds.add(R.drawable.ic_kids);
            labels.add(activity.getString(R.string.kidsfun));
        }
        if (features2.getIndoorActivities().equals("1")) {
            iconIds.add(R.drawable.ic_indoor);
            labels.add(activity.getString(R.string.indooractivities));
        }
        if (features2.getIndoorDesk().equals("1")) {
            iconIds.add(R.drawable.ic_desk);
            labels.add(activity.getString(R.string.indoordesk));
        }
        if (features2.getHalal().equals("1")) {
            iconIds.add(R.drawable.ic_halal);
            labels.add(activity.getString(R.string.halal));
        }
        if (features2.getFormal().equals("1")) {
            iconIds.add(R.drawable.ic_formal);
            labels.add(activity.getString(R.string.dresscodeformal));
        }
        if (features2.getBuffet().equals("1")) {
            iconIds.add(R.drawable.ic_buffet);
            labels.add(activity.getString(R.string.buffet));
        }
        if (features2.getCasual().equals("1")) {
            iconIds.add(R.drawable.ic_casual);
            labels.add(activity.getString(R.string.dresscodecasual));
        }
        if (features2.getAgeRestrictions().equals("1")) {
            iconIds.add(R.drawable.ic_age);
            labels.add(activity.getString(R.string.agerestrictions));
        }
        // Example: wifi "1", parking "1" and every other flag "0" give two cells, wifi then
        // parking, in one row of the grid.
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity, labels, iconIds);

        // Set the Adapter to GridView
        holder.grid_view_image_text.setAdapter(imageGridAdapter);
        holder.grid_view_image_text.setNumColumns(3);
    }
    /**
     * Replaces the whole data set and redraws. All eight lists must line up by index.
     * listMerchantIds fills foodIds, the Foods object id used by the logs, favourites and
     * counters.
     */
    public void setData(
            List<TourInfo> listMerchant,
            List<TravelDetails> listFeatures,
            List<PhotoSet> listPhoto,
            List<Rating> listTakhfif,
            List<Metrics> listCoupon,
            List<String> listMerchantIds,
            List<String> listTakhfifIds,
            List<String> listCouponIds)
    {
        foodIds.clear();
        takhfifIds.clear();
        couponIds.clear();
        merchants.clear();
        features.clear();
        photos.clear();
        takhfifs.clear();
        coupons.clear();

        features.addAll(listFeatures);
        photos.addAll(listPhoto);
        merchants.addAll(listMerchant);
        takhfifs.addAll(listTakhfif);
        coupons.addAll(listCoupon);
        foodIds.addAll(listMerchantIds);
        takhfifIds.addAll(listTakhfifIds);
        couponIds.addAll(listCouponIds);
        notifyDataSetChanged();
    }
    /**
     * Purchase dialog: it lists Sku rows in a three-column grid through AdGooglePlay and also
     * accepts a redeem pin. A pin is accepted only if it has at least six characters and matches
     * an active eltadex Redeem row whose UsedBy is empty, whose Type is MONTHLY or PUBLIC, and
     * whose City equals the user's city or "All".
     */
    public void showGooglePlayDialog()
    {
        final ArrayList<ParseObject> myData = new ArrayList<>();
        // With no activity to attach the dialog to, nothing is shown.
        if (activity == null)
            return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_googleplay);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().getAttributes().windowAnimations = R.style.aaaa;

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final LinearLayout laypin = (LinearLayout) dialog.findViewById(R.id.laypin);
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_video);

        final AdGooglePlay adGooglePlay = new AdGooglePlay(activity);

        ParseQuery<ParseObject> flowSubscribePackage = ParseQuery.getQuery("Sku");
        // The package list fills asynchronously, so the dialog can appear before the packages do.
        flowSubscribePackage.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> flowSubscribePackages, ParseException e) {
                if (e == null) {
                    myData.clear();
                    for (ParseObject flowPackage : flowSubscribePackages) {
                        myData.add(flowPackage);
                    }
                    adGooglePlay.setItems(myData);
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                    recyclerView.setAdapter(adGooglePlay);
                } else {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        final android.widget.EditText coponpin = (android.widget.EditText) dialog.findViewById(R.id.coponpin);
        dialog.findViewById(R.id.checkpin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(activity,
                        activity.getResources().getString(R.string.plasewait));
                final String pinCode = coponpin.getText().toString();
                // Example: "12345" is rejected locally without a query; "123456" is sent to the
                // server.
                if (pinCode.length() < 6) {
                    DialogHelper.hideProgress();
                    DialogHelper.showMessage(activity,
                            activity.getResources().getString(R.string.valipin));
                } else {
                    ParseQuery<ParseObject> reLogQuery = ParseQuery.getQuery("Redeem");
                    reLogQuery.whereEqualTo("Active", true);
                    reLogQuery.whereEqualTo("ActiveCode", pinCode);
                    reLogQuery.whereEqualTo("Application", "eltadex");
                    reLogQuery.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> flowSubscribex, ParseException e) {
                            DialogHelper.hideProgress();
                            if (e != null) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            } else if (flowSubscribex.size() > 0) {
                                // Only the first match is examined. A non-null UsedBy shows
                                // pincodeallready. markRedeemUsed sets that field for MONTHLY
                                // pins, while PUBLIC pins keep it empty and log each use
                                // elsewhere.
                                if (flowSubscribex.get(0).get("UsedBy") == null) {
                                    if (flowSubscribex.get(0).getString("Type").equals("MONTHLY")){
                                        if (flowSubscribex.get(0).getString("City").equals(contextHelper.getCity())) {
                                            laypin.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            // Each accepted pin records the purchase and the
                                            // UserHistory row through recordPurchase and registers
                                            // the package through DialogHelper. The paired
                                            // branches differ only in whether City matched the
                                            // user's city or was All.
                                            recordPurchase(String.valueOf(flowSubscribex
                                                            .get(0).getInt("Value")),
                                                    flowSubscribex.get(0).getString("City")
                                                    ,  flowSubscribex.get(0).getString("Type"));
                                            DialogHelper flowSubscribeDialog = new DialogHelper();
                                            flowSubscribeDialog.registerSubscription(ParseUser.getCurrentUser(),
                                                    activity,
                                                    flowSubscribex.get(0).getString("PackageName")
                                                    , flowSubscribex.get(0).getString("ActiveCode"));
                                            // A MONTHLY pin is consumed: markRedeemUsed sets
                                            // Active to false, so the Active filter above rejects
                                            // the pin next time.
                                            markRedeemUsed(flowSubscribex.get(0));
                                        } else if (flowSubscribex.get(0).getString("City").equals("All")){
                                            laypin.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            recordPurchase(String.valueOf(flowSubscribex
                                                            .get(0).getInt("Value")),
                                                    flowSubscribex.get(0).getString("City")
                                                    ,  flowSubscribex.get(0).getString("Type"));
                                            DialogHelper flowSubscribeDialog = new DialogHelper();
                                            flowSubscribeDialog.registerSubscription(ParseUser.getCurrentUser(),
                                                    activity,
                                                    flowSubscribex.get(0).getString("PackageName")
                                                    , flowSubscribex.get(0).getString("ActiveCode"));
                                            markRedeemUsed(flowSubscribex.get(0));
                                        } else {
                                            DialogHelper.showMessage(activity,
                                                    activity.getResources().getString(R.string.pincodewrong));
                                        }
                                    } else if (flowSubscribex.get(0).getString("Type").equals("PUBLIC")){
                                        if (flowSubscribex.get(0).getString("City").equals(contextHelper.getCity())) {
                                            laypin.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            recordPurchase(String.valueOf(flowSubscribex
                                                            .get(0).getInt("Value")),
                                                    flowSubscribex.get(0).getString("City")
                                                    ,  flowSubscribex.get(0).getString("Type"));
                                            DialogHelper flowSubscribeDialog = new DialogHelper();
                                            flowSubscribeDialog.registerSubscription(ParseUser.getCurrentUser(),
                                                    activity,
                                                    flowSubscribex.get(0).getString("PackageName")
                                                    , flowSubscribex.get(0).getString("ActiveCode"));
                                            // A PUBLIC pin stays active and can be used again;
                                            // each use only adds a RedeemPublicLog row.
                                            logPublicRedeem(flowSubscribex.get(0));
                                        } else if (flowSubscribex.get(0).getString("City").equals("All")){
                                            laypin.setVisibility(View.GONE);
                                            dialog.dismiss();
                                            recordPurchase(String.valueOf(flowSubscribex
                                                            .get(0).getInt("Value")),
                                                    flowSubscribex.get(0).getString("City")
                                                    ,  flowSubscribex.get(0).getString("Type"));
                                            DialogHelper flowSubscribeDialog = new DialogHelper();
                                            flowSubscribeDialog.registerSubscription(ParseUser.getCurrentUser(),
                                                    activity,
                                                    flowSubscribex.get(0).getString("PackageName")
                                                    , flowSubscribex.get(0).getString("ActiveCode"));
                                            logPublicRedeem(flowSubscribex.get(0));
                                        } else {
                                            DialogHelper.showMessage(activity,
                                                    activity.getResources().getString(R.string.pincodewrong));
                                        }
                                    } else {
                                        // Any Type other than MONTHLY or PUBLIC is reported as an
                                        // invalid pin.
                                        DialogHelper.showMessage(activity,
                                                activity.getResources().getString(R.string.valipin));
                                    }
                                } else {
                                    DialogHelper.showMessage(activity,
                                            activity.getResources().getString(R.string.pincodeallready));
                                }
                            } else {
                                DialogHelper.showMessage(activity,
                                        activity.getResources().getString(R.string.valipin));
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }
    /**
     * Treats isChecked as the requested state: checked saves a Favorite row for this user and
     * foodId, unchecked deletes the matching rows. Without a logged-in user, the box is reset and
     * a login prompt is shown.
     */
    public void toggleFavorite(final PostViewHolder holder) {
        if (ParseUser.getCurrentUser() != null) {
            if (holder.dashfavorite.isChecked())
            {
                // favorite keeps the last row created here. Removal does not use it; it queries by
                // user and foodId instead.
                favorite = new ParseObject("Favorite");
                favorite.put("userid", ParseUser.getCurrentUser().getObjectId());
                favorite.put("foodobjectid", foodId);
                favorite.put("food", ParseObject.createWithoutData("Foods", foodId));
                favorite.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {}
                });
            }

            else if (!holder.dashfavorite.isChecked())
            {
                removeFavorite(foodId);
            }
        } else {
            holder.dashfavorite.setChecked(false);
            Intent intent = new Intent(activity, ActLogin.class);
            DialogHelper.showDialog(activity, activity.getResources().getString(R.string.need_register), intent);
        }
    }
    /**
     * Records one use of a PUBLIC pin. It saves a RedeemPublicLog row pointing to the user and to
     * the Redeem row, stamped with the server time, then shows activesubscribe and starts ActMain.
     * The Redeem row itself is left unchanged.
     */
    public void logPublicRedeem(final ParseObject order) {
        final String activeCode = order.getObjectId();
        ParseCloud.callFunctionInBackground("getTime", new HashMap<>(), new FunctionCallback<String>() {
            public void done(String dataUtil, ParseException e) {
                if (e == null) {
                    String userid = ParseUser.getCurrentUser().getObjectId();
                    ParseObject parseObject = new ParseObject("RedeemPublicLog");
                    parseObject.put("UsedBy", ParseObject.createWithoutData("_User", userid));
                    parseObject.put("UsedTime", dataUtil);
                    parseObject.put("Application", "eltadex");
                    ParseObject oAE = ParseObject.createWithoutData("Redeem", activeCode);
                    parseObject.put("ActiveCode", oAE);
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Intent intent = new Intent(activity, ActMain.class);
                                DialogHelper.showMessageAndStart(activity,
                                        activity.getResources().getString(R.string.activesubscribe), intent);
                            } else {
                                Toast.makeText(activity,
                                        e.getMessage().toString(), Toast.LENGTH_LONG).show();
                                System.out.println("tttttttttttttttttttt" + e.getMessage().toString());
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Consumes a MONTHLY pin. It re-fetches the Redeem row by id, stamps UsedBy and the server
     * time, and sets Active to false. On success it shows activesubscribe and starts ActMain; each
     * failing step shows its own toast.
     */
    public void markRedeemUsed(ParseObject order) {
        final ParseObject order1 = order;
        ParseCloud.callFunctionInBackground("getTime", new HashMap<>(), new FunctionCallback<String>() {
            public void done(final String dataUtil, ParseException e) {
                if (e == null) {
                    String activeCode = order1.getObjectId();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Redeem");
                    query.getInBackground(activeCode, new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object, ParseException e) {
                            if (e == null) {
                                String userid = ParseUser.getCurrentUser().getObjectId();
                                object.put("UsedBy", ParseObject.createWithoutData("_User", userid));
                                object.put("UsedTime", dataUtil);
                                object.put("Active", false);
                                object.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            Intent intent = new Intent(activity, ActMain.class);
                                            DialogHelper.showMessageAndStart(activity,
                                                    activity.getResources().getString(R.string.activesubscribe),
                                                    intent);
                                        } else {
                                            Toast.makeText(activity, e.getMessage().toString(),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(activity, e.getMessage().toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity,
                            e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Deletes every Favorite row for the current user and this Foods id, so duplicates left by
     * repeated toggles are removed together.
     */
    public void removeFavorite(String objectId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Favorite");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.whereEqualTo("foodobjectid", objectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> favorites, ParseException e) {
                if (e == null) {
                    for (ParseObject favorite : favorites) {
                        try {
                            favorite.delete();
                            favorite.saveInBackground();
                        } catch (android.net.ParseException e1) {
                            e1.printStackTrace();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    /**
     * Takes one from the number field of the Coupon row ObjId. Once the save returns, it writes
     * the row's count into takhfifcount. Example: a number of 3 becomes 2, and the label reads the
     * hintcupon text, 2, then the number text.
     */
    public void decrementCoupon(final String ObjId, final PostViewHolder holder){
        final ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Coupon");
        query2.getInBackground(ObjId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject coupon, ParseException e) {
                if (e == null) {
                    // Decremented on the server, so redemptions at the same time each count.
                    coupon.increment("number", -1);
                    coupon.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            holder.takhfifcount.setText(
                                    activity.getResources().getString(R.string.hintcupon) + " "
                                            + coupon.getInt("number") + " "
                                            + activity.getResources().getString(R.string.number));
                        }
                    });
                }
            }
        });
    }
    /**
     * Same as decrementCoupon, but for the Takhfif row objectId, with the result shown in
     * takhfifcountsss.
     */
    public void decrementTakhfifCount(final String objectId, final PostViewHolder holder) {
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Takhfif");
        query.getInBackground(objectId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject takhfifObject, ParseException e) {
                if (e == null) {
                    takhfifObject.increment("number", -1);
                    takhfifObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            holder.takhfifcountsss.setText(
                                    activity.getResources().getString(R.string.hintcupon) + " "
                                            + takhfifObject.getInt("number") + " "
                                            + activity.getResources()
                                            .getString(R.string.number));

                        }
                    });
                }
            }
        });
    }
    void shareImage() {
        // The download runs off the UI thread, where Android allows no network access; a photo
        // that cannot be loaded is reported instead of shared.
        new Thread(new Runnable() {
            public void run() {
                // Uses the first photo of the item bound most recently, which is not necessarily
                // the card that was tapped.
                final Bitmap testImage = downloadBitmap(photo.getPhoto1());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (testImage == null) {
                            DialogHelper.showMessage(activity, activity.getString(R.string.darhahazeremkanpazirnist));
                            return;
                        }
                        // The bitmap is compressed at JPEG quality 100 and written to
                        // temporary_file.jpg in the external storage root; FileOutputStream
                        // replaces the contents of an existing file on each share.
                        Bitmap icon = Bitmap.createBitmap(testImage);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                        try {
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(), "app.eltadex.royalvas.provider", f);
                            Intent newIntent = new Intent(Intent.ACTION_SEND);
                            newIntent.setType("image/jpeg");
                            newIntent.putExtra(android.content.Intent.EXTRA_TEXT, merchant.getName() + " \n"+activity.getString(R.string.sharehintlink)+"\nhttp://www.share.example/download");
                            newIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            activity.startActivity(Intent.createChooser(newIntent, "Share"));
                        } else {
                            share.putExtra(android.content.Intent.EXTRA_TEXT, merchant.getName() + " \n"+activity.getString(R.string.sharehintlink)+"\nhttp://www.share.example/download");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
                            activity.startActivity(Intent.createChooser(share, "Share"));
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Access check for the freeFoodButton path. It follows checkSubscription step for step but
     * opens showTakhfifDialog, which asks for the shop password and decrements the Coupon row.
     */
    public void checkCouponAccess(final PostViewHolder holder) {
        final ArrayList<String> s = new ArrayList<String>();
        final ArrayList<String> str = new ArrayList<String>();
        if (merchant.isFree()) {
            showTakhfifDialog(holder);
        }
        else {
            DialogHelper.showProgress(activity, "");
            // Collect the cities of the user's subscriptions that are still running
            ParseQuery<ParseObject> query = ParseQuery.getQuery("UserHistory");
            query.whereEqualTo("Userid", ParseUser.getCurrentUser().getObjectId());
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    // The spinner closes before any branch, including the error branch.
                    DialogHelper.hideProgress();
                    if (e != null) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (list.size() > 0) {
                        s.clear();
                        for (int i = 0; i <list.size(); i++) {
                            try {
                                if (isBeforeServerTime(list.get(i).getString("EndSubscribe"), activity)) {
                                    s.add(list.get(i).getString("city"));
                                }
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                        System.out.println(s+"-"+merchant.getCity());
                        if (s.size() > 0) {
                            if (s.contains(merchant.getCity())) {
                                showTakhfifDialog(holder);
                            } else if (s.contains("All")) {
                                showTakhfifDialog(holder);
                            }
                            else {
                                DialogHelper.showMessage(activity,activity.getString(R.string.nocouponforcity));
                            }
                        }
                        else {
                            DialogHelper.showMessage(activity,activity.getString(R.string.nocouponforcity));
                        }
                    } else {
                        showGooglePlayDialog();
                    }
                }
            });
        }
    }
    /**
     * Sets the favourite checkbox from the server: checked when at least one Favorite row exists
     * for this user and Foods id. It needs a logged-in user, which bindItem checks before calling.
     * A query error leaves the box as it was.
     */
    public void loadFavoriteState(String objectId, final PostViewHolder holder) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Favorite");
        query.whereEqualTo("userid", ParseUser.getCurrentUser().getObjectId());
        query.whereEqualTo("foodobjectid", objectId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> favorites,
                             ParseException e) {
                if (e == null) {
                    if (favorites.size() > 0) {
                        holder.dashfavorite.setChecked(true);
                    } else {
                        holder.dashfavorite.setChecked(false);
                    }
                }
            }
        });
    }
    /**
     * Copies the position's entries into the shared fields, then fills the card. The
     * freeFoodButton belongs to the coupon entry and the discountButton to the takhfif entry. Each
     * binding also counts a merchant hit on the server.
     */
    public void bindItem(final PostViewHolder holder, int position) {
        merchant = merchants.get(position);
        features2 = features.get(position);
        photo = photos.get(position);
        takhfif = takhfifs.get(position);
        coupon = coupons.get(position);
        foodId = foodIds.get(position);
        takhfifId = takhfifIds.get(position);
        couponId = couponIds.get(position);
        dateCalculator = new DateCalculator(activity);
        trackingCode = contextHelper.getTrackingCode();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.plasewait));
        progressDialog.setCancelable(false);
        if (ParseUser.getCurrentUser() != null)
            loadFavoriteState(foodId, holder);
        // Example: a coupon number of 0 hides the freeFoodButton. A takhfif number of 2 keeps the
        // discountButton, and its label reads the hintcupon text, 2, then the number text.
        if (coupon.getNumber() == 0) {
            holder.freeFoodButton.setVisibility(View.GONE);
        }
        if (takhfif.getNumber() == 0) {
            holder.discountButton.setVisibility(View.GONE);
        }
        bindFeatures(holder);
        holder.labelweb.setText(merchant.getWebsite());
        holder.labelcall.setText(merchant.getTelephone());
        // The call click is counted before the dialer opens. Any exception from the counter or
        // from starting the dialer is caught, so the tap then does nothing visible.
        holder.labelcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    incrementCallCount(foodId);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + merchant.getTelephone()));
                    activity.startActivity(intent);
                } catch (Exception er) {}
            }
        });
        holder.labelarea.setText(merchant.getArea());
        holder.labeldesc.setText(merchant.getDescription());
        holder.labeldesc.setLineSpacing(20);
        // rtl text is right-aligned in the bundled font at 16sp. Other languages are left-aligned
        // at 14sp with the default typeface.
        String locale = App.getLocaleGroup(contextHelper.getLanguage());
        if (locale.equals("rtl")) {
            holder.labeldesc.setAlignment(Paint.Align.RIGHT);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                    "font/IRANYekanMobileRegular.ttf");
            holder.labeldesc.setTypeFace(typeface);
            holder.labeldesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        else {
            holder.labeldesc.setAlignment(Paint.Align.LEFT);
            holder.labeldesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }
        holder.labeldesc.setTextColor(activity.getResources().getColor(R.color.tet));
        holder.freefood.setText(coupon.getRestaurant());
        holder.freediscount.setText(takhfif.getDiscount());
        holder.takhfifcount.setText(activity.getResources().getString(R.string.hintcupon) + " "
                + coupon.getNumber() + " " + activity.getResources().getString(R.string.number));
        holder.takhfifcountsss.setText(activity.getResources().getString(R.string.hintcupon) + " "
                + takhfif.getNumber() + " " + activity.getResources().getString(R.string.number));
        holder.peopleusage.setText(R.string.ghabelestefadehbaraiedonafar);
        holder.prizcoin.setText(activity.getResources().getString(R.string.emtiazeestefade) + " "
                + merchant.getCoin() + " " + activity.getResources().getString(R.string.Point));
        holder.takhfiff.setText(takhfif.getTagFood());
        holder.couponTitle.setText(coupon.getTagFood());
        // A null average cost shows hazinedarjnashodeast in place of the price line.
        if (merchant.getAverageCost() != null) {
            holder.foodprice.setText(activity.getString(R.string.price) + " " + merchant.getAverageCost());
        }
        else {
            holder.foodprice.setText(R.string.hazinedarjnashodeast);
        }
        incrementMerchantHits();
        holder.labelweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInChrome(activity, merchant.getWebsite());
            }
        });
        holder.dashcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    incrementCallCount(foodId);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + merchant.getTelephone()));
                    activity.startActivity(intent);
                } catch (Exception er) {}
            }
        });
        holder.dashshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });
        holder.dashfavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite(holder);
            }
        });
        // discountMode is set first because the later dialogs read it when the user confirms.
        // fetchServerTime starts next, so serverTime can arrive while the session is being
        // checked.
        holder.freeFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discountMode = true;
                fetchServerTime();
                if (ParseUser.getCurrentUser() != null) {
                    // becomeInBackground reloads the user for the current session token. The flow
                    // continues only when the user's stored token field equals that session token.
                    // A missing or different token logs the user out and asks for a new login.
                    ParseUser.becomeInBackground(ParseUser.getCurrentUser().getSessionToken(), new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (e != null) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            } else if (user.getString("token") != null) {
                                String localToken = user.getSessionToken();
                                String remoteToken = user.getString("token");
                                if (remoteToken.equals(localToken)) {
                                    checkCouponAccess(holder);
                                } else {
                                    ParseUser.logOut();
                                    Intent intent = new Intent(activity, ActLogin.class);
                                    DialogHelper.showDialog(activity, "Your session has expired. Please relogin", intent);
                                }
                            } else {
                                ParseUser.logOut();
                                Intent intent = new Intent(activity, ActLogin.class);
                                DialogHelper.showDialog(activity, "Your session has expired. Please relogin", intent);
                            }
                        }
                    });
                } else {
                    // With no logged-in user, only the need_register prompt with a login intent is
                    // shown.
                    Intent intent = new Intent(activity, ActLogin.class);
                    DialogHelper.showDialog(activity,
                            activity.getResources().getString(R.string.need_register),
                            intent);
                }
            }
        });
        // Same handler as the freeFoodButton's, but with discountMode false; it leads to
        // checkSubscription and the Takhfif count.
        holder.discountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discountMode = false;
                fetchServerTime();
                if (ParseUser.getCurrentUser() != null) {
                    ParseUser.becomeInBackground(ParseUser.getCurrentUser().getSessionToken(), new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (e != null) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            } else if (user.getString("token") != null) {
                                String localToken = user.getSessionToken();
                                String remoteToken = user.getString("token");
                                if (remoteToken.equals(localToken)) {
                                    checkSubscription(holder);
                                } else {
                                    ParseUser.logOut();
                                    Intent intent = new Intent(activity, ActLogin.class);
                                    DialogHelper.showDialog(activity, "Your session has expired. Please relogin", intent);
                                }
                            } else {
                                ParseUser.logOut();
                                Intent intent = new Intent(activity, ActLogin.class);
                                DialogHelper.showDialog(activity, "Your session has expired. Please relogin", intent);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(activity, ActLogin.class);
                    DialogHelper.showDialog(activity,
                            activity.getResources().getString(R.string.need_register),
                            intent);
                }
            }
        });
    }

    /**
     * Works like incrementMerchantHits: it writes the cached callclickrequest plus one to the
     * Foods row objectId. A cached 7 writes 8, regardless of the server's current value.
     */
    public void incrementCallCount(String objectId) {
        final int call = merchant.getCallClickRequest();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Foods");
        query.getInBackground(objectId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    object.put("callclickrequest", call + 1);
                    object.saveInBackground();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder only ever returns PostViewHolder, so this cast always holds.
        bindItem((PostViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // The item count follows merchants alone.
        return merchants.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        private final int maxVisible = 15;
        private static long lastClickTime = 0;
        @BindView(R.id.dashfavorite)
        CheckableImageView dashfavorite;
        @BindView(R.id.dashcall)
        ImageView dashcall;
        @BindView(R.id.dashshare)
        ImageView dashshare;
        @BindView(R.id.coponone)
        RelativeLayout coponone;
        @BindView(R.id.copontwo)
        RelativeLayout copontwo;
        @BindView(R.id.gridhintest)
        GridView grid_view_image_text;
        @BindView(R.id.labelweb)
        TextView labelweb;
        @BindView(R.id.labelcall)
        TextView labelcall;
        @BindView(R.id.labelarea)
        TextView labelarea;
        @BindView(R.id.labeldesc)
        JustifiedTextView labeldesc;
        @BindView(R.id.freefood)
        AutofitTextView freefood;
        @BindView(R.id.freediscount)
        AutofitTextView freediscount;
        @BindView(R.id.takhfif)
        TextView takhfiff;
        @BindView(R.id.counts)
        TextView takhfifcount;
        @BindView(R.id.takhfifcountsss)
        TextView takhfifcountsss;
        @BindView(R.id.prizcoin)
        TextView prizcoin;
        @BindView(R.id.peopleusage)
        TextView peopleusage;
        @BindView(R.id.foodprice)
        TextView foodprice;
        @BindView(R.id.aaaa)
        TextView couponTitle;
        @BindView(R.id.asdasdfvxzxczxczxc)
        FrameLayout freeFoodButton;
        @BindView(R.id.sdasdasdasd)
        FrameLayout discountButton;

        public PostViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
