/*
 * Drives the account screens end to end against the running backend, each test building its own
 * users and rows and checking both the screen and the stored data. The @Before method makes every
 * test start as an online guest, and the contactUs controllers are kept in a list so that @After
 * can tear down any screen still polling. The small helpers feed one another. q turns quote-light
 * JSON into real JSON for make, rows and row. alert clicks and returns the message dialog, and
 * started confirms it and returns the next screen's intent. requestCode and logIn walk the phone
 * login in the order the screen needs.
 */
package app.eltadex.royalvas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseReset;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.eltadex.royalvas.activity.*;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.tools.CheckLogin;
import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, registration, profile, contact us, both chats, favourites and the single session. */
public class AccountJobsTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** A guest, online, with the network state permission of the manifest (saveEventually needs both). */
    @Before
    public void online() throws Exception {
        // Without this logout, a user signed in by an earlier test would turn the guest checks
        // here into signed-in ones.
        ParseUser.logOut(); // a user an earlier test left signed in
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Reports a connected Wi-Fi network, which the class comment pairs with the permission
        // granted above for saveEventually.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ParseReset.dropEventuallyQueue();
    }

    /**
     * Every Contact us screen opened by contactUs, kept so that close() can reach each one after
     * the test.
     */
    final List<ActivityController<ActContactUs>> contacts = new ArrayList<>();

    /** Opens Contact us as Android would; what is still open is closed after the test, so its chat stops polling. */
    ActivityController<ActContactUs> contactUs() {
        // setup() runs the activity through create, start and resume before it is recorded, so the
        // returned controller is the last one in the list.
        contacts.add(Robolectric.buildActivity(ActContactUs.class, new Intent(app, ActContactUs.class)).setup());
        return contacts.get(contacts.size() - 1);
    }

    @After
    public void close() {
        // A test may already have destroyed its screen itself, as the support chat test does; the
        // isDestroyed check skips those so the same controller is not driven through pause and
        // stop twice.
        for (ActivityController<ActContactUs> c : contacts) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * Gives eight digits, zero-padded, from the low part of nanoTime. A nanoTime ending in
     * 00012345 gives "00012345". Tests use it to make usernames, numbers and ids that will not
     * collide with rows left by other runs.
     */
    static String digits() {
        return String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Clicks the view and answers the message (not a progress) it brings up. */
    static SweetAlertDialog alert(View click) throws Exception {
        // Remembers the dialog that was already showing, so an old message is not mistaken for the
        // one this click brings up.
        Dialog before = ShadowDialog.getLatestDialog();
        click.performClick();
        // A progress dialog may appear first while the work runs, so the wait ends only on a new
        // SweetAlertDialog that is not PROGRESS_TYPE.
        idleUntil("a message", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != before
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(View click) throws Exception {
        return alert(click).getContentText();
    }

    static Intent started(SweetAlertDialog dialog) throws Exception {
        // Clicking the dialog's confirm button is what makes the screen start the next activity,
        // so nextStarted is read only after the click.
        dialog.findViewById(R.id.confirm_button).performClick();
        return nextStarted("the next screen");
    }

    static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    String s(int id) {
        return app.getString(id);
    }

    static void tick(Activity a) {
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** JSON written with ' for ". */
    static String q(String json) {
        // Swaps every single quote for a double quote, so {'a':'b'} becomes {"a":"b"}. Because of
        // this, values passed through it cannot hold an apostrophe.
        return json.replace('\'', '"');
    }

    static JSONArray rows(String className, String where) throws Exception {
        // The backend's query answer wraps the matching objects in a "results" array.
        return new JSONObject(find(className, q(where))).getJSONArray("results");
    }

    static JSONObject row(String className, String where) throws Exception {
        // Waits until at least one row matches before reading the first, because the app may save
        // the row after the screen has already reacted.
        idleUntil(className + where, () -> rows(className, where).length() > 0);
        return rows(className, where).getJSONObject(0);
    }

    static String pointer(String id) {
        // A _User pointer in the backend's JSON form, used as a where value to match rows whose
        // user field points at id.
        return "{'__type':'Pointer','className':'_User','objectId':'" + id + "'}";
    }

    String make(String className, String json) throws Exception {
        return create(className, q(json));
    }

    String user(String username, String fields) throws Exception {
        // The password is always the username, which is how signedIn and the other-session test
        // can log in knowing only the username; fields must start with a comma if it is not empty.
        return make("_User", "{'username':'" + username + "','password':'" + username + "'" + fields + "}");
    }

    String signedIn(String fields) throws Exception {
        // The username is "jobs11" plus eight digits, for example jobs1100012345, and it is also
        // the password.
        String username = "jobs11" + digits(), id = user(username, fields);
        ParseUser.logIn(username, username);
        return id;
    }

    /** ActLogin up to the code form: +971 from the picker (else the default +98), the number, the terms. */
    ActLogin requestCode(boolean uae, String mobile) throws Exception {
        // Without the picker step, the form keeps its default code, which the javadoc gives as
        // +98.
        ActLogin login = launch(new Intent(app, ActLogin.class));
        if (uae) {
            login.findViewById(R.id.countrycode).performClick();
            // Item 1 of the country code list is the one this helper treats as +971.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        type(login, R.id.mobilenomber, mobile);
        tick(login);
        login.findViewById(R.id.btn_login).performClick();
        // The code form becomes visible only once the number has been handled, so the test waits
        // for it rather than reading the screen right after the click.
        idleUntil("the code form", () -> login.findViewById(R.id.checkverification).getVisibility() == View.VISIBLE);
        return login;
    }

    static String sentCode(String key) throws Exception {
        // Asks the backend's outbox function for the codes it has sent and reads the entry for
        // key, which is the phone number as the code service got it.
        return new JSONObject(rest("POST", "functions/outbox", "{}")).getJSONObject("result").get(key).toString();
    }

    static Intent logIn(ActLogin login, String phone) throws Exception {
        type(login, R.id.txtPinCode, sentCode(phone));
        SweetAlertDialog done = alert(login.findViewById(R.id.btn_confirm));
        // On success the message shows the phone number the code was sent to, without the leading
        // zeros, such as 971 plus the mobile.
        assertEquals(phone, done.getContentText());
        return started(done);
    }

    @Test
    public void newNumberIsSignedUpAndTheRightCodeOpensTheProfileEditor() throws Exception {
        // The UAE path stores the user as 00971 plus the number, while the code outbox keys it as
        // 971 plus the number (see logIn below).
        String mobile = "5" + digits(), username = "00971" + mobile;
        ActLogin login = requestCode(true, mobile);
        // The number was unknown, so requesting a code must already have created its _User row;
        // finding it here proves the sign-up.
        removeAfter("_User", row("_User", "{'username':'" + username + "'}").getString("objectId"));
        // A wrong code is tried first to check the validation message before the real code logs
        // in.
        type(login, R.id.txtPinCode, "0");
        assertEquals(s(R.string.valipin), text(login.findViewById(R.id.btn_confirm)));
        Intent editor = logIn(login, "971" + mobile);
        assertEquals(ActRegister.class.getName(), cls(editor));
        // A new number opens ActRegister with the "edit" extra, that is, the profile editor rather
        // than a fresh registration.
        assertEquals("edit", editor.getStringExtra("edit"));
        // The _User row keeps the session token of the login in its "token" field.
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), row("_User", "{'username':'" + username + "'}").getString("token"));
    }

    @Test
    public void iranNumberGetsItsCodeFromTheSmsServiceAndTheCountdownReopensTheForm() throws Exception {
        String mobile = "9" + digits();
        ActLogin login = requestCode(false, mobile);
        // The Iranian path's code is five characters long.
        assertEquals(5, sentCode(mobile).length());
        String id = row("_User", "{'username':'0098" + mobile + "'}").getString("objectId");
        removeAfter("_User", id);
        // Passes only once the sign-up's own login session exists, holding the current token and a
        // "login" value in its row.
        idleUntil("the sign-up's own login", () -> ParseUser.getCurrentUser() != null
                && rows("_Session", "{'user':" + pointer(id) + "}").toString().contains(ParseUser.getCurrentUser().getSessionToken())
                && rows("_Session", "{'user':" + pointer(id) + "}").toString().contains("\"login\""));
        // Right after sending, the countdown shows 01 or 02 minutes, for example 01:59.
        assertTrue(((TextView) login.findViewById(R.id.timer)).getText().toString().matches("0[12]:\\d\\d"));
        // 121 seconds of main-looper time outlasts a two-minute countdown, after which the send
        // button is back and the code form is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, login.findViewById(R.id.sendsms).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.checkverification).getVisibility());
    }

    @Test
    public void failedLookupOfTheNumberIsShownOnBothCodeServices() throws Exception {
        // The same failed user lookup is checked on both paths: true uses the +971 picker and a
        // 5-prefixed number, false uses the default code and a 9-prefixed number.
        whileFindFails(() -> {
            for (boolean uae : new boolean[]{true, false}) {
                // Clearing old toasts makes the wait below see only this round's failure.
                ShadowToast.reset();
                requestCode(uae, (uae ? "5" : "9") + digits());
                idleUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
                assertTrue(ShadowToast.getTextOfLatestToast().contains("Permission denied"));
            }
        }, "_User");
    }

    @Test
    public void loginFormRejectsUntickedTermsAndAnInvalidNumber() throws Exception {
        ActLogin login = launch(new Intent(app, ActLogin.class));
        type(login, R.id.mobilenomber, "0");
        // A leading 0 is refused by the number field, so the text stays empty.
        assertEquals("", ((EditText) login.findViewById(R.id.mobilenomber)).getText().toString());
        type(login, R.id.mobilenomber, "912345678");
        // With a valid-looking number but the terms unticked, the terms message comes first.
        assertEquals(s(R.string.confirmprovision), text(login.findViewById(R.id.btn_login)));
        tick(login);
        type(login, R.id.mobilenomber, "12");
        // Once the terms are ticked, a two-digit number gets the invalid-number message, so the
        // number check runs after the terms check.
        assertEquals(s(R.string.validmobile), text(login.findViewById(R.id.btn_login)));
    }

    @Test
    public void knownNumberLogsInToTheMainScreenAndItsOtherSessionsAreRemoved() throws Exception {
        String mobile = "5" + digits(), username = "00971" + mobile;
        String id = user(username, ",'name':'Jobs Eleven','mobile':'" + username + "'");
        // Logs the same user in directly over REST with its own installation id, so the user has a
        // second session, as if it came from another device, before the app logs in.
        HttpURLConnection other = (HttpURLConnection) new URL(SERVER + "login?username=" + username + "&password=" + username).openConnection();
        other.setRequestProperty("X-Parse-Application-Id", "royalvas");
        other.setRequestProperty("X-Parse-Client-Key", "royalvas-client");
        other.setRequestProperty("X-Parse-Installation-Id", "other-device-" + mobile);
        assertEquals(200, other.getResponseCode());

        assertEquals(ActMain.class.getName(), cls(logIn(requestCode(true, mobile), "971" + mobile)));
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null && !new ComponentName(app, CheckLogin.class).equals(service.getComponent())) ;
        assertNotNull("CheckLogin started", service);
        // The service is recorded as started but not run by Robolectric, so it is built and given
        // its start command here by hand.
        Robolectric.buildService(CheckLogin.class, service).create().startCommand(0, 1);
        String mine = ParseUser.getCurrentUser().getSessionToken();
        // After CheckLogin the only session left for the user is the app's own; the REST login's
        // session is gone.
        idleUntil("only this session left", () -> {
            JSONArray sessions = rows("_Session", "{'user':" + pointer(id) + "}");
            return sessions.length() == 1 && sessions.getJSONObject(0).getString("sessionToken").equals(mine);
        });
    }

    ActRegister register(Intent intent) throws Exception {
        // The editor needs storage and camera permissions for the avatar picker, so they are
        // granted before launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return launch(intent);
    }

    /** An avatar from the camera, as ActRegister asks for it. */
    static void takeAvatar(ActRegister register) {
        register.findViewById(R.id.fabAddAvatar).performClick();
        // Item 0 of the avatar picker is the camera; the gallery test uses item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(register).getNextStartedActivityForResult().intent;
        // Answers the camera request with an 80 by 60 bitmap in the "data" extra, where the screen
        // reads the photo from.
        shadowOf(register).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void registrationShowsEachRuleItBreaks() throws Exception {
        ActRegister register = register(new Intent(app, ActRegister.class));
        // fields, values and messages are parallel arrays. Each step types one value and, where
        // messages is not 0, expects that rule's message from the register button. Each later
        // value clears the previous rule, so the form moves through its checks one at a time: "Jo"
        // fails the name rule, "Joe" passes, and so on.
        int[] fields = {R.id.name, R.id.name, R.id.username, R.id.username, R.id.password, R.id.password, R.id.passwordd, R.id.mobilenomber};
        String[] values = {"Jo", "Joe", "joe@mail", "joe@mail.com", "12345", "123456", "123456", "0501234567"};
        int[] messages = {R.string.nameshomabaiadbishazsekalame, 0, R.string.email_format_was_wrong, 0, R.string.passwordsssss,
                R.string.notfixpassword, R.string.confirmprovision, R.string.validmobile};
        for (int i = 0; i < fields.length; i++) {
            type(register, fields[i], values[i]);
            if (messages[i] != 0) assertEquals(app.getString(messages[i]), text(register.findViewById(R.id.btn_register)));
            // The terms message needs the box ticked before the next step can reach the mobile
            // check.
            if (messages[i] == R.string.confirmprovision) tick(register);
        }
    }

    @Test
    public void emailRegistrationSignsUpWithItsAvatarAndOpensTheMainScreen() throws Exception {
        String email = "jobs11." + digits() + "@mail.com", mobile = "50" + digits();
        ActRegister register = register(new Intent(app, ActRegister.class));
        takeAvatar(register);
        type(register, R.id.name, "Jobs Eleven");
        type(register, R.id.username, email);
        type(register, R.id.password, "secret1");
        type(register, R.id.passwordd, "secret1");
        type(register, R.id.mobilenomber, mobile);
        // The invite field is typed with a unique value so its copy in the saved user can be
        // matched.
        type(register, R.id.ivitedid, "inviter" + mobile);
        tick(register);
        SweetAlertDialog done = alert(register.findViewById(R.id.btn_register));
        JSONObject user = row("_User", "{'username':'" + email + "'}");
        removeAfter("_User", user.getString("objectId"));
        assertEquals(email, done.getContentText());
        assertEquals(ActMain.class.getName(), cls(started(done)));
        // The mobile was typed without a prefix; the saved user holds it with 0098 in front.
        assertEquals("0098" + mobile, user.getString("mobile"));
        assertEquals(ParseUser.getCurrentUser().getSessionToken(), user.getString("token"));
        // The avatar taken by camera is uploaded as a backend file, so the stored value starts
        // with the server's files path.
        assertTrue(user.getString("userAvatar").startsWith(SERVER + "files/"));
        assertEquals("inviter" + mobile, user.getString("invited"));
    }

    static boolean progressShown() {
        // Looks through every dialog shown so far, because a progress dialog left open behind the
        // message would not be the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlerType() == SweetAlertDialog.PROGRESS_TYPE && d.isShowing()) return true;
        return false;
    }

    @Test
    public void registrationWithATakenEmailShowsWhyAndClosesTheProgress() throws Exception {
        String email = "jobs11." + digits() + "@mail.com";
        // Creates the user first so the form's sign-up hits an email that is already taken.
        user(email, "");
        ActRegister register = register(new Intent(app, ActRegister.class));
        type(register, R.id.name, "Jobs Eleven");
        type(register, R.id.username, email);
        type(register, R.id.password, "secret1");
        type(register, R.id.passwordd, "secret1");
        type(register, R.id.mobilenomber, "50" + digits());
        tick(register);
        assertTrue(text(register.findViewById(R.id.btn_register)).contains("already"));
        assertFalse(progressShown());
    }

    @Test
    public void profileEditorShowsAFailedSaveWithOrWithoutANewAvatar() throws Exception {
        String id = signedIn(",'name':'Jobs'");
        // With the sessions dropped, the current user's token no longer works, so both saves below
        // fail with a session error.
        dropSessions();
        ActRegister register = register(new Intent(app, ActRegister.class).putExtra("edit", "edit"));
        type(register, R.id.name, "Jobs Eleven");
        assertTrue(text(register.findViewById(R.id.btn_register)).contains("session"));
        assertFalse(progressShown());
        // The second save also carries a new avatar; it must fail the same way and still close the
        // progress.
        takeAvatar(register);
        assertTrue(text(register.findViewById(R.id.btn_register)).contains("session"));
        assertFalse(progressShown());
    }

    @Test
    public void galleryImageThatCannotBeReadLeavesTheAvatarAndClosesItsCursor() throws Exception {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{"/none.jpg"});
        // With invalid data refused, decoding the missing file gives no bitmap, which is the
        // failure case this test needs.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
        // Serves the gallery URI from a stub provider whose cursor points at a file that does not
        // exist.
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return cursor; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        ActRegister register = register(new Intent(app, ActRegister.class));
        register.findViewById(R.id.fabAddAvatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        // Even though the image cannot be read, the screen must close the cursor it queried.
        assertTrue(cursor.isClosed());
    }

    @Test
    public void profileEditorShowsTheUserAndSavesChangesWithANewAvatar() throws Exception {
        // The referral id is the mobile without its first two zeros, for example 009715... becomes
        // 9715...
        String mobile = "009715" + digits(), id = signedIn(",'name':'','mobile':'" + mobile + "','refferid':'" + mobile.substring(2) + "'");
        ActRegister register = register(new Intent(app, ActRegister.class).putExtra("edit", "edit"));
        assertEquals(mobile, ((EditText) register.findViewById(R.id.mobile)).getText().toString());
        // The invite hint is the codedavat text, a space and that referral id.
        assertEquals(s(R.string.codedavat) + " " + mobile.substring(2), ((TextView) register.findViewById(R.id.hintcodedavat)).getText().toString());
        takeAvatar(register);
        type(register, R.id.name, "Jobs Eleven");
        type(register, R.id.email, mobile + "@mail.com");
        SweetAlertDialog done = alert(register.findViewById(R.id.btn_register));
        assertEquals(s(R.string.doneupdateuser), done.getContentText());
        // A successful profile update leads to ActSplash, not the main screen.
        assertEquals(ActSplash.class.getName(), cls(started(done)));
        JSONObject user = row("_User", "{'objectId':'" + id + "'}");
        assertEquals("Jobs Eleven", user.getString("name"));
        assertEquals(mobile + "@mail.com", user.getString("email"));
        assertTrue(user.getString("userAvatar").startsWith(SERVER + "files/"));
    }

    @Test
    public void contactUsCallsOpensWhatsAppAndSendsTheUsersMessageOrAsksAGuestToLogIn() throws Exception {
        ActContactUs contact = contactUs().get();
        contact.findViewById(R.id.call).performClick();
        Intent dial = nextStarted("the dialer");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number and, below, the WhatsApp link both come from Settings rows matched by
        // key.
        assertEquals("tel:" + row("Settings", "{'key':'TELL'}").getString("value"), dial.getDataString());
        contact.findViewById(R.id.whatsup).performClick();
        assertEquals(row("Settings", "{'key':'WHATSUPLINK'}").getString("value"), nextStarted("WhatsApp").getDataString());
        // For a guest, both send buttons give the need_register prompt, whose confirm opens
        // ActLogin.
        for (int send : new int[]{R.id.send, R.id.button_chatbox_send}) { // the form's and the support chat's
            type(contact, R.id.edittext_chatbox, "hello");
            SweetAlertDialog prompt = alert(contact.findViewById(send));
            assertEquals(s(R.string.need_register), prompt.getContentText());
            assertEquals(ActLogin.class.getName(), cls(started(prompt)));
        }

        String id = signedIn("");
        contact = contactUs().get();
        // An empty message is refused before anything is saved.
        assertEquals(s(R.string.please_fill_message), text(contact.findViewById(R.id.send)));
        ((Spinner) contact.findViewById(R.id.cat)).setSelection(1);
        type(contact, R.id.vote, "More places");
        assertEquals(s(R.string.messageContactUs), text(contact.findViewById(R.id.send)));
        JSONObject sent = row("ContactUs", "{'user':" + pointer(id) + "}");
        removeAfter("ContactUs", sent.getString("objectId"));
        assertEquals("OFFER", sent.getString("type"));
        assertEquals("More places", sent.getString("message"));
    }

    @Test
    public void supportChatInContactUsMakesOneChatListAChatRowPerMessageAndShowsRepliesWhileOpen() throws Exception {
        // The chat id joins characters 5 and 6 of the user id with its first five, so an id
        // abcdefghij gives fgabcde. The app is expected to use the same id, and the rows below are
        // matched by it.
        String id = signedIn(""), chatId = id.substring(5, 7) + id.substring(0, 5);
        ActivityController<ActContactUs> screen = contactUs();
        ActContactUs contact = screen.get();
        type(contact, R.id.edittext_chatbox, "first");
        // The first send answers "ok", and it must create the ChatList row as well as the Chat
        // row.
        assertEquals("ok", text(contact.findViewById(R.id.button_chatbox_send)));
        JSONObject list = row("ChatList", "{'userid':'" + id + "'}");
        removeAfter("ChatList", list.getString("objectId"));
        assertEquals(chatId, list.getString("chatid"));
        row("Chat", "{'chatid':'" + chatId + "','textuser':'first'}");
        type(contact, R.id.edittext_chatbox, "second");
        contact.findViewById(R.id.button_chatbox_send).performClick();
        row("Chat", "{'chatid':'" + chatId + "','textuser':'second'}");
        JSONArray chats = rows("Chat", "{'chatid':'" + chatId + "'}");
        for (int i = 0; i < chats.length(); i++) removeAfter("Chat", chats.getJSONObject(i).getString("objectId"));
        assertEquals(2, chats.length());
        // The second message adds a Chat row but no second ChatList row.
        assertEquals(1, rows("ChatList", "{'userid':'" + id + "'}").length());
        assertEquals(2, count(contact, R.id.recycler_video));
        chat(chatId, id, "admin", "answer"); // support's reply while the screen is open
        // The reply is written straight to the backend, so it can only reach the screen by the
        // screen's own polling.
        idleUntil("the polled reply", () -> count(contact, R.id.recycler_video) == 3);
        // The controller is destroyed here, which is why close() checks isDestroyed afterwards.
        screen.pause().stop().destroy();
        chat(chatId, id, "admin", "later");
        // Six seconds of wall time, idled in 100 ms steps, gives a stopped poll time to show
        // itself if it still ran; the count must stay at 3.
        long end = System.currentTimeMillis() + 6000; // more than one polling period
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, count(contact, R.id.recycler_video));
    }

    @Test
    public void supportChatReportsAMessageItCouldNotSaveAndOutlastsAFailedPoll() throws Exception {
        String id = signedIn(""), chatId = id.substring(5, 7) + id.substring(0, 5);
        // The chat exists before the screen opens, so the first load already has one message.
        make("ChatList", "{'chatid':'" + chatId + "','userid':'" + id + "'}");
        chat(chatId, id, "admin", "hello");
        ActContactUs contact = contactUs().get();
        idleUntil("the chat", () -> count(contact, R.id.recycler_video) == 1);
        // While Chat creation is denied, the send must report the backend's error text.
        whileDenied("create", () -> { // no new Chat rows for now
            type(contact, R.id.edittext_chatbox, "lost");
            assertEquals("Permission denied", text(contact.findViewById(R.id.button_chatbox_send)));
        }, "Chat");
        // The message that failed may be shown at first, but the next poll must replace the list
        // with the one saved row.
        idleUntil("the unsaved message gone with the next poll", () -> count(contact, R.id.recycler_video) == 1);
        dropSessions();
        // With the sessions dropped the next poll fails, and the list must keep its one row rather
        // than be emptied.
        idleFor(6000); // a poll that fails
        assertEquals(1, count(contact, R.id.recycler_video));
    }

    static int count(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Returns -1 while no adapter is set, so the list not yet loaded is told apart from an
        // empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    String chat(String chatId, String userId, String tag, String text) throws Exception {
        // The text field is named after the tag: tag "admin" writes textadmin, and tag "bot"
        // writes textbot.
        return make("Chat", "{'chatid':'" + chatId + "','userid':'" + userId + "','tag':'" + tag + "','text" + tag + "':'" + text + "'}");
    }

    @Test
    public void adminChatListsChatsWithTheirLastMessageAndAnswersInTheThread() throws Exception {
        String n = digits(), customer = user("jobs11c" + n, ",'name':'Customer " + n + "'"), chatId = "c" + n;
        make("ChatList", "{'chatid':'" + chatId + "','userid':'" + customer + "','user':" + pointer(customer) + "}");
        chat(chatId, customer, "user", "hi");
        chat(chatId, customer, "admin", "hello back");
        // ResponseAccess 1 is what gives this user the admin inbox rather than the support chat.
        String admin = signedIn(",'name':'Admin','ResponseAccess':1");
        // Language and a unique city are set before ActMain starts, since the main screen reads
        // them at launch.
        new ContextHelper(app).setLanguage("English");
        new ContextHelper(app).setCity("City" + n);

        ActMain main = launch(new Intent(app, ActMain.class));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        main.findViewById(R.id.lnr_chat).performClick();
        ActAdminChat inbox = launch(nextStarted("the inbox"));
        final View[] row = new View[1];
        try {
            // Rows are matched by the customer's name, because other chats may be in the list too.
            // The last message must carry the admin prefix the row adds, followed by the text.
            idleUntil("the customer's row", () -> {
                RecyclerView list = inbox.findViewById(R.id.adminchat);
                for (int i = 0; i < list.getChildCount(); i++)
                    if (((TextView) list.getChildAt(i).findViewById(R.id.username)).getText().toString().equals("Customer " + n))
                        row[0] = list.getChildAt(i);
                return row[0] != null && ((TextView) row[0].findViewById(R.id.usertext)).getText().toString().equals("ادمین : hello back");
            });
            row[0].performClick();
        } finally {
            // Backing out in finally stops the inbox whether or not the row was found.
            inbox.onBackPressed();
        }
        Intent open = nextStarted("the thread");
        assertEquals(customer, open.getStringExtra("userid"));
        ActFullChat thread = launch(open);
        try {
            idleUntil("the thread", () -> count(thread, R.id.recycler_video) == 2);
            type(thread, R.id.edittext_chatbox, "reply");
            thread.findViewById(R.id.button_chatbox_send).performClick();
            JSONObject reply = row("Chat", "{'chatid':'" + chatId + "','textadmin':'reply'}");
            removeAfter("Chat", reply.getString("objectId"));
            // An admin's reply is stored with both the admin's id and the customer's id.
            assertEquals(admin, reply.getString("adminid"));
            assertEquals(customer, reply.getString("userid"));
            chat(chatId, customer, "user", "thanks");
            // Two loaded messages, the reply and the customer's new one make four.
            idleUntil("the polled message", () -> count(thread, R.id.recycler_video) == 4);
        } finally {
            thread.onBackPressed();
        }
    }

    @Test
    public void bothChatsShowAThreadWithMessagesTaggedNeitherUserNorAdmin() throws Exception {
        String id = signedIn(""), chatId = "c" + digits();
        chat(chatId, id, "user", "hi");
        // A "bot" tag and a row with no tag must still be shown, giving three rows on both
        // screens.
        chat(chatId, id, "bot", "auto");
        make("Chat", "{'chatid':'" + chatId + "','userid':'" + id + "','textuser':'untagged'}");
        ActContactUs contact = contactUs().get();
        // Counts laid-out children, not adapter items, so messages that fail to draw would be
        // caught.
        idleUntil("the support chat's rows", () -> ((RecyclerView) contact.findViewById(R.id.recycler_video)).getChildCount() == 3);
        ActFullChat thread = launch(new Intent(app, ActFullChat.class).putExtra("userid", id).putExtra("chatid", chatId));
        try {
            idleUntil("the thread's rows", () -> ((RecyclerView) thread.findViewById(R.id.recycler_video)).getChildCount() == 3);
        } finally {
            thread.onBackPressed();
        }
    }

    @Test
    public void adminInboxOutlivesAFailedLoadAndStopsReloadingOnceLeftByItsBackImage() throws Exception {
        String n = digits(), customer = user("jobs11c" + n, ",'name':'Customer " + n + "'");
        make("ChatList", "{'chatid':'c" + n + "','userid':'" + customer + "','user':" + pointer(customer) + "}");
        signedIn(",'name':'Admin','ResponseAccess':1");
        String admin = ParseUser.getCurrentUser().getUsername();
        // Dropped sessions make the inbox's first load fail; logging in again must let a later
        // reload succeed.
        dropSessions();
        ActivityController<ActAdminChat> screen = Robolectric.buildActivity(ActAdminChat.class, new Intent(app, ActAdminChat.class)).setup();
        ActAdminChat inbox = screen.get();
        idleFor(1000); // the first load fails
        ParseUser.logIn(admin, admin);
        idleUntil("the chats of the next reload", () -> count(inbox, R.id.adminchat) > 0);
        int chats = count(inbox, R.id.adminchat);
        // Leaving by the back image, then destroying, must stop the reloads, so a ChatList added
        // afterwards does not show up.
        inbox.findViewById(R.id.img_back).performClick();
        screen.pause().stop().destroy();
        make("ChatList", "{'chatid':'d" + n + "','userid':'" + customer + "','user':" + pointer(customer) + "}");
        idleFor(6000); // more than one reload period
        assertEquals(chats, count(inbox, R.id.adminchat));
    }

    @Test
    public void threadTakesASendBeforeAnyLoadAndPollsAgainWhenTheAdminComesBack() throws Exception {
        String n = digits(), customer = user("jobs11c" + n, ""), chatId = "c" + n;
        chat(chatId, customer, "user", "hi");
        signedIn(",'name':'Admin','ResponseAccess':1");
        String admin = ParseUser.getCurrentUser().getUsername();
        // The admin's token is void when the thread opens, so the first load fails and the send
        // below happens before any load.
        dropSessions(); // the first load fails
        ActivityController<ActFullChat> screen = Robolectric.buildActivity(ActFullChat.class,
                new Intent(app, ActFullChat.class).putExtra("userid", customer).putExtra("chatid", chatId)).setup();
        ActFullChat thread = screen.get();
        try {
            type(thread, R.id.edittext_chatbox, "early");
            thread.findViewById(R.id.button_chatbox_send).performClick();
            ParseUser.logIn(admin, admin);
            // Only the customer's "hi" is expected, so the early send is not counted in this list.
            idleUntil("the thread", () -> count(thread, R.id.recycler_video) == 1);
            // A pause and stop then a restart must start the polling again, which the next message
            // proves.
            screen.pause().stop(); // the admin leaves for a moment
            screen.restart().start().resume();
            chat(chatId, customer, "user", "back");
            idleUntil("the polled message", () -> count(thread, R.id.recycler_video) == 2);
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void favoritesListTheUsersPlacesRefreshAndOpenTheDetail() throws Exception {
        String id = signedIn("");
        // The first favourite is saved over REST directly so it can be deleted by id before the
        // refresh.
        String first = new JSONObject(rest("POST", "classes/Favorite", q("{'userid':'" + id + "','foodobjectid':'foodDubaiFood'}"))).getString("objectId");
        ActFavorite favorites = launch(new Intent(app, ActFavorite.class));
        idleUntil("the favourite", () -> count(favorites, R.id.recycler_view) == 1);
        rest("DELETE", "classes/Favorite/" + first, null);
        make("Favorite", "{'userid':'" + id + "','foodobjectid':'foodDubaiShop'}");
        // The refresh listener is read from the layout's private field so a pull can be simulated
        // without touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(favorites.findViewById(R.id.refresh_layout))).onRefresh();
        RecyclerView list = favorites.findViewById(R.id.recycler_view);
        // After the refresh only the new favourite must remain, shown by its place name from the
        // backend.
        idleUntil("the refreshed list", () -> list.getChildCount() == 1 && list.getAdapter().getItemCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString().equals("Dubai Fashion"));
        list.getChildAt(0).performClick();
        Intent detail = nextStarted("the detail");
        assertEquals(Act_FullFoodNewEn.class.getName(), cls(detail));
        // The detail screen gets the favourite's foodobjectid as its "id" extra.
        assertEquals("foodDubaiShop", detail.getStringExtra("id"));
    }
}
