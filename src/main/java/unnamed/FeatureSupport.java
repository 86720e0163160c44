package unnamed;

import com.tuya.smart.android.tangram.api.TuyaConfig;

/**
 * Whether location (geofence) scene conditions run here: the remote configuration says, off by default.
 */
public class FeatureSupport {

    public static boolean isSupported() {
        // This is read anew on each call rather than kept here.
        return TuyaConfig.path("scene").valueBoolean("geofence", false);
    }
}
