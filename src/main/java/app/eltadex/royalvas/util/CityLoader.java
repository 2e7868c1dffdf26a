/*
 * Stores each list as the text of a JSON array under its key in the shared "settings" file, and
 * reads it back into a new ArrayList.
 */
package app.eltadex.royalvas.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps ordered lists of names (cities, languages, countries) under a key, in the settings store.
 */
public class CityLoader {
    private SharedPreferences prefs;

    public CityLoader(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void saveList(String key, ArrayList<String> list) {
        // The list ["Dubai", "Paris"] is stored as the text ["Dubai","Paris"], which keeps its
        // order.
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    /**
     * The list saved under key, in its saved order; empty when none was saved.
     */
    public List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Text that is not a JSON array
            // throws JSONException, and the empty list is returned.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
