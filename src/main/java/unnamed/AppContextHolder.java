package unnamed;

import android.text.TextUtils;

/**
 * The app's current home.
 */
public class AppContextHolder {
    static final String KEY_CURRENT_HOME = "current_home_id";

    /**
     * The home chosen last, 0 when none.
     */
    public static long getCurrentHomeId() {
        String id = KeyValueStore.get(KEY_CURRENT_HOME);
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }
}
