/*
 * Gives Robolectric tests a base that drives the app against a local Parse server. Fixtures and
 * checks go through the server's REST API with the master key, so the app's class-level
 * permissions never block them. Rows a test makes through create, or registers with removeAfter,
 * are collected in one per-instance list that cleanUp deletes after each test, before it resets
 * client and static state. The idle helpers poll a condition while advancing the main looper so
 * callbacks posted there can run, and nextStarted builds on them to wait for the app's next
 * started activity. whileDenied rewrites class-level permissions for the length of some steps and
 * always puts them back.
 */
package app.eltadex.royalvas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseReset;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the manifest's App runs against the local backend; rows a test makes
 * through the REST API with the master key are removed after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    /**
     * Every REST path is appended to this base, so paths passed to rest must not start with a
     * slash.
     */
    static final String SERVER = "http://127.0.0.1:1337/parse/";

    /**
     * REST paths such as "classes/Foods/<id>" or "users/<id>" to delete after the current test, in
     * the order they were added.
     */
    private final List<String> created = new ArrayList<>();

    @After
    public void cleanUp() throws Exception {
        // Each listed row must still exist: rest fails the test on any error status, which would
        // stop the remaining deletions and the resets below.
        for (String path : created) rest("DELETE", path, null);
        ParseReset.reset();
        // Process-wide state that outlives a test: Dexter's one pending request (its permission
        // screen never runs here) and FileProvider's roots (each test has its own data dir).
        resetStatic("com.karumi.dexter.Dexter", "instance", null);
        resetStatic("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
    }

    private static void resetStatic(String className, String field, Object value) throws Exception {
        // Throws if the class or field cannot be found, so these resets depend on those library
        // classes keeping these field names.
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Idles the main looper (where Parse callbacks arrive) until the condition holds, for 30 s at most. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round advances the looper by 100 ms of its own
        // clock and sleeps 20 ms of real time, so network threads outside the looper can progress.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once; a timeout ends the loop by the AssertionError from fail.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted(String what) throws Exception {
        final Intent[] next = new Intent[1];
        // The intent is stored as a side effect because getNextStartedActivity removes it from the
        // queue; a second call would answer the one after it, or null.
        idleUntil(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name an explicit component; setup takes the activity through create,
        // start, postCreate, resume and visible.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates a row (removed after the test) and answers its objectId. */
    public String create(String className, String json) throws Exception {
        // Users are served at "users", not "classes/_User", so create("_User", ...) records
        // "users/<id>"; removeAfter maps the name the same way.
        String path = className.equals("_User") ? "users" : "classes/" + className;
        String id = new JSONObject(rest("POST", path, json)).getString("objectId");
        created.add(path + "/" + id);
        return id;
    }

    /** Rows of a class matching a where clause, as JSON. */
    public static String find(String className, String where) throws Exception {
        // The where clause is JSON in Parse query syntax; the raw answer is an object holding a
        // "results" array.
        return rest("GET", "classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8"), null);
    }

    /** Removes rows the app made during a test, after it. */
    public void removeAfter(String className, String objectId) {
        created.add((className.equals("_User") ? "users" : "classes/" + className) + "/" + objectId);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the app's finds on the classes fail (permission denied), then restores their permissions. */
    public static void whileFindFails(Steps steps, String... classNames) throws Exception {
        whileDenied("find", steps, classNames);
    }

    /** Runs the steps while the operation (find, create, ...) on the classes fails, then restores their permissions. */
    public static void whileDenied(String operation, Steps steps, String... classNames) throws Exception {
        String[] old = new String[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            // Each class's current permissions are kept as text so exactly these can be written
            // back.
            old[i] = new JSONObject(rest("GET", "schemas/" + classNames[i], null)).getJSONObject("classLevelPermissions").toString();
            // The operation's entry becomes an empty object, granting it to no one, so the app's
            // requests of that kind fail while master-key REST calls still pass.
            rest("PUT", "schemas/" + classNames[i], "{\"classLevelPermissions\":" + new JSONObject(old[i]).put(operation, new JSONObject()) + "}");
        }
        try {
            steps.run();
        } finally {
            // This runs in finally, so the permissions are restored even when the steps fail, and
            // later tests see the classes unchanged.
            for (int i = 0; i < classNames.length; i++) rest("PUT", "schemas/" + classNames[i], "{\"classLevelPermissions\":" + old[i] + "}");
        }
    }

    /** Removes the current user's sessions on the server: every request with its token then fails (209). */
    public static void dropSessions() throws Exception {
        // Sessions are matched by a pointer to the current user, so a user must be logged in;
        // otherwise getCurrentUser answers null and this throws.
        JSONArray sessions = new JSONObject(find("_Session", "{\"user\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\""
                + ParseUser.getCurrentUser().getObjectId() + "\"}}")).getJSONArray("results");
        for (int i = 0; i < sessions.length(); i++) rest("DELETE", "sessions/" + sessions.getJSONObject(i).getString("objectId"), null);
    }

    /** Idles the main looper for the given time. */
    public static void idleFor(long millis) throws Exception {
        // Unlike idleUntil this always runs for the whole time: each round advances the looper 100
        // ms and sleeps 20 ms of real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String rest(String method, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(SERVER + path).openConnection();
        http.setRequestMethod(method);
        // The application id and master key headers make the server skip class-level permissions
        // and ACLs for these calls.
        http.setRequestProperty("X-Parse-Application-Id", "royalvas");
        http.setRequestProperty("X-Parse-Master-Key", "royalvas-master");
        http.setRequestProperty("Content-Type", "application/json");
        // A body is written only when one is given; GET and DELETE calls pass null.
        if (json != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        // For status 400 and above the body is on the error stream, because getInputStream would
        // throw instead.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        // The body is read first, so the failure message carries the server's own error text along
        // with the method and path.
        if (http.getResponseCode() >= 400) fail(method + " " + path + ": " + body);
        return body.toString("UTF-8");
    }
}
