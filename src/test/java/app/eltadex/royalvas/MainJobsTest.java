/*
 * Checks, under Robolectric against a live Parse server, the app's start chain, first-run and
 * language setup, the main screen's tabs, back handling and drawer entries, the update download,
 * push notifications and deep links. Each test builds its own screens and rows. Names carry the
 * nanoTime suffix n, and rows meant for one test's screens get an ACL readable only by that test's
 * logged-in user. Screen changes are checked through the intents that nextStarted returns, and
 * background work through idleUntil waits on settings, toasts, dialogs or the current user.
 */
package app.eltadex.royalvas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.eltadex.royalvas.activity.*;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.MyFirebaseMessagingService;
import app.eltadex.royalvas.util.CityLoader;
import app.eltadex.royalvas.util.IntroPreferences;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, first-run setup, language and city, main screen and drawer, push and deep link. */
public class MainJobsTest extends AppTest {
    /**
     * The app's settings store; tests write it before screens start and read what the screens
     * stored.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ContextHelper settings = new ContextHelper(app);
    /**
     * Suffix for usernames, names, cities and versions, so that rows from other tests or runs
     * never match.
     */
    final long n = System.nanoTime();

    /**
     * Creates the user over REST with the given extra fields, then logs in through the Parse SDK,
     * so it becomes ParseUser.getCurrentUser().
     */
    ParseUser logIn(String fields) throws Exception {
        JSONObject user = new JSONObject(fields).put("username", "u" + n).put("password", "p");
        create("_User", user.toString());
        // Every user is "u" + n with password "p", so one test can log in only one such user.
        return ParseUser.logIn("u" + n, "p");
    }

    /** An ACL that lets only this user read the row: other tests' screens don't see it. */
    static String readableBy(ParseUser user) {
        // The trailing braces also close the caller's JSON, so callers pass a row object left open
        // after its last field.
        return ",\"ACL\":{\"" + user.getObjectId() + "\":{\"read\":true}}}";
    }

    /**
     * Robolectric grants the runtime storage permissions that the intro, update and share paths
     * check before writing files.
     */
    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Saves the list under key ("Cities" or "Language"), where the setup and language screens read
     * their spinner entries.
     */
    void lists(String key, String... items) {
        new CityLoader(app).saveList(key, new ArrayList<>(Arrays.asList(items)));
    }

    /**
     * setup() runs create, start and resume, so the screen's loads have begun when this returns.
     */
    ActMain main() {
        return Robolectric.buildActivity(ActMain.class).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Finds the view on an Activity or a Dialog and clicks it; the resource entry name of id
     * labels the wait for the started intent.
     */
    Intent click(Object screen, int id) throws Exception {
        (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((android.app.Dialog) screen).findViewById(id)).performClick();
        return nextStarted("a click on " + app.getResources().getResourceEntryName(id));
    }

    /**
     * The splash keeps a session whose token matches the user's stored token and sends the user on
     * to ActConfig.
     */
    @Test
    public void splashKeepsTheSessionOfThisDeviceLogsOutAnOtherAndIgnoresBack() throws Exception {
        ParseUser user = logIn("{}");
        // Stores the session's own token on the user, so this device counts as the last one that
        // logged in.
        user.put("token", user.getSessionToken());
        user.save();
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // Back on the splash neither finishes it nor stops the chain it started.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertStarts(ActConfig.class, nextStarted("the splash's chain"));
        assertNotNull(ParseUser.getCurrentUser());

        // Logged in on another device since: ActLogin wrote that session's token.
        rest("PUT", "users/" + user.getObjectId(), "{\"token\":\"other device\"}");
        // A new splash finds a token that differs from its session and logs the user out in the
        // background.
        Robolectric.buildActivity(ActSplash.class).setup();
        idleUntil("the session check", () -> ParseUser.getCurrentUser() == null);
    }

    /**
     * With a language stored, the splash goes to ActMain; when its query fails, it shows the error
     * as a toast and stays open.
     */
    @Test
    public void splashOfAReturningUserOpensTheMainScreenAndAFailedLoadIsShown() throws Exception {
        settings.setLanguage("English");
        Robolectric.buildActivity(ActSplash.class).setup();
        assertStarts(ActMain.class, nextStarted("the splash's chain"));

        // The toast text contains "Permission denied", and the splash is not finishing.
        whileFindFails(() -> {
            ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
            idleUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Permission denied"));
            assertFalse(splash.isFinishing());
        }, "Language");
    }

    /**
     * The intro starts nothing by itself; only the next button on its last slide, with storage
     * granted, starts ActConfig and clears the first-launch flag.
     */
    @Test
    public void introShowsItsSlidesAndItsLastAsksForStorageBeforeTheSetup() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Two clicks reach the last slide, where the skip button is gone.
        intro.findViewById(R.id.btn_next).performClick();
        intro.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility()); // the last slide
        // Granted before the last click, which requires storage before it moves on.
        grantStorage();
        assertStarts(ActConfig.class, click(intro, R.id.btn_next));
        assertFalse(new IntroPreferences(app).isFirstLaunch());
    }

    /**
     * Both spinners start at position 0, so the first entry of each saved list is stored: city
     * Tehran, and the first language entry as Farsi.
     */
    @Test
    public void firstRunSetupStoresTheSpinnersChoiceFromTheSavedListsAndOpensTheMainScreen() throws Exception {
        lists("Cities", "Tehran", "Dubai");
        lists("Language", "\u067e\u0627\u0631\u0633\u06cc", "English");
        launch(new Intent(app, ActConfig.class));
        assertStarts(ActMain.class, nextStarted("ActConfig"));
        // The choice is stored in the background after ActMain has started, so the test waits for
        // the city.
        idleUntil("the spinners' choice", () -> settings.getCity().equals("Tehran"));
        assertEquals("Farsi", settings.getLanguage());
        assertTrue(settings.isConfigured());
    }

    /**
     * The drawer's language entry opens ActLanguage, where picking position 1 in each spinner
     * stores City + n and Arabic at once, before done is clicked.
     */
    @Test
    public void drawerLanguageEntryStoresTheChosenCityAndLanguage() throws Exception {
        lists("Cities", "Dubai", "City" + n);
        lists("Language", "English", "\u0627\u0644\u0639\u0631\u0628\u06cc\u0629");
        ActMain main = main();
        ActLanguage language = launch(click(main, R.id.lnr_language));
        ((Spinner) language.findViewById(R.id.citys)).setSelection(1);
        ((Spinner) language.findViewById(R.id.language)).setSelection(1);
        idleUntil("the choice", () -> settings.getCity().equals("City" + n) && settings.getLanguage().equals("Arabic"));
        // The done button finds the stored choice and starts no screen.
        language.findViewById(R.id.done).performClick();
        // With the hidden table unset no branch of App.changeLanguage matches the label: the
        // choice stays stored and no screen opens.
        assertTrue(settings.isConfigured());
        assertEquals("Arabic", settings.getLanguage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Tab 0's title is menu2 and tab 1's is menu1; back moves through the tabs unless the drawer
     * is open.
     */
    @Test
    public void mainScreenHasFiveTabsInTheirOrderAndBackStepsThroughThem() throws Exception {
        ActMain main = main();
        ViewPager pager = main.findViewById(R.id.view_pager);
        PagerAdapter tabs = pager.getAdapter();
        int[] titles = {R.string.menu2, R.string.menu1, R.string.menu3, R.string.menu4, R.string.menu5};
        for (int i = 0; i < titles.length; i++) assertEquals(main.getString(titles[i]), tabs.getPageTitle(i));
        assertEquals(0, pager.getCurrentItem());
        // getLocaleGroup answers neither "ltr" nor "rtl" with the table unset: back steps forward.
        main.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        // With the drawer open, back only closes it.
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.isFinishing());
    }

    /**
     * The offer shows when the Settings row SHOWDIALOG has value "1", with the DialogeText row for
     * the stored language as its text. After the offer has been shown once, a later main screen
     * does not show it again.
     */
    @Test
    public void registerOfferShowsOnceWhenSettingsAskAndItsOkOpensRegistration() throws Exception {
        ParseUser user = logIn("{\"name\":\"Name" + n + "\"}");
        create("Settings", "{\"key\":\"SHOWDIALOG\",\"value\":\"1\"" + readableBy(user));
        // The row's language is in lower case while the stored one starts with a capital, and the
        // offer still shows this row's text.
        create("DialogeText", "{\"language\":\"lang" + n + "\",\"text\":\"Offer" + n + "\"}");
        settings.setLanguage("Lang" + n);
        ActMain main = main();
        assertEquals("Name" + n, text(main, R.id.lbl_welcome));
        idleUntil("the offer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Offer" + n, offer.getContentText());
        // OK starts ActRegister and finishes the main screen.
        assertStarts(ActRegister.class, click(offer, cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(main.isFinishing());

        // After the reset, getLatestDialog returns only a dialog that the new screen shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(ActMain.class).setup();
        ParseQuery.getQuery("Settings").find(); // answered after the screen's own query
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * ActMain compares the Update row named eltadex with the installed version. With a different
     * version it downloads the link into filesDir as eltadex.apk and starts ActUpdate.
     */
    @Test
    public void installedVersionIsTheServersAndAnOtherVersionIsDownloadedAndOfferedForInstall() throws Exception {
        assertTrue("the installed version is the server's: the start downloads nothing",
                find("Update", "{\"name\":\"eltadex\"}").contains("\"version\":\"" + settings.getVersion() + "\""));

        byte[] apk = ("apk" + n).getBytes();
        // Port 0 lets the system pick a free port, and every path gets the same apk bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            x.sendResponseHeaders(200, apk.length);
            x.getResponseBody().write(apk);
            x.close();
        });
        server.start();
        try {
            ParseUser user = logIn("{}");
            // The version 9.n differs from the installed one, and the ACL keeps this row from the
            // screens of other tests.
            create("Update", "{\"name\":\"eltadex\",\"version\":\"9." + n + "\",\"link\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/new.apk\"" + readableBy(user));
            // Storage is granted, so the download is allowed to go ahead.
            grantStorage();
            ActMain main = main();
            Intent toUpdate = nextStarted("the update's download");
            assertStarts(ActUpdate.class, toUpdate);
            assertTrue(main.isFinishing());
            // The file is written to the app's files directory; the check further down shows that
            // external storage gets no copy.
            assertArrayEquals(apk, Files.readAllBytes(new File(main.getFilesDir(), "eltadex.apk").toPath()));

            ActUpdate update = launch(toUpdate);
            // btn_login builds the install intent, an APK MIME type with a file provider URI.
            Intent install = click(update, R.id.btn_login);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("app.eltadex.royalvas.provider", install.getData().getAuthority());
            assertFalse(new File(Environment.getExternalStorageDirectory(), "eltadex.apk").exists());
            // btn_register finishes the update screen.
            update.findViewById(R.id.btn_register).performClick();
            assertTrue(update.isFinishing());
        } finally {
            // Stopped in finally so the port is freed even after a failed assertion.
            server.stop(0);
        }
    }

    /**
     * A link that answers with no file shows a toast, starts no screen and keeps the main screen
     * open.
     */
    @Test
    public void failedUpdateDownloadIsShownAndOpensNoUpdateScreen() throws Exception {
        ParseUser user = logIn("{}");
        // The file name contains n, so the server has no such file.
        create("Update", "{\"name\":\"eltadex\",\"version\":\"9." + n + "\",\"link\":\"" + SERVER + "none" + n + ".apk\"" + readableBy(user));
        grantStorage();
        ActMain main = main();
        idleUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /**
     * For a logged-in user the drawer shows the mobile, its entries open their screens, and exit
     * logs the user out on the server too.
     */
    @Test
    public void drawerOfAUserShowsTheMobileOpensItsEntriesAndLogsOutToTheSplash() throws Exception {
        ParseUser user = logIn("{\"name\":\"ab\",\"mobile\":\"00971501234567\",\"ResponseAccess\":1}");
        ActMain main = main();
        // The expected label is the stored number with its first four digits, "0097", replaced by
        // a single "0".
        assertEquals("01501234567", text(main, R.id.lbl_welcome));
        // The chat entry opens ActAdminChat; this user has ResponseAccess 1.
        assertStarts(ActAdminChat.class, click(main, R.id.lnr_chat));
        // The edit entry's intent carries "edit" = "edit".
        assertEquals("edit", click(main, R.id.lnr_edit).getStringExtra("edit"));
        assertStarts(ActFavorite.class, click(main, R.id.lnr_favorite));
        assertStarts(ActBuyLog.class, click(main, R.id.lnr_Pricing));
        assertStarts(ActContactUs.class, click(main, R.id.lnr_BuyCredit));
        assertStarts(ActMap.class, click(main, R.id.lnr_map));

        // Exit starts ActSplash, finishes the main screen and ends the Parse session.
        assertStarts(ActSplash.class, click(main, R.id.imgv_Exit));
        assertTrue(main.isFinishing());
        assertNull(ParseUser.getCurrentUser());
        // The stored token is emptied, so no device's session matches it any longer.
        assertEquals("", new JSONObject(rest("GET", "users/" + user.getObjectId(), null)).getString("token"));
    }

    /**
     * Without a user, the login entry and the user-only entries lead to ActLogin, and share sends
     * the APK through a chooser.
     */
    @Test
    public void drawerWithoutUserOffersLoginForTheUserEntriesAndSharesTheApp() throws Exception {
        ActMain main = main();
        assertStarts(ActLogin.class, click(main, R.id.lnr_LoginRegister));
        // A user-only entry first shows the need_register prompt, and its confirm button opens
        // ActLogin.
        main.findViewById(R.id.lnr_Buy).performClick();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.need_register), prompt.getContentText());
        assertStarts(ActLogin.class, click(prompt, cn.pedant.SweetAlert.R.id.confirm_button));
        grantStorage();
        // From Android N on, the share entry hands the installed APK on by its file provider.
        Intent share = click(main, R.id.lnr_shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("app.eltadex.royalvas.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertFalse(main.isFinishing());
    }

    /**
     * Creates a place with the default discount, coupon, checklist and map pointers and an empty
     * Pictures row, and returns its id. Its city City + n keeps it off every list.
     */
    String place() throws Exception {
        String pointers = "";
        // An empty Pictures row gives the detail screen no photo links.
        String pictures = create("Pictures", "{}"); // no photo: the slider stays empty
        for (String[] p : new String[][]{{"takhfif", "Takhfif", "takhfif1"}, {"coupon", "Coupon", "coupon1"},
                {"pic", "Pictures", pictures}, {"checklist", "Checklist", "checklist1"}, {"map", "Map", "mapDubai"}}) {
            pointers += ",\"" + p[0] + "\":{\"__type\":\"Pointer\",\"className\":\"" + p[1] + "\",\"objectId\":\"" + p[2] + "\"}";
        }
        // The returned id is what the push message and the deep link carry.
        return create("Foods", "{\"name\":\"Place" + n + "\",\"city\":\"City" + n
                + "\",\"active\":true,\"tag\":\"food\",\"mrchantlogo\":\"\",\"logo\":\"\"" + pointers + "}");
    }

    /**
     * The router activity queries the place and starts Act_FullFoodNewEn, which shows the place's
     * name.
     */
    void opensThePlace(Intent router) throws Exception {
        launch(router);
        Intent toDetail = nextStarted("the router's query");
        assertStarts(Act_FullFoodNewEn.class, toDetail);
        Act_FullFoodNewEn detail = launch(toDetail);
        assertEquals("Place" + n, text(detail, R.id.resname));
    }

    /**
     * A push with a place id posts notification 211 with the message text; tapping it opens the
     * place, but a tap with a language other than the stored one opens ActMain.
     */
    @Test
    public void pushNotificationOfThePlaceOpensItsDetailScreenAndOfAnotherLanguageTheMainScreen() throws Exception {
        String id = place();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // With the table unset the stored language "" (none chosen yet) maps to "".
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("idapp", id)
                .addData("text", "Text" + n).addData("language", "").build());
        // Notification 211 is the one this message posts, and its content intent is the one the
        // tap replays below.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(211);
        assertEquals("Text" + n, shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        opensThePlace(tap);

        // The same tap intent with language "other" no longer matches, so it goes to ActMain.
        launch(tap.putExtra("language", "other"));
        assertStarts(ActMain.class, nextStarted("Act_QueryNotify"));
    }

    @Test
    public void deepLinkOpensThePlaceDetailScreenAndAnUnknownPlaceTheMainScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("royalvas://place?id=" + place()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest decides which activity the VIEW/BROWSABLE link resolves to; the test then
        // starts exactly that class.
        String router = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(Act_QueryDepp.class.getName(), router);
        opensThePlace(link.setClassName(app, router));

        // An id that no row has sends the router to ActMain.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("royalvas://place?id=none" + n)).setClassName(app, router));
        assertStarts(ActMain.class, nextStarted("Act_QueryDepp"));
    }

    /**
     * Both routers still open the detail screen when the place has no coupon and no discount.
     */
    @Test
    public void pushAndDeepLinkOpenAPlaceWithoutCouponOrDiscount() throws Exception {
        String id = place();
        // Parse's Delete operation removes both pointer fields from the row.
        rest("PUT", "classes/Foods/" + id, "{\"coupon\":{\"__op\":\"Delete\"},\"takhfif\":{\"__op\":\"Delete\"}}");
        opensThePlace(new Intent(app, Act_QueryNotify.class).putExtra("message", id).putExtra("language", ""));
        opensThePlace(new Intent(Intent.ACTION_VIEW, Uri.parse("royalvas://place?id=" + id)).setClass(app, Act_QueryDepp.class));
    }
}
