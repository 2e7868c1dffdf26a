/*
 * Drives the map screen (ActMap) against a backend seeded per test. place() writes one Foods row
 * with its own Map row, plus Pictures, Checklist, Coupon and Takhfif rows that all places of the
 * same test share. settings() stores the city and language before a screen launches, and openMap()
 * returns once the map holds exactly the expected number of markers. The tests then check the
 * category filter, the marker panel and its buttons, and the favourite toggle against server rows.
 * They also cover failed queries and the Dubai camera default, reading markers and the camera
 * through MapProbe.
 */
package app.eltadex.royalvas;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.eltadex.royalvas.activity.ActLogin;
import app.eltadex.royalvas.activity.ActMain;
import app.eltadex.royalvas.activity.ActMap;
import app.eltadex.royalvas.helper.ContextHelper;
import app.eltadex.royalvas.model2.LinkPair;
import app.eltadex.royalvas.model2.Rating;
import app.eltadex.royalvas.widget.CheckableImageView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.parse.ParseUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map of places (ActMap): markers by category, the filter dialog and the marker panel. */
public class MapJobsTest extends AppTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own city. Queries
     * scoped to that city therefore see only the rows that test created.
     */
    String city = "MapCity" + System.nanoTime();
    /**
     * A JSON fragment of four pointer fields, built on the first place() call and appended to
     * every later Foods row of the same test.
     */
    String pointers;
    /**
     * The base of the two picture URLs, which become pics + "1.png" and pics + "2.png". Only the
     * marker-tap test replaces it, with a local server's address.
     */
    String pics = "http://127.0.0.1:9/p";

    /** A place of the test's city with its own map row; the other pointer rows are shared. */
    String place(String tag, String name, String lat, String lng, boolean active) throws Exception {
        // The shared rows are created only once, so any change to pics after the first place()
        // call has no effect on the URLs.
        if (pointers == null) {
            pointers = "\"pic\":" + ptr("Pictures", create("Pictures", "{\"linkpic1\":\"" + pics + "1.png\",\"linkpic2\":\"" + pics + "2.png\"}"))
                    + ",\"checklist\":" + ptr("Checklist", create("Checklist", checklist()))
                    + ",\"coupon\":" + ptr("Coupon", create("Coupon", "{\"active\":true,\"name\":\"Coupon\",\"restaurant\":\"r\"}"))
                    + ",\"takhfif\":" + ptr("Takhfif", create("Takhfif", "{\"active\":true,\"name\":\"Discount\",\"discount\":\"20%\"}"));
        }
        // a holds the latitude and b the longitude: the place H1 made with "26.3", "54.3" shows up
        // as a marker at latitude 26.3 and longitude 54.3.
        String map = create("Map", "{\"a\":\"" + lat + "\",\"b\":\"" + lng + "\",\"name\":\"" + name + "\"}");
        // Rows with active false get no marker (five places, four markers in the first test).
        // Area, location and telephone feed the panel, the detail screen and the dial intent as
        // "Area F1", "Loc F1" and "tel:+9710001".
        return create("Foods", "{\"active\":" + active + ",\"name\":\"" + name + "\",\"language\":\"English\",\"city\":\"" + city
                + "\",\"tag\":\"" + tag + "\",\"area\":\"Area " + name + "\",\"location\":\"Loc " + name + "\",\"telephone\":\"+9710001\",\"sort\":1,\"logo\":\"\",\"mrchantlogo\":\"\","
                + "\"averagecost\":\"50\",\"description\":\"d\",\"passshop\":1234,\"map\":"
                + ptr("Map", map) + "," + pointers + "}");
    }

    /**
     * Builds the Checklist row with every facility key set to "0", e.g.
     * {"name":"Facilities","agerestrictions":"0",…,"wifi":"0"}.
     */
    static String checklist() {
        StringBuilder json = new StringBuilder("{\"name\":\"Facilities\"");
        for (String key : ("agerestrictions buffet casual formal halal indooractivities indordesk kidsfun livemusic outdoorActivities"
                + " outdoorcooling outdoordesk outdoorplayarea parking petsallowed smokeshisha takeaway wheelchair wifi").split(" "))
            json.append(",\"").append(key).append("\":\"0\"");
        return json.append("}").toString();
    }

    /**
     * Parse pointer JSON, e.g. ptr("Map", "x") gives
     * {"__type":"Pointer","className":"Map","objectId":"x"}.
     */
    static String ptr(String className, String id) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + id + "\"}";
    }

    /**
     * The parameter shadows the city field, so a test can pass another city, such as "dubai".
     */
    void settings(String city) {
        ContextHelper helper = new ContextHelper(RuntimeEnvironment.getApplication());
        helper.setLanguage("English");
        helper.setCity(city);
    }

    /**
     * Titles come out in the probe's marker order, which the tests compare with the order the
     * places were created.
     */
    static List<String> titles(MapProbe probe) {
        List<String> titles = new ArrayList<>();
        for (Marker m : probe.markers()) titles.add(m.getTitle());
        return titles;
    }

    /**
     * The wait is for an exact count, so a screen that shows too many markers times out here. The
     * probe is local, so callers build their own MapProbe.
     */
    static ActMap openMap(Intent intent, int markers) throws Exception {
        ActMap map = launch(intent);
        MapProbe probe = new MapProbe(map, R.id.map);
        idleUntil(markers + " markers", () -> probe.markers().size() == markers);
        return map;
    }

    @Test
    public void opensFromTheDrawerWithAllPlacesAndFromAListWithItsCategory() throws Exception {
        place("food", "F1", "26.1", "54.1", true);
        place("shop", "S1", "26.2", "54.2", true);
        place("health", "H1", "26.3", "54.3", true);
        place("entertainer", "E1", "26.4", "54.4", true);
        // This inactive place must stay off the map, which is why four markers are expected rather
        // than five.
        place("food", "Off", "26.5", "54.5", false);
        settings(city);
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();

        main.findViewById(R.id.lnr_map).performClick();
        Intent fromDrawer = nextStarted("the map from the drawer");
        // The drawer entry sends no category, and the map then shows every active place.
        assertNull(fromDrawer.getStringExtra("cat"));
        ActMap map = openMap(fromDrawer, 4);
        MapProbe probe = new MapProbe(map, R.id.map);
        assertEquals(Arrays.asList("F1", "S1", "H1", "E1"), titles(probe));
        assertEquals(26.3, probe.markers().get(2).getPosition().latitude, 1e-9);
        assertEquals(54.3, probe.markers().get(2).getPosition().longitude, 1e-9);
        // The camera's start position and zoom are asserted as fixed values, independent of where
        // the markers lie.
        assertEquals(26.5365426, probe.camera().latitude, 1e-9);
        assertEquals(13f, probe.zoom(), 0);
        assertEquals(View.GONE, map.findViewById(R.id.pbHeaderProgress).getVisibility());

        // the first tab of the left-to-right main screen lists entertainers
        main.findViewById(R.id.view_pager).findViewById(R.id.gotomap).performClick();
        // The list entry passes its tab's category, so the map opened from it shows only the
        // single entertainer.
        Intent fromList = nextStarted("the map from the list");
        assertEquals("entertainer", fromList.getStringExtra("cat"));
        probe = new MapProbe(openMap(fromList, 1), R.id.map);
        assertEquals("E1", probe.markers().get(0).getTitle());
    }

    /**
     * With a null cat the intent carries no extra at all, which the map treats like the drawer's
     * all-places launch.
     */
    Intent mapIntent(String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActMap.class);
        return cat == null ? intent : intent.putExtra("cat", cat);
    }

    @Test
    public void theFilterDialogShowsOneCategoryOrAll() throws Exception {
        place("food", "F1", "26.1", "54.1", true);
        place("shop", "S1", "26.2", "54.2", true);
        place("health", "H1", "26.3", "54.3", true);
        place("entertainer", "E1", "26.4", "54.4", true);
        settings(city);
        ActMap map = openMap(mapIntent("food"), 1);
        MapProbe probe = new MapProbe(map, R.id.map);
        View filter = map.findViewById(R.id.filter);
        View loader = map.findViewById(R.id.pbHeaderProgress);
        // expected[i] pairs with options[i]: shop gives S1, health H1, tafrih E1, foods F1, and
        // alll gives all four in creation order.
        String[] expected = {"S1", "H1", "E1", "F1", "F1 S1 H1 E1"};
        int[] options = {R.id.shop, R.id.health, R.id.tafrih, R.id.foods, R.id.alll};
        // Each round checks the full cycle. Opening the dialog hides the filter button; picking an
        // option closes the dialog and shows the loader; when the reload ends, the filter is back
        // and the loader is gone.
        for (int i = 0; i < options.length; i++) {
            filter.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(View.GONE, filter.getVisibility());
            dialog.findViewById(options[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(View.VISIBLE, loader.getVisibility());
            String want = expected[i];
            // want is copied into its own local so the lambda can capture it.
            idleUntil(want, () -> String.join(" ", titles(probe)).equals(want));
            assertEquals(View.VISIBLE, filter.getVisibility());
            assertEquals(View.GONE, loader.getVisibility());
        }
    }

    @Test
    public void aMarkerTapShowsItsPanelWhoseButtonsNavigateCallAndOpenTheDetailScreen() throws Exception {
        // The server handler adds paths on its own thread while the test thread reads them, hence
        // the copy-on-write list.
        List<String> served = new CopyOnWriteArrayList<>();
        // These decoded bytes are the body of every response the server sends.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Port 0 makes the system pick a free port, which is read back once the server has
        // started.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            served.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            // This must run before the first place() call, because the pointer rows store the
            // picture URLs once. The server then sees the paths /p1.png and /p2.png.
            pics = "http://127.0.0.1:" + server.getAddress().getPort() + "/p";
            // The Foods id is kept to compare with the "id" extra of the detail intent.
            String id = place("food", "F1", "26.1", "54.1", true);
            place("food", "F2", "26.2", "54.2", true);
            settings(city);
            ActMap map = openMap(mapIntent(null), 2);
            MapProbe probe = new MapProbe(map, R.id.map);
            View panel = map.findViewById(R.id.linearLayoutCustomView);
            TextView title = map.findViewById(R.id.textViewTitle);
            assertTrue(probe.tap(probe.markers().get(0)));
            assertEquals(View.VISIBLE, panel.getVisibility());
            // The panel's text arrives asynchronously, so the test waits for the title before
            // reading the other fields.
            idleUntil("the panel", () -> title.getText().toString().equals("F1"));
            assertEquals("Area F1", ((TextView) map.findViewById(R.id.textViewOtherDetails)).getText().toString());
            idleUntil("both pictures", () -> ((ImageView) map.findViewById(R.id.imgoone)).getDrawable() != null
                    && ((ImageView) map.findViewById(R.id.imgtwo)).getDrawable() != null);
            assertTrue(served.contains("/p1.png") && served.contains("/p2.png"));

            // With activity checking on, the navigation intent finds no handler and the screen
            // shows the darhahazeremkanpazirnist alert instead.
            shadowOf(map.getApplication()).checkActivities(true); // no Google Maps here
            map.findViewById(R.id.one).performClick();
            assertEquals(map.getString(R.string.darhahazeremkanpazirnist), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
            shadowOf(map.getApplication()).checkActivities(false);
            map.findViewById(R.id.one).performClick();
            Intent go = shadowOf(map).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, go.getAction());
            // The navigation URI is built from the tapped marker's latitude and longitude, 26.1
            // and 54.1.
            assertEquals("google.navigation:q=26.1,54.1", go.getDataString());
            assertEquals("com.google.android.apps.maps", go.getPackage());
            map.findViewById(R.id.two).performClick();
            Intent call = shadowOf(map).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, call.getAction());
            assertEquals("tel:+9710001", call.getDataString());

            // The title opens the detail screen, passing the id plus the serialized Map row
            // (LinkPair) and discount row (Rating). Launching that intent proves these extras are
            // enough to fill in the name and location.
            title.performClick();
            Intent detail = shadowOf(map).getNextStartedActivity();
            assertEquals(Act_FullFoodNewEn.class.getName(), detail.getComponent().getClassName());
            assertEquals(id, detail.getStringExtra("id"));
            assertEquals("26.1", ((LinkPair) detail.getSerializableExtra("maps")).getLatitude());
            assertEquals("20%", ((Rating) detail.getSerializableExtra("takhfif")).getDiscount());
            Act_FullFoodNewEn screen = launch(detail);
            assertEquals("F1", ((TextView) screen.findViewById(R.id.resname)).getText().toString());
            assertEquals("Loc F1", ((TextView) screen.findViewById(R.id.descs)).getText().toString());

            // A tap on the map outside any marker closes the panel.
            probe.tapMap();
            assertEquals(View.GONE, panel.getVisibility());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Logged out, a click leaves the toggle unchecked and asks the user to register, and
     * confirming opens the login screen. Once logged in, a click checks the toggle and saves a
     * Favorite row.
     */
    @Test
    public void theFavoriteToggleIsStoredForAUserAndAsksOthersToLogIn() throws Exception {
        String food = place("food", "F1", "26.1", "54.1", true);
        settings(city);
        ActMap map = openMap(mapIntent("food"), 1);
        MapProbe probe = new MapProbe(map, R.id.map);
        CheckableImageView favorite = map.findViewById(R.id.dashfavorite);
        probe.tap(probe.markers().get(0));
        favorite.performClick();
        assertFalse(favorite.isChecked());
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.need_register), prompt.getContentText());
        prompt.findViewById(R.id.confirm_button).performClick();
        assertEquals(ActLogin.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        String user = "map" + System.nanoTime();
        String userId = create("_User", "{\"username\":\"" + user + "\",\"password\":\"pw\"}");
        ParseUser.logIn(user, "pw");
        // The Favorite row is matched on the user id and the Foods id together.
        String where = "{\"userid\":\"" + userId + "\",\"foodobjectid\":\"" + food + "\"}";
        favorite.performClick();
        assertTrue(favorite.isChecked());
        idleUntil("the saved favorite", () -> find("Favorite", where).contains("objectId"));

        // A fresh screen has to read the toggle state from the server, which proves the row was
        // stored and not just kept in view state.
        map = openMap(mapIntent("food"), 1);
        probe = new MapProbe(map, R.id.map);
        CheckableImageView stored = map.findViewById(R.id.dashfavorite);
        probe.tap(probe.markers().get(0));
        idleUntil("the stored state", stored::isChecked);
        stored.performClick();
        // the app's own delete removes the row the app made
        idleUntil("the removed favorite", () -> !find("Favorite", where).contains("objectId"));
    }

    @Test
    public void failedQueriesCloseThePanelUncheckTheFavoriteAndHideTheLoader() throws Exception {
        String food = place("food", "F1", "26.1", "54.1", true);
        settings(city);
        String user = "map" + System.nanoTime();
        String userId = create("_User", "{\"username\":\"" + user + "\",\"password\":\"pw\"}");
        // The favourite is created before the screen opens, so the first tap checks the toggle
        // from server data.
        create("Favorite", "{\"userid\":\"" + userId + "\",\"foodobjectid\":\"" + food + "\"}");
        ParseUser.logIn(user, "pw");
        ActMap map = openMap(mapIntent("food"), 1);
        MapProbe probe = new MapProbe(map, R.id.map);
        CheckableImageView favorite = map.findViewById(R.id.dashfavorite);
        View panel = map.findViewById(R.id.linearLayoutCustomView);
        probe.tap(probe.markers().get(0));
        idleUntil("the panel and the stored state", () -> favorite.isChecked()
                && ((TextView) map.findViewById(R.id.textViewTitle)).getText().toString().equals("F1"));
        // After this, the second tap's detail fetch and favourite lookup fail, as the note below
        // says.
        dropSessions();
        probe.tap(probe.markers().get(0)); // the detail fetch and the favourite lookup fail
        idleUntil("the closed panel", () -> panel.getVisibility() == View.GONE && !favorite.isChecked());
        map.findViewById(R.id.filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.foods).performClick(); // the reload fails
        idleUntil("the hidden loader", () -> map.findViewById(R.id.pbHeaderProgress).getVisibility() == View.GONE);
        // No markers remain after the failed reload, so the old ones were removed before it ran.
        assertEquals(0, probe.markers().size());
    }

    @Test
    public void aLowercaseDubaiCentresTheCameraOnDubai() throws Exception {
        // Only the city setting is given, with no places. The camera still moves to fixed
        // coordinates, and the screen is launched directly without waiting for markers.
        settings("dubai");
        MapProbe probe = new MapProbe(launch(mapIntent(null)), R.id.map);
        assertEquals(25.1251876, probe.camera().latitude, 1e-9);
        assertEquals(55.1488552, probe.camera().longitude, 1e-9);
    }
}
