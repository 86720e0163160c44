package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

/**
 * The app's current home, and which scene conditions this build may not run.
 */
public class AppContextHolder {
    static final String KEY_CURRENT_HOME = "current_home_id";
    /** Location (geofence) conditions run only where FeatureSupport says so. */
    static final int ENTITY_TYPE_GEOFENCE = 10;

    /**
     * The home chosen last, 0 when none.
     */
    public static long getCurrentHomeId() {
        String id = KeyValueStore.get(KEY_CURRENT_HOME);
        // A stored value that is not a number makes parseLong throw NumberFormatException.
        return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
    }

    public static boolean hasRestrictedCondition(List<SceneCondition> conditions) {
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                // One geofence condition is enough to return true. A null or empty list gives
                // false.
                if (condition.getEntityType() == ENTITY_TYPE_GEOFENCE) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasUnavailableConditions(List<SceneCondition> conditions) {
        // Same test as hasRestrictedCondition: a geofence condition makes the list unavailable.
        return hasRestrictedCondition(conditions);
    }
}
