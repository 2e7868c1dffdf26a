/*
 * Exercises the paid features against a backend: PIN redeem from the drawer or a place,
 * merchant-PIN discount and coupon use, Google Play purchase, and the buy log. login() makes a
 * fresh user and stores a session token on its row, and it must run before anything that uses uid.
 * openPlace() sets foodId and opens the place screen through the main list, as a user would.
 * Dialogs are found through ShadowDialog by a view they contain, and background work is awaited by
 * polling. saved() both reads the rows the app wrote for the user and schedules each one once for
 * removal.
 */
package app.eltadex.royalvas;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.eltadex.royalvas.activity.ActGooglePlayIap;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.helper.ContextHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Subscriptions: PIN redeem, coupon and discount use, Google Play purchase, buy log. */
public class PurchaseJobsTest extends AppTest {
    /**
     * A new instance per test makes this city unique, so redeem codes, packages and places of one
     * test never match another's queries.
     */
    final String city = "City" + System.nanoTime();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * objectIds already scheduled for removal. saved() runs many times while polling, and this set
     * makes sure each row is scheduled only once.
     */
    final Set<String> seen = new HashSet<>();
    static final String PTR = "{\"__type\":\"Pointer\",\"className\":\"%s\",\"objectId\":\"%s\"}";
    /**
     * uid is set by login() and foodId by openPlace(), so both stay stale or null until those have
     * run.
     */
    String uid, foodId;

    /** A logged-in user of this test's city; token is the session the server keeps (null: the real one). */
    void login(String token) throws Exception {
        String name = "u" + System.nanoTime();
        // The score starts at 5. After the discount use it is expected to be 12, which is this
        // start plus the place's coin of 7.
        uid = create("_User", "{\"username\":\"" + name + "\",\"password\":\"p\",\"score\":5}");
        ParseUser.logIn(name, "p");
        // login(null) stores the user's real session token in the token field. login("stale")
        // stores a mismatching value, which makes the app log the user out.
        rest("PUT", "users/" + uid, "{\"token\":\"" + (token != null ? token : ParseUser.getCurrentUser().getSessionToken()) + "\"}");
        new ContextHelper(app).setCity(city);
        new ContextHelper(app).setLanguage("English");
    }

    /** Rows the app saved for the user (removed after the test). */
    JSONArray saved(String className, String field) throws Exception {
        // UsedBy holds a _User pointer, while the other user fields hold the bare uid string.
        // Field "Userid", for example, queries {"Userid":"<uid>"}.
        String value = field.equals("UsedBy") ? String.format(PTR, "_User", uid) : "\"" + uid + "\"";
        JSONArray rows = new JSONObject(find(className, "{\"" + field + "\":" + value + "}")).getJSONArray("results");
        for (int i = 0; i < rows.length(); i++)
            if (seen.add(rows.getJSONObject(i).getString("objectId"))) removeAfter(className, rows.getJSONObject(i).getString("objectId"));
        return rows;
    }

    /** False also while the server is still making the class. */
    boolean has(String className, String field) {
        // Catching Throwable lets a polling condition simply stay false while the class does not
        // exist yet or the query throws.
        try {
            return saved(className, field).length() > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    JSONObject row(String className, String id) throws Exception {
        return new JSONObject(rest("GET", "classes/" + className + "/" + id, null));
    }

    /** The latest message dialog (not progress), once it is not `before`. */
    static SweetAlertDialog alert(String what, Dialog before) throws Exception {
        // Passing the previous message as before means a new alert is required, even when its text
        // repeats. Progress alerts are skipped, so only the final message counts.
        idleUntil(what, () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static Dialog latestWith(String what, int id) throws Exception {
        // A dialog is identified by a view id only it holds, e.g. coponpin for the PIN dialog or
        // vahed for the amount dialog.
        idleUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void enter(Dialog dialog, int field, String text, int button) {
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    /**
     * After a successful subscription, the confirm button of the activesubscribe message must lead
     * to the main screen.
     */
    static void okOpensMain(SweetAlertDialog done) throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activesubscribe), done.getContentText());
        done.findViewById(R.id.confirm_button).performClick();
        assertEquals(ActMain.class.getName(), nextStarted("the main screen").getComponent().getClassName());
    }

    /**
     * The code is unique via nanoTime. Value 2 is the subscription length that redeemIn checks as
     * two months. usedBy, when given, makes the code already used by that user.
     */
    String redeem(String type, String city, String usedBy) throws Exception {
        String code = "P" + System.nanoTime();
        create("Redeem", "{\"Active\":true,\"ActiveCode\":\"" + code + "\",\"Application\":\"eltadex\",\"Type\":\"" + type + "\",\"City\":\"" + city
                + "\",\"Value\":2,\"PackageName\":\"pkg\"" + (usedBy == null ? "" : ",\"UsedBy\":" + String.format(PTR, "_User", usedBy)) + "}");
        return code;
    }

    /** The main screen's drawer entry Buy: the subscription / PIN dialog. */
    Dialog drawerPinDialog() throws Exception {
        ActMain main = launch(new Intent(app, ActMain.class));
        main.findViewById(R.id.lnr_Buy).performClick();
        return latestWith("the PIN dialog", R.id.coponpin);
    }

    /** Redeems a new code in the PIN dialog; checks the code's use and the subscription rows. */
    void redeemIn(Dialog pin, String type, String city) throws Exception {
        String code = redeem(type, city, null);
        enter(pin, R.id.coponpin, code, R.id.checkpin);
        SweetAlertDialog done = alert("the success message", null);
        // MONTHLY codes are consumed: Active becomes false and UsedBy points at the user. Other
        // types stay active and log a RedeemPublicLog row instead.
        boolean monthly = type.equals("MONTHLY");
        idleUntil("the subscription rows", () -> has("UserHistory", "Userid") && has("UserInAppPurchesHistory", "Userid") && (monthly || has("RedeemPublicLog", "UsedBy")));
        JSONObject redeem = new JSONObject(find("Redeem", "{\"ActiveCode\":\"" + code + "\"}")).getJSONArray("results").getJSONObject(0);
        // Both sides are concatenated, so one assert covers both types: for MONTHLY it expects
        // "false" followed by the uid, for PUBLIC just "true".
        assertEquals(monthly ? "false" + uid : "true", redeem.getBoolean("Active") + (monthly ? redeem.getJSONObject("UsedBy").getString("objectId") : ""));
        // A redeem is recorded with refID "Redeem <type>" and price 0.
        assertSubscription(city, 2, "Redeem " + type, 0);
        okOpensMain(done);
    }

    /** A place of this city, opened from the main list as the app does. */
    Activity openPlace(String... history) throws Exception {
        // The discount is EUR with 4 uses left, and the coupon is USD with 3 left; the use tests
        // check these counts going down by one.
        String takhfif = create("Takhfif", "{\"active\":true,\"currency\":\"EUR\",\"discount\":\"20%\",\"number\":4,\"tagfood\":\"20% off\"}");
        String coupon = create("Coupon", "{\"active\":true,\"currency\":\"USD\",\"discount\":\"10%\",\"number\":3,\"restaurant\":\"free\"}");
        String pic = create("Pictures", "{\"linkpic1\":\"http://127.0.0.1:1337/none.jpg\"}");
        // passshop 4321 is the merchant PIN that useWithPin enters, and coin 7 is the amount added
        // to the user's score after a discount.
        foodId = create("Foods", "{\"active\":true,\"name\":\"Place\",\"language\":\"English\",\"city\":\"" + city + "\",\"tag\":\"entertainer\",\"passshop\":4321,\"coin\":7,\"merchantid\":\"m9\","
                + "\"free\":false,\"logo\":\"\",\"mrchantlogo\":\"\",\"location\":\"here\",\"takhfif\":" + String.format(PTR, "Takhfif", takhfif) + ",\"coupon\":"
                + String.format(PTR, "Coupon", coupon) + ",\"pic\":" + String.format(PTR, "Pictures", pic) + ",\"checklist\":" + String.format(PTR, "Checklist", "checklist1")
                + ",\"map\":" + String.format(PTR, "Map", "mapDubai") + "}");
        // Each argument is "city=end", e.g. "Elsewhere=2099/01/01 10:00:00", and becomes one
        // UserHistory row for the user.
        for (String h : history)
            create("UserHistory", "{\"Userid\":\"" + uid + "\",\"city\":\"" + h.split("=")[0] + "\",\"EndSubscribe\":\"" + h.split("=")[1] + "\"}");
        // The pager's pages are searched for the first recycler that already has items. A
        // one-element array lets the lambda hand that list back.
        ViewPager pager = ((ActMain) launch(new Intent(app, ActMain.class))).findViewById(R.id.view_pager);
        final RecyclerView[] list = new RecyclerView[1];
        idleUntil("the place in the list", () -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if ((list[0] = pager.getChildAt(i).findViewById(R.id.recycler_view)) != null && list[0].getChildCount() > 0) return true;
            return false;
        });
        list[0].getChildAt(0).performClick();
        Activity place = launch(nextStarted("the place screen"));
        // The place screen is ready once its discount button exists.
        idleUntil("the detail card", () -> place.findViewById(R.id.sdasdasdasd) != null);
        return place;
    }

    /** Merchant PIN, then amount, then confirm; answers the tracking code shown. */
    static String useWithPin(Dialog pass, String amount) throws Exception {
        // The correct PIN, then the amount, then the confirm dialog showing the tracking code.
        // Confirming it returns to the main screen.
        enter(pass, R.id.password, "4321", R.id.confirm);
        enter(latestWith("the amount dialog", R.id.vahed), R.id.password, amount, R.id.confirm);
        Dialog confirm = latestWith("the confirm dialog", R.id.codepeigi);
        String tracking = ((TextView) confirm.findViewById(R.id.codepeigi)).getText().toString();
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals(ActMain.class.getName(), nextStarted("the main screen").getComponent().getClassName());
        return tracking;
    }

    /**
     * Only the first UserHistory and UserInAppPurchesHistory rows are checked. The end date must
     * be the start plus months with the same time of day. The purchase row must match, compared as
     * one string, e.g. refID + price + city + end = "Redeem MONTHLY0<city><end>".
     */
    void assertSubscription(String city, int months, String refID, int price) throws Exception {
        JSONObject history = saved("UserHistory", "Userid").getJSONObject(0);
        assertEquals(city, history.getString("city"));
        // Locale.US keeps the digits and format stable whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        Calendar end = Calendar.getInstance();
        end.setTime(format.parse(history.getString("StartSubscribe")));
        end.add(Calendar.MONTH, months);
        assertEquals(format.format(end.getTime()), history.getString("EndSubscribe"));
        JSONObject p = saved("UserInAppPurchesHistory", "Userid").getJSONObject(0);
        assertEquals(refID + price + city + history.getString("EndSubscribe"), p.getString("refID") + p.getInt("price") + p.getString("city") + p.getString("EndSubscribe"));
    }

    @Test
    public void redeemsMonthlyAndPublicPinsFromTheDrawer() throws Exception {
        login(null);
        redeemIn(drawerPinDialog(), "MONTHLY", city);
        // A second, fresh user is needed, since the first one already holds rows that
        // assertSubscription would read.
        login(null);
        redeemIn(drawerPinDialog(), "PUBLIC", "All");
    }

    @Test
    public void refusesWrongCityUsedAndInvalidPins() throws Exception {
        login(null);
        Dialog pin = drawerPinDialog();
        // Expected results: a short code, an unknown code and a YEARLY code are invalid (valipin).
        // A MONTHLY or PUBLIC code of another city is wrong for the city (pincodewrong). A code
        // already used by this user gives pincodeallready.
        String[] codes = {"12345", "NOPE" + System.nanoTime(), redeem("YEARLY", city, null), redeem("MONTHLY", "Elsewhere", null),
                redeem("PUBLIC", "Elsewhere", null), redeem("MONTHLY", city, uid)};
        int[] messages = {R.string.valipin, R.string.valipin, R.string.valipin, R.string.pincodewrong, R.string.pincodewrong, R.string.pincodeallready};
        SweetAlertDialog before = null;
        for (int i = 0; i < codes.length; i++) {
            enter(pin, R.id.coponpin, codes[i], R.id.checkpin);
            assertEquals(codes[i], app.getString(messages[i]), (before = alert("the message", before)).getContentText());
        }
        // None of the refused codes may grant a subscription.
        assertEquals(0, saved("UserHistory", "Userid").length());
    }

    @Test
    public void withoutSubscriptionCouponAndDiscountOfferThePinRedeem() throws Exception {
        // With no subscription, the discount button (first) and the coupon button (second) both
        // open the PIN dialog. The first round redeems a PUBLIC code and the second a MONTHLY one.
        int[] buttons = {R.id.sdasdasdasd, R.id.asdasdfvxzxczxczxc};
        for (int i = 0; i < 2; i++) {
            login(null);
            openPlace().findViewById(buttons[i]).performClick();
            redeemIn(latestWith("the subscription dialog", R.id.coponpin), i == 0 ? "PUBLIC" : "MONTHLY", i == 0 ? "All" : city);
        }
    }

    @Test
    public void usesADiscountWithTheMerchantPinInASubscribedCity() throws Exception {
        login(null);
        Activity place = openPlace(city + "=2099/01/01 10:00:00");
        place.findViewById(R.id.sdasdasdasd).performClick();
        Dialog pass = latestWith("the merchant PIN dialog", R.id.password);
        // A wrong merchant PIN shows erorpas and leaves the PIN dialog open, so useWithPin can
        // reuse it.
        enter(pass, R.id.password, "1111", R.id.confirm);
        assertEquals(app.getString(R.string.erorpas), alert("wrong PIN", null).getContentText());
        String tracking = useWithPin(pass, "120");
        idleUntil("the logs", () -> has("MerchantLog", "userid") && has("TakhfifLog", "userid") && row("_User", uid).optInt("score") == 12);
        JSONObject log = saved("MerchantLog", "userid").getJSONObject(0);
        // The merchant log takes its currency from the discount row (EUR), and the amount is the
        // 120 entered.
        assertEquals(tracking + 120 + "EUR" + foodId, log.getString("trackingcode") + log.getInt("price") + log.getString("currency") + log.getJSONObject("food").getString("objectId"));
        assertEquals("EUR", saved("TakhfifLog", "userid").getJSONObject(0).getString("currency"));
        String takhfif = row("Foods", foodId).getJSONObject("takhfif").getString("objectId");
        // Using the discount lowers its count from 4 to 3.
        idleUntil("the discount's count", () -> row("Takhfif", takhfif).getInt("number") == 3);
    }

    @Test
    public void usesACouponOnlyWhileASubscriptionForTheCityRuns() throws Exception {
        login(null);
        // One subscription is for another city and the one for this city has expired, so the
        // coupon is refused with nocouponforcity.
        Activity place = openPlace("Elsewhere=2099/01/01 10:00:00", city + "=2001/01/01 10:00:00");
        place.findViewById(R.id.asdasdfvxzxczxczxc).performClick();
        assertEquals(app.getString(R.string.nocouponforcity), alert("no subscription for the city", null).getContentText());
        // A running subscription for "All" also covers this city.
        create("UserHistory", "{\"Userid\":\"" + uid + "\",\"city\":\"All\",\"EndSubscribe\":\"2099/01/01 10:00:00\"}");
        place.findViewById(R.id.asdasdfvxzxczxczxc).performClick();
        useWithPin(latestWith("the merchant PIN dialog", R.id.password), "80");
        idleUntil("the coupon log", () -> has("CouponLog", "userid") && has("MerchantLog", "userid"));
        assertEquals("USD80", saved("CouponLog", "userid").getJSONObject(0).getString("currency") + saved("CouponLog", "userid").getJSONObject(0).getInt("price"));
        String coupon = row("Foods", foodId).getJSONObject("coupon").getString("objectId");
        // Using the coupon lowers its count from 3 to 2.
        idleUntil("the coupon's count", () -> row("Coupon", coupon).getInt("number") == 2);
    }

    @Test
    public void anEmptyMerchantPinOrAmountAsksAgain() throws Exception {
        login(null);
        Activity place = openPlace(city + "=2099/01/01 10:00:00");
        place.findViewById(R.id.sdasdasdasd).performClick();
        Dialog pass = latestWith("the merchant PIN dialog", R.id.password);
        enter(pass, R.id.password, "", R.id.confirm);
        assertEquals(app.getString(R.string.erorpas), alert("wrong PIN", null).getContentText());
        enter(pass, R.id.password, "4321", R.id.confirm);
        Dialog amount = latestWith("the amount dialog", R.id.vahed);
        enter(amount, R.id.password, "", R.id.confirm);
        // A second click with the amount still empty must also leave the dialog open.
        amount.findViewById(R.id.confirm).performClick();
        TextView field = amount.findViewById(R.id.password);
        // An empty amount clears the field and sets the discountnull hint, so the text side of the
        // joined string is empty.
        assertEquals("|" + app.getString(R.string.discountnull), field.getText() + "|" + field.getHint());
        assertTrue(amount.isShowing());
    }

    @Test
    public void aCouponOrDiscountUsedElsewhereMeanwhileIsStillCounted() throws Exception {
        String[] classes = {"Coupon", "Takhfif"}, logs = {"CouponLog", "TakhfifLog"};
        int[] buttons = {R.id.asdasdfvxzxczxczxc, R.id.sdasdasdasd};
        for (int i = 0; i < 2; i++) {
            String c = classes[i], log = logs[i];
            login(null);
            Activity place = openPlace("All=2099/01/01 10:00:00");
            // Lowercasing the class name gives the Foods field that points at the row, "coupon" or
            // "takhfif".
            String id = row("Foods", foodId).getJSONObject(c.toLowerCase()).getString("objectId");
            int left = row(c, id).getInt("number") - 1;
            // The count is lowered on the server behind the app's back. The app's use must then
            // count from the new value: a coupon at 3 drops to 2 here and must end at 1.
            rest("PUT", "classes/" + c + "/" + id, "{\"number\":" + left + "}"); // another user's use meanwhile
            place.findViewById(buttons[i]).performClick();
            useWithPin(latestWith("the merchant PIN dialog", R.id.password), "50");
            idleUntil("both uses counted", () -> row(c, id).getInt("number") == left - 1 && has("MerchantLog", "userid") && has(log, "userid"));
        }
    }

    @Test
    public void failedSubscriptionQueriesShowTheErrorAndGrantNothing() throws Exception {
        login(null);
        create("UserHistory", "{\"Userid\":\"other\"}");
        // These rows are created only so the classes exist; the blocks below then expect their
        // queries to fail.
        create("Sku", "{\"city\":\"" + city + "\"}"); // the classes exist for their permissions
        String code = redeem("MONTHLY", city, null);
        Activity place = openPlace();
        // While UserHistory queries fail, each of the two buttons must show exactly one error
        // toast.
        whileFindFails(() -> {
            for (int button : new int[]{R.id.sdasdasdasd, R.id.asdasdfvxzxczxczxc}) {
                int shown = ShadowToast.shownToastCount();
                place.findViewById(button).performClick();
                idleUntil("the history error", () -> ShadowToast.shownToastCount() == shown + 1);
            }
        }, "UserHistory");
        // While Sku and Redeem queries fail, opening the PIN dialog shows one toast (the packages)
        // and entering a code shows a second (the redeem).
        whileFindFails(() -> {
            int shown = ShadowToast.shownToastCount();
            place.findViewById(R.id.asdasdfvxzxczxczxc).performClick();
            Dialog pin = latestWith("the subscription dialog", R.id.coponpin);
            idleUntil("the package error", () -> ShadowToast.shownToastCount() == shown + 1);
            enter(pin, R.id.coponpin, code, R.id.checkpin);
            idleUntil("the redeem error", () -> ShadowToast.shownToastCount() == shown + 2);
        }, "Sku", "Redeem");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission denied"));
        // After the failures, no subscription row exists and the code is still active.
        assertEquals(0, saved("UserHistory", "Userid").length());
        assertTrue(new JSONObject(find("Redeem", "{\"ActiveCode\":\"" + code + "\"}")).getJSONArray("results").getJSONObject(0).getBoolean("Active"));
    }

    @Test
    public void aSessionTheServerDroppedShowsTheErrorOnCouponAndDiscount() throws Exception {
        login(null);
        Activity place = openPlace();
        dropSessions();
        for (int button : new int[]{R.id.sdasdasdasd, R.id.asdasdfvxzxczxczxc}) {
            int shown = ShadowToast.shownToastCount();
            place.findViewById(button).performClick();
            // Each button shows two toasts, and the last one is the server's "Invalid session
            // token".
            idleUntil("the server time and session errors", () -> ShadowToast.shownToastCount() == shown + 2);
            assertEquals("Invalid session token", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSessionOtherThanTheServersLogsOut() throws Exception {
        // The stored token differs from the real session, so the first server-checked action shows
        // the session message and logs the user out.
        login("stale");
        openPlace().findViewById(R.id.sdasdasdasd).performClick();
        SweetAlertDialog expired = alert("the session message", null);
        assertNull(ParseUser.getCurrentUser());
        expired.findViewById(R.id.confirm_button).performClick();
        assertEquals(ActLogin.class.getName(), nextStarted("the login screen").getComponent().getClassName());
    }

    @Test
    public void googlePlayPurchaseFailsUnpaidAndSubscribesWhenPaid() throws Exception {
        login(null);
        // A package of 3 months for 30, listed in the dialog under its hint, which is the city
        // name.
        create("Sku", "{\"hint\":\"" + city + "\",\"sku\":\"sku." + city + "\",\"city\":\"" + city + "\",\"price\":30,\"month\":3}");
        RecyclerView grid = drawerPinDialog().findViewById(R.id.recycler_video);
        final View[] row = new View[1];
        idleUntil("the package row", () -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (((TextView) grid.getChildAt(i).findViewById(R.id.one)).getText().toString().equals(city)) row[0] = grid.getChildAt(i);
            return row[0] != null;
        });
        row[0].performClick();
        Intent buy = nextStarted("the purchase screen");
        // Without approval the purchase screen finishes with an "Eror" toast and writes no
        // Transaction.
        ActGooglePlayIap unpaid = launch(buy);
        idleUntil("the unpaid purchase to end", unpaid::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Eror"));
        assertEquals(0, saved("Transaction", "userid").length());

        // Approval applies to the next purchase only, so the same intent is launched again to pay.
        InAppBillingService.approveNextPurchase();
        ActGooglePlayIap paid = launch(buy);
        SweetAlertDialog done = alert("the success message", null);
        idleUntil("the purchase rows", () -> has("Transaction", "userid") && has("UserInAppPurchesHistory", "Userid") && has("UserHistory", "Userid"));
        assertEquals(30, saved("Transaction", "userid").getJSONObject(0).getInt("price"));
        assertSubscription(city, 3, "GooglePlay Iap", 30);
        // The paid purchase must leave no owned purchases behind.
        assertTrue(InAppBillingService.getPurchases().isEmpty());
        okOpensMain(done);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void buyLogListsTheUsersVisitsAndCopiesATrackingCode() throws Exception {
        login(null);
        String food = String.format(PTR, "Foods", create("Foods", "{\"name\":\"Shop " + city + "\",\"logo\":\"\"}"));
        create("MerchantLog", "{\"userid\":\"" + uid + "\",\"trackingcode\":\"T" + city + "\",\"food\":" + food + "}");
        // A log row of another user that must not be listed, hence the expected count of 1.
        create("MerchantLog", "{\"userid\":\"other\",\"trackingcode\":\"OTHER\",\"food\":" + food + "}");
        ((ActMain) launch(new Intent(app, ActMain.class))).findViewById(R.id.lnr_Pricing).performClick();
        RecyclerView list = ((Activity) launch(nextStarted("the buy log"))).findViewById(R.id.recycler_view);
        idleUntil("the log rows", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        assertEquals("Shop " + city, ((TextView) item.findViewById(R.id.restoran)).getText().toString());
        assertEquals("T" + city, ((TextView) item.findViewById(R.id.count)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.time)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A single ACTION_DOWN at (0, 0) is enough for the copy button to copy the tracking code
        // and show it as a toast.
        item.findViewById(R.id.copy).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T" + city, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("T" + city, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedBuyLogLoadStopsTheSpinnerAndClaimsNoEmptyLog() throws Exception {
        login(null);
        dropSessions();
        Activity log = launch(new Intent(app, app.eltadex.royalvas.activity.ActBuyLog.class));
        SwipeRefreshLayout refresh = log.findViewById(R.id.refresh_layout);
        idleUntil("the failed load", () -> !refresh.isRefreshing());
        // After a failed load the spinner stops while the empty-state view stays hidden, so the
        // screen does not claim the log is empty.
        assertEquals(View.GONE, log.findViewById(R.id.one).getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }
}
