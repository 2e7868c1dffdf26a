/*
 * Keeps the show-intro flag under "firstLaunch" in the same "settings" file that ContextHelper and
 * CityLoader use.
 */
package app.eltadex.royalvas.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the intro is still to be shown (true until set false).
 */
public class IntroPreferences {
    private SharedPreferences prefs;

    public IntroPreferences(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        // The default is true, so a fresh install, or cleared app data, shows the intro.
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("firstLaunch", firstLaunch).apply();
    }
}
