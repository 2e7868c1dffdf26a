/*
 * Wraps the "settings" SharedPreferences file in typed getters and setters; every string setter
 * goes through put. CityLoader and IntroPreferences open the same file name, so keys must not
 * collide across the three. It also reads the installed version name and makes time-based file
 * names and random short codes.
 */
package app.eltadex.royalvas.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The user's settings (language, city, setup flag, session values), all in one SharedPreferences
 * store. getLanguage and getCity answer "" until set.
 */
public class ContextHelper {
    /**
     * Kept only for getVersion; the prefs are opened once, in the constructor.
     */
    private Context context;
    private SharedPreferences prefs;

    public ContextHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", "");
    }

    public void setLanguage(String language) {
        put("language", language);
    }

    public String getCity() {
        return prefs.getString("city", "");
    }

    public void setCity(String city) {
        put("city", city);
    }

    public boolean isConfigured() {
        return prefs.getBoolean("configured", false);
    }

    public void setConfigured(boolean configured) {
        prefs.edit().putBoolean("configured", configured).apply();
    }

    public String getState() {
        // No setter for "state" exists here, so this answers "" unless other code writes that key.
        return prefs.getString("state", "");
    }

    /**
     * The installed app's version name.
     */
    public String getVersion() {
        try {
            // Looks up the running app's own package; if the lookup fails the caller gets ""
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setOfferAnswer(String answer) {
        put("offerAnswer", answer);
    }

    public void setRegistered(String registered) {
        put("registered", registered);
    }

    public void setMonth(String month) {
        put("month", month);
    }

    public void setToken(String token) {
        put("token", token);
    }

    /**
     * A new file base name (no folder, no extension) on each call.
     */
    public String getFileName() {
        // Two calls within the same millisecond return the same name.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A new 8-character code on each call.
     */
    public String getTrackingCode() {
        // A UUID string begins with 8 hex digits before its first hyphen, so a value starting
        // "3f2a9c1b-" gives "3F2A9C1B"; codes are random and not checked for repeats.
        return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
    }

    public String generateReferralId(Context context) {
        // Each call gives a fresh random code, so callers must store it if it has to stay the
        // same.
        return getTrackingCode();
    }
}
