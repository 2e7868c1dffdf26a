/*
 * Exercises the place and trip detail screens end to end against the local backend. Each test
 * seeds rows over REST, launches the main screen, taps the first row of a tab and launches the
 * activity that tap started. Seeded rows carry a city unique to the test instance, and the @Before
 * step selects that city and English, so the lists show only this test's rows. Checks then look at
 * what the screen shows and at what it writes back (click counters, favorites, comments, ratings,
 * uploaded media), polling the server because the app saves asynchronously.
 */
package app.eltadex.royalvas;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.eltadex.royalvas.activity.ActFullImage;
import app.eltadex.royalvas.activity.ActFullTravell;
import app.eltadex.royalvas.activity.ActFullTravellen;
import app.eltadex.royalvas.activity.ActFullVideo;
import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.activity.ActUpload;
import app.eltadex.royalvas.adapter.AdCommentAdapter;
import app.eltadex.royalvas.adapter.AdGalleryAdapter;
import app.eltadex.royalvas.adapter.FoodRecyclerAdapter;
import app.eltadex.royalvas.adapter.TravelAdapter;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.widget.CheckableImageView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place and trip detail screens, opened from the main screen's list rows as a user does. */
public class DetailJobsTest extends AppTest {
    /**
     * Seeded links point here. Tests only compare these URLs as carried in intents, and the
     * sharing test relies on a photo from here failing to load.
     */
    static final String WEB = "http://127.0.0.1:9/";
    /** A photo link sharing can download (these tests' legacy graphics decode any answer). */
    static final String PHOTO = SERVER + "health";
    /**
     * nanoTime makes the city differ between test instances, so rows from other tests or runs
     * never reach this test's lists.
     */
    private final String city = "City" + System.nanoTime();

    @Before
    public void chooseCity() {
        ContextHelper settings = new ContextHelper(RuntimeEnvironment.getApplication());
        settings.setLanguage("English");
        settings.setCity(city);
        // Granting these up front lets the screens' permission checks pass without a system
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static JSONObject j(Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value, so the keys must be Strings and the count even. For
        // example, j("a", 1, "b", true) gives {"a":1,"b":true}.
        for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return json;
    }

    /** A new row of the class, as a pointer to it. */
    JSONObject row(String className, JSONObject fields) throws Exception {
        // The pointer form lets the new row sit as a field value of another row, such as a place's
        // "pic" or "takhfif".
        return j("__type", "Pointer", "className", className, "objectId", create(className, fields.toString()));
    }

    static JSONArray rows(String className, Object... where) throws Exception {
        // Alternating field and value arguments become an equality where clause; length() of the
        // answer counts the matching rows.
        return new JSONObject(find(className, j(where).toString())).getJSONArray("results");
    }

    /** linkpic1 = photo1; the other slots hold "null" as the backend keeps empty ones. */
    JSONObject pictures(String photo1) throws Exception {
        JSONObject pictures = j("linkpic1", photo1);
        // Slots 2 to 10 each get the string "null", so only linkpic1 holds a photo.
        for (int i = 2; i <= 10; i++) pictures.put("linkpic" + i, "null");
        return row("Pictures", pictures);
    }

    /** A place of the main screen's first tab (entertainer) in this test's city, wifi and parking ticked. */
    String seedPlace(String photo1) throws Exception {
        JSONObject checklist = j("name", "Facilities");
        // Flags are the strings "1" or "0". Only wifi and parking are "1", which the description
        // test expects to see as the two facility grid entries, wifi first.
        for (String f : ("agerestrictions buffet casual formal halal indooractivities indordesk kidsfun livemusic outdoorActivities outdoorcooling "
                + "outdoordesk outdoorplayarea parking petsallowed smokeshisha takeaway wheelchair wifi").split(" ")) checklist.put(f, f.matches("wifi|parking") ? "1" : "0");
        // The counters start at 9 calls and 4 map clicks, and tests expect one more per tap (a
        // call gives 10, the first navigation 5). The map's a and b show up in the navigation
        // intent as "q=25.2,55.3".
        return create("Foods", j("active", true, "language", "English", "city", city, "tag", "entertainer", "name", "Place", "location", "Spot",
                "logo", "", "mrchantlogo", "", "telephone", "+97140", "website", WEB + "site", "callclickrequest", 9, "mapclickrequest", 4,
                "takhfif", row("Takhfif", j("active", true, "number", 10, "discount", "20%")), "coupon", row("Coupon", j("active", true, "number", 0)),
                "pic", pictures(photo1), "checklist", row("Checklist", checklist), "map", row("Map", j("a", "25.2", "b", "55.3"))).toString());
    }

    String seedTrip(String photo1) throws Exception {
        // Opening the trip should raise travellhitcount from 3 to 4, a call 2 to 3, and each
        // navigation the map count from 6. The guide fields come back as the guide video intent's
        // extras.
        return create("Travell", j("active", true, "language", "English", "city", city, "name", "Trip", "location", "Hill", "logo", "", "a", "35.7",
                "b", "51.4", "ttelephoneag", "+98210", "travellhitcount", 3, "mapclickrequest", 6, "callclickrequest", 2,
                "guidecover", WEB + "cover.jpg", "guidevideo", WEB + "guide.mp4", "pic", pictures(photo1)).toString());
    }

    String logIn() throws Exception {
        // A new name per call gives a fresh user. The row goes through create, so it is deleted
        // after the test.
        String name = "u" + System.nanoTime();
        create("_User", j("username", name, "password", "pw", "name", "Tester").toString());
        // The login is synchronous and makes this user the app's current user; the returned id is
        // what the app stores in the userid fields.
        return ParseUser.logIn(name, "pw").getObjectId();
    }

    /** The first RecyclerView under root whose adapter is of the given type. */
    static RecyclerView list(View root, Class<?> adapter) {
        // The search is depth-first in child order and answers null when no such list is attached
        // yet, for example before a tab's page is built.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    static View item(Activity activity, Class<?> adapter, int position) throws Exception {
        View[] item = new View[1];
        idleUntil("item " + position + " of " + adapter.getSimpleName(), () -> {
            RecyclerView list = list(activity.getWindow().getDecorView(), adapter);
            // A holder exists only once the row is bound and laid out, so the poll keeps idling
            // the looper until the adapter's data has arrived from the server.
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
            return (item[0] = holder == null ? null : holder.itemView) != null;
        });
        return item[0];
    }

    /** Taps the first row of a main screen tab and opens the screen it starts. */
    static <T extends Activity> T openFromList(int tab, Class<?> adapter) throws Exception {
        // Each call builds a new main screen. The first row of the tab is the seeded row, since
        // the city belongs to this test alone.
        ActMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActMain.class));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(tab);
        item(main, adapter, 0).performClick();
        // Robolectric records started activities but does not run them, so the detail screen is
        // launched from the captured intent.
        return launch(nextStarted("the detail screen"));
    }

    static void showTab(Activity detail, int tab) {
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(tab).performClick();
    }

    /** Taps the screen's own button (the trip's description page holds one of the same id). */
    static Intent tap(Activity detail, int id, String what) throws Exception {
        press(detail, id);
        return nextStarted(what);
    }

    static void press(Activity detail, int id) {
        // Only the direct children of the back button's parent are searched, and every child with
        // a matching id is clicked.
        ViewGroup root = (ViewGroup) detail.findViewById(R.id.backs).getParent();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) root.getChildAt(i).performClick();
    }

    static void installMaps() throws Exception {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER activity under the Maps package makes navigation start an intent;
        // without it the screens show the unavailable message instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, launcher);
    }

    static void counted(String className, String id, String field, int value) throws Exception {
        // Waits until the saved row holds exactly this value, meaning the app's increment has
        // reached the server; the where clause matches either one row or none.
        idleUntil(field + " = " + value, () -> rows(className, "objectId", id, field, value).length() == 1);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void confirmLoginPrompt() throws Exception {
        // The latest dialog must be the app's SweetAlert prompt, and confirming it must start the
        // login screen.
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(ActLogin.class.getName(), nextStarted("the login screen").getComponent().getClassName());
    }

    /** Taps the favorite, waits for the stored row, reopens the screen, sees it ticked and untaps it. */
    static void favorite(Activity detail, String className, String... where) throws Exception {
        // A user must be logged in, so that the tap stores a row keyed by userid.
        detail.findViewById(R.id.dashfavorite).performClick();
        idleUntil("the favorite stored", () -> rows(className, (Object[]) where).length() == 1);
        // Reopening from the same intent checks that the ticked state is read back from the
        // server, not kept in the old view.
        CheckableImageView stored = launch(detail.getIntent()).findViewById(R.id.dashfavorite);
        idleUntil("the stored favorite shown", stored::isChecked);
        stored.performClick();
        idleUntil("the favorite removed", () -> rows(className, (Object[]) where).length() == 0);
    }

    @Test
    public void placeDetailShowsThePlaceItsSlidesAndTabsNavigatesAndGoesBack() throws Exception {
        String id = seedPlace(WEB + "p1.jpg");
        // Tab 0 is the entertainer places list; in English its row opens this activity.
        Act_FullFoodNewEn detail = openFromList(0, FoodRecyclerAdapter.class);
        assertEquals("Place Spot", text(detail.findViewById(R.id.resname)) + " " + text(detail.findViewById(R.id.descs)));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tablayout)).getChildAt(0);
        // The three tabs are, in order, the description, the comments and the photos and videos.
        assertEquals(detail.getString(R.string.negahkoli) + detail.getString(R.string.nazarat) + detail.getString(R.string.filmvatasavir),
                text(tabs.getChildAt(0)) + text(tabs.getChildAt(1)) + text(tabs.getChildAt(2)));

        ((View) detail.findViewById(R.id.daimajia_slider_image).getParent()).performClick();
        Intent image = nextStarted("the full image");
        assertEquals(WEB + "p1.jpg", image.getStringExtra("img"));
        ActFullImage full = launch(image);
        full.findViewById(R.id.imgv_back).performClick();
        assertTrue(full.isFinishing());

        installMaps();
        // The navigation data is built from the Map row's a and b, and the tap raises
        // mapclickrequest from 4 to 5.
        assertEquals("google.navigation:q=25.2,55.3", tap(detail, R.id.fab, "navigation").getDataString());
        counted("Foods", id, "mapclickrequest", 5);
        tap(detail, R.id.fab, "navigation");
        // A second tap counts again (6), so counting is per tap, not once per screen.
        counted("Foods", id, "mapclickrequest", 6);
        detail.findViewById(R.id.backs).performClick();
        assertTrue(detail.isFinishing());

        // The rtl twin gets the same extras and counts on from the stored map click count.
        rest("PUT", "classes/Foods/" + id, "{\"mapclickrequest\":0}");
        tap(launch(new Intent(detail.getIntent()).setClass(RuntimeEnvironment.getApplication(), Act_FullFoodNew.class)), R.id.fab, "navigation");
        counted("Foods", id, "mapclickrequest", 1);
    }

    @Test
    public void descriptionCardShowsFacilitiesCallsOpensTheSiteSharesAndKeepsTheFavorite() throws Exception {
        // Sharing downloads the photo, so it points at the local server, which answers.
        String id = seedPlace(PHOTO);
        Act_FullFoodNewEn detail = openFromList(0, FoodRecyclerAdapter.class);
        GridView grid = detail.findViewById(R.id.gridhintest);
        // Only the two ticked facilities appear in the grid.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(detail.getString(R.string.wi_fi), text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text)));
        assertEquals(detail.getString(R.string.parking), text(grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_text)));

        detail.findViewById(R.id.dashcall).performClick();
        Intent dial = nextStarted("the dialer");
        assertEquals(Intent.ACTION_DIAL + " tel:+97140", dial.getAction() + " " + dial.getDataString());
        // The call tap raises callclickrequest from 9 to 10.
        counted("Foods", id, "callclickrequest", 10);
        detail.findViewById(R.id.labelweb).performClick();
        assertEquals(WEB + "site", nextStarted("the website").getDataString());
        detail.findViewById(R.id.dashshare).performClick();
        // The share chooser carries the share intent as EXTRA_INTENT: its text starts with the
        // place name, and the photo is attached as a stream.
        Intent share = nextStarted("the share chooser").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Place") && share.hasExtra(Intent.EXTRA_STREAM));

        CheckableImageView favorite = detail.findViewById(R.id.dashfavorite);
        favorite.performClick();
        // Without a user the tap leaves the box unticked and shows the login prompt instead of
        // storing anything.
        assertFalse(favorite.isChecked());
        confirmLoginPrompt();
        String user = logIn();
        // The screen is reopened after logging in, and the favorite row is keyed by the user's id
        // and the place's id in foodobjectid.
        favorite(launch(detail.getIntent()), "Favorite", "userid", user, "foodobjectid", id);
    }

    /** Taps share and waits for the message that the photo is not available. */
    static void shareSaysUnavailable(Activity detail) throws Exception {
        // The earlier dialog is remembered, so an older message of the same text cannot satisfy
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.dashshare).performClick();
        idleUntil("the unavailable message", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && detail.getString(R.string.darhahazeremkanpazirnist).equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
    }

    @Test
    public void sharingAPhotoThatCannotBeLoadedSaysSo() throws Exception {
        // Both photos point at WEB, which does not load, so sharing on either screen must give the
        // unavailable message.
        seedPlace(WEB + "p1.jpg");
        seedTrip(WEB + "p1.jpg");
        shareSaysUnavailable(openFromList(0, FoodRecyclerAdapter.class));
        // Tab 4 is the trips list.
        shareSaysUnavailable(openFromList(4, TravelAdapter.class));
    }

    @Test
    public void failedFavoriteQueriesLeaveTheDetailScreensUsable() throws Exception {
        String place = seedPlace(PHOTO), trip = seedTrip(PHOTO);
        String user = logIn();
        create("Favorite", "{}");
        create("TravellFav", "{}"); // the classes exist for their permissions
        // Only find is denied: the tap's create still stores the row, while the app's queries for
        // the favorite's state and for the row to remove fail.
        whileFindFails(() -> {
            Activity[] details = {openFromList(0, FoodRecyclerAdapter.class), openFromList(4, TravelAdapter.class)};
            String[][] where = {{"Favorite", place}, {"TravellFav", trip}};
            for (int i = 0; i < 2; i++) {
                String[] w = where[i];
                CheckableImageView box = details[i].findViewById(R.id.dashfavorite);
                box.performClick();
                idleUntil("the favorite stored", () -> rows(w[0], "userid", user, "foodobjectid", w[1]).length() == 1);
                // The row is registered for cleanup here because the app's own removal cannot find
                // it while find is denied.
                removeAfter(w[0], rows(w[0], "userid", user, "foodobjectid", w[1]).getJSONObject(0).getString("objectId"));
                box.performClick();
                // A failed query changes nothing visible, so a fixed wait is the only way to let
                // the answers arrive.
                idleFor(2000); // the failed state and remove queries answer
                // The second tap still unticks the box although its removal query failed.
                assertFalse(box.isChecked());
            }
        }, "Favorite", "TravellFav");
    }

    @Test
    public void galleryShowsPhotosAndActiveMediaAndOpensImagesAndVideos() throws Exception {
        String id = seedPlace(WEB + "p1.jpg");
        // One active video and one inactive image: the gallery should list only the active medium
        // plus the place photo, and not the "null" slots.
        create("Media", j("foodid", id, "active", true, "type", "VIDEO", "mediaurl", WEB + "v.mp4", "cover", WEB + "c.jpg").toString());
        create("Media", j("foodid", id, "active", false, "type", "IMAGE", "mediaurl", WEB + "hidden.jpg").toString());
        Act_FullFoodNewEn detail = openFromList(0, FoodRecyclerAdapter.class);
        showTab(detail, 2);
        item(detail, AdGalleryAdapter.class, 0).performClick();
        Intent video = nextStarted("the video");
        // A video item opens the video screen with the cover as "img" and the media URL as
        // "video".
        assertEquals(ActFullVideo.class.getName() + " " + WEB + "c.jpg " + WEB + "v.mp4",
                video.getComponent().getClassName() + " " + video.getStringExtra("img") + " " + video.getStringExtra("video"));
        launch(video).findViewById(R.id.imgv_back).performClick();
        item(detail, AdGalleryAdapter.class, 1).performClick();
        Intent image = nextStarted("the image");
        assertEquals(ActFullImage.class.getName() + " " + WEB + "p1.jpg", image.getComponent().getClassName() + " " + image.getStringExtra("img"));
        // The first adapter is kept so a rebuilt page can be told apart by its new adapter.
        RecyclerView.Adapter<?> first = list(detail.getWindow().getDecorView(), AdGalleryAdapter.class).getAdapter();
        assertEquals(2, first.getItemCount());

        // Coming back to the page after its view was dropped shows the same media once.
        showTab(detail, 0);
        showTab(detail, 2);
        RecyclerView[] gallery = new RecyclerView[1];
        // The wait holds until a new adapter is attached; its count is still 2, so reloading does
        // not append the media a second time.
        idleUntil("the gallery reloaded", () -> (gallery[0] = list(detail.getWindow().getDecorView(), AdGalleryAdapter.class)) != null
                && gallery[0].getAdapter() != first);
        assertEquals(2, gallery[0].getAdapter().getItemCount());
    }

    @Test
    public void commentsTabPagesTheCommentsAndAddsOneWithARating() throws Exception {
        String id = seedPlace(WEB + "p1.jpg");
        JSONObject author = row("_User", j("username", "a" + System.nanoTime(), "password", "pw", "name", "Author"));
        // Thirteen comments, one more than the page of 12, so the last one shows only after
        // scrolling loads a second page.
        for (int i = 0; i < 13; i++) create("FoodComent", j("foodid", id, "text", "c" + i, "user", author).toString());
        Act_FullFoodNewEn detail = openFromList(0, FoodRecyclerAdapter.class);
        showTab(detail, 1);
        item(detail, AdCommentAdapter.class, 0);
        RecyclerView comments = list(detail.getWindow().getDecorView(), AdCommentAdapter.class);
        idleUntil("the second page of 12", () -> {
            // Scrolling on every poll keeps the list at its end, which is what asks for the next
            // page.
            comments.scrollBy(0, 2000);
            return comments.getAdapter().getItemCount() == 13;
        });

        // Without a user, adding a comment first brings up the login prompt.
        detail.findViewById(R.id.addcomment).performClick();
        confirmLoginPrompt();
        String user = logIn();
        // After logging in, this button opens the vote dialog with its rating and text fields.
        detail.findViewById(R.id.fabs).performClick();
        Dialog vote = ShadowDialog.getLatestDialog();
        ((RatingBar) vote.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) vote.findViewById(R.id.editevote)).setText("Great");
        vote.findViewById(R.id.confirm).performClick();
        // One confirm writes both a FoodComent row and a Rating row, so the wait holds until both
        // exist; the app made them, so they are registered for cleanup.
        idleUntil("the comment and the rating", () -> rows("FoodComent", "foodid", id, "text", "Great").length() == 1 && rows("Rating", "foodid", id).length() == 1);
        JSONObject comment = rows("FoodComent", "foodid", id, "text", "Great").getJSONObject(0), rating = rows("Rating", "foodid", id).getJSONObject(0);
        removeAfter("FoodComent", comment.getString("objectId"));
        removeAfter("Rating", rating.getString("objectId"));
        // Both rows must carry the logged-in user's id, and the rating's value must be the 4 stars
        // set.
        assertEquals(user + " " + user + " 4", comment.getString("userid") + " " + rating.getString("userid") + " " + rating.getInt("value"));
    }

    /** Takes a camera photo on the upload screen, names it and sends it; answers the row made for it. */
    JSONObject uploadPhoto(Intent toUpload, String className, String key, String id) throws Exception {
        ActUpload upload = launch(toUpload);
        upload.findViewById(R.id.selectimage).performClick();
        // Item 0 of the source choice is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The result hands back a 40×30 bitmap in the "data" extra, the way a camera thumbnail
        // comes back.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ((EditText) upload.findViewById(R.id.titel)).setText("Nice");
        upload.findViewById(R.id.done).performClick();
        idleUntil("the " + className + " row", () -> rows(className, key, id).length() == 1);
        JSONObject media = rows(className, key, id).getJSONObject(0);
        removeAfter(className, media.getString("objectId"));
        String url = media.getString("mediaurl");
        // The stored file is named by the last segment of mediaurl and is deleted through the
        // files endpoint, since it is not a row in the cleanup list.
        rest("DELETE", "files/" + url.substring(url.lastIndexOf('/') + 1), null);
        // A new upload is stored as an inactive IMAGE whose cover is the string "null" and whose
        // tag holds the title typed in.
        assertEquals("IMAGE false null Nice", media.getString("type") + " " + media.getBoolean("active") + " " + media.getString("cover") + " " + media.getString("tag"));
        assertTrue(url.startsWith("http://127.0.0.1"));
        return media;
    }

    @Test
    public void uploadFromTheGalleryTabSavesThePhotoAsAFileAndAMediaRow() throws Exception {
        String id = seedPlace(WEB + "p1.jpg");
        String user = logIn();
        Act_FullFoodNewEn detail = openFromList(0, FoodRecyclerAdapter.class);
        showTab(detail, 2);
        // The upload button is reached on the gallery tab; for a place the "food" extra is true.
        Intent toUpload = tap(detail, R.id.fabs, "the upload screen");
        assertTrue(toUpload.getBooleanExtra("food", false));
        // The Media row points at the logged-in user.
        assertEquals(user, uploadPhoto(toUpload, "Media", "foodid", id).getJSONObject("user").getString("objectId"));
    }

    @Test
    public void tripDetailCountsHitsAndClicksCallsSharesKeepsTheFavoritePlaysTheGuideAndUploads() throws Exception {
        String id = seedTrip(PHOTO);
        String user = logIn();
        ActFullTravellen trip = openFromList(4, TravelAdapter.class);
        assertEquals("Trip Hill", text(trip.findViewById(R.id.resname)) + " " + text(trip.findViewById(R.id.descs)));
        // Opening the trip counts one hit (3 to 4), while the map count stays at 6, so opening
        // does not count as a map click.
        counted("Travell", id, "travellhitcount", 4);
        counted("Travell", id, "mapclickrequest", 6);
        installMaps();
        assertEquals("google.navigation:q=35.7,51.4", tap(trip, R.id.fab, "navigation").getDataString());
        counted("Travell", id, "mapclickrequest", 7);
        tap(trip, R.id.fab, "navigation");
        counted("Travell", id, "mapclickrequest", 8);
        trip.findViewById(R.id.dashcall).performClick();
        assertEquals("tel:+98210", nextStarted("the dialer").getDataString());
        counted("Travell", id, "callclickrequest", 3);
        trip.findViewById(R.id.dashshare).performClick();
        assertTrue(nextStarted("the share chooser").<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("Trip"));
        // Trip favorites go to TravellFav but are keyed by foodobjectid too.
        favorite(trip, "TravellFav", "userid", user, "foodobjectid", id);

        // On the trip's description page this button opens the guide video with its cover and
        // video link.
        Intent guide = tap(trip, R.id.fabs, "the guide video");
        assertEquals(ActFullVideo.class.getName() + " " + WEB + "cover.jpg " + WEB + "guide.mp4",
                guide.getComponent().getClassName() + " " + guide.getStringExtra("img") + " " + guide.getStringExtra("video"));
        showTab(trip, 2);
        Intent toUpload = tap(trip, R.id.fabs, "the upload screen");
        // On the gallery page the same button opens the upload screen, with "food" false for a
        // trip.
        assertFalse(toUpload.getBooleanExtra("food", true));
        uploadPhoto(toUpload, "MediaTravell", "travellid", id);
    }

    @Test
    public void mapButtonWithoutGoogleMapsSaysItIsNotAvailable() throws Exception {
        seedPlace(PHOTO);
        seedTrip(PHOTO);
        // Maps is not installed here, so every screen, the rtl twins included, must show the
        // unavailable message.
        Activity place = openFromList(0, FoodRecyclerAdapter.class), trip = openFromList(4, TravelAdapter.class);
        for (Activity detail : new Activity[]{place, trip,
                launch(new Intent(place.getIntent()).setClass(RuntimeEnvironment.getApplication(), Act_FullFoodNew.class)),
                launch(new Intent(trip.getIntent()).setClass(RuntimeEnvironment.getApplication(), ActFullTravell.class))}) {
            // press is used rather than tap because no activity is started.
            press(detail, R.id.fab);
            assertEquals(detail.getString(R.string.darhahazeremkanpazirnist), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        }
    }

    @Test
    public void rtlTwinsInAnotherLocaleUploadFromTheGalleryPage() throws Exception {
        seedPlace(WEB + "p1.jpg");
        seedTrip(PHOTO);
        logIn();
        Act_FullFoodNewEn en = openFromList(0, FoodRecyclerAdapter.class);
        Act_FullFoodNew place = launch(new Intent(en.getIntent()).setClass(RuntimeEnvironment.getApplication(), Act_FullFoodNew.class));
        View fabs = place.findViewById(R.id.fabs);
        // On the place twin the action button is hidden on the description page and shown once the
        // gallery page is selected.
        idleUntil("no action on the description page", () -> fabs.getVisibility() != View.VISIBLE);
        showTab(place, 2);
        idleUntil("the action on the gallery page", () -> fabs.getVisibility() == View.VISIBLE);
        assertTrue(tap(place, R.id.fabs, "the upload screen").getBooleanExtra("food", false));

        ActFullTravellen tripEn = openFromList(4, TravelAdapter.class);
        ActFullTravell trip = launch(new Intent(tripEn.getIntent()).setClass(RuntimeEnvironment.getApplication(), ActFullTravell.class));
        // The trip twin behaves as the English trip: guide video on the description page, upload
        // on the gallery page.
        assertEquals(ActFullVideo.class.getName(), tap(trip, R.id.fabs, "the guide video").getComponent().getClassName());
        showTab(trip, 2);
        assertEquals(ActUpload.class.getName(), tap(trip, R.id.fabs, "the upload screen").getComponent().getClassName());
    }

    /** Picks on the upload screen that give no picture: done asks for another pick. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadAsksAgainForAGalleryImageWithoutPathOrAVideoWithoutThumbnail() throws Exception {
        // The place id is never used for a save, because no pick here yields a picture.
        ActUpload upload = launch(new Intent(RuntimeEnvironment.getApplication(), ActUpload.class).putExtra("food", true).putExtra("id", "x"));
        Uri image = Uri.parse("content://com.google.android.apps.photos.contentprovider/7"), video = Uri.parse("content://com.google.android.apps.photos.contentprovider/8");
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // The cursor answers one row with a null DATA column, so the gallery image has no file
        // path.
        noPath.setResults(new Object[][]{{null}});
        shadowOf(upload.getContentResolver()).setCursor(image, noPath);
        // The video is 64 zero bytes, from which no thumbnail can be made in native graphics mode.
        shadowOf(upload.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(new byte[64]));
        upload.findViewById(R.id.selectimage).performClick();
        // Item 1 of the image choice picks from the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        upload.findViewById(R.id.done).performClick();
        // With no usable picture, done answers with the message asking for an image or video.
        assertEquals(upload.getString(R.string.plaseselectimageorvideo), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        upload.findViewById(R.id.selectvideo).performClick();
        // The first item of the video choice, answered with the thumbnail-less video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        upload.findViewById(R.id.done).performClick();
        assertEquals(upload.getString(R.string.plaseselectimageorvideo), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesOfADetailScreenWorkOnItAfterASecondOneOverItClosed() throws Exception {
        seedPlace(WEB + "p1.jpg");
        seedTrip(WEB + "p1.jpg");
        for (Intent open : new Intent[]{openFromList(0, FoodRecyclerAdapter.class).getIntent(), openFromList(4, TravelAdapter.class).getIntent()}) {
            Class<Activity> type = (Class<Activity>) Class.forName(open.getComponent().getClassName());
            // The first instance is left stopped in the background while the second is created and
            // destroyed over it.
            ActivityController<Activity> screen = Robolectric.buildActivity(type, open).setup().pause().stop();
            // The same screen opened over it (as a notification does) and closed with back.
            Robolectric.buildActivity(type, open).setup().pause().stop().destroy();
            // The first instance is brought back to the front; its pages must still use it and not
            // the destroyed one.
            Activity detail = screen.restart().start().resume().get();
            detail.findViewById(R.id.addcomment).performClick();
            // The dialog's base context must be this activity, showing the page's handlers reach
            // the live screen.
            assertEquals(detail, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
            showTab(detail, 1);
            showTab(detail, 2); // a page at a time, so the description page is dropped at once and built again
            item(detail, AdGalleryAdapter.class, 0);
            showTab(detail, 1);
            showTab(detail, 0);
            // The wait lasts until the description page is built again, so its favorite button
            // exists before it is tapped.
            idleUntil("the description page again", () -> detail.findViewById(R.id.dashfavorite) != null);
            detail.findViewById(R.id.dashfavorite).performClick();
            assertEquals(detail, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        }
    }
}
