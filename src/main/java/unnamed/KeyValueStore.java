package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small string store.
 */
public class KeyValueStore {

    private static SharedPreferences prefs() {
        // The preferences are looked up on each call; MODE_PRIVATE keeps the file to this app.
        return AccountSession.getContext().getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or "" when none is stored.
     */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }
}
