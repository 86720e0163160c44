/*
 * Decides whether the installed Alexa app is new enough for app-link account linking, and reads
 * the remote config entries that control that feature. isAlexaAppInstalled compares the installed
 * package's version code with the minimum from getAppLinksMinVersionCode. Both config readers look
 * under the same "amazonLogin:alexaAppLinks" path and log the value they return.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class AlexaAppLinksUtil {

    /**
     * Returns true only if the package is found and its version code reaches the configured
     * minimum; a missing package throws NameNotFoundException and the result stays false.
     */
    public static boolean isAlexaAppInstalled(Context context) {
        boolean isInstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo("com.amazon.dee.app", 0);

            long minVersionCode = getAppLinksMinVersionCode();
            // API 28 and later read getLongVersionCode; older releases only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isInstalled = packageInfo != null && packageInfo.getLongVersionCode() >= minVersionCode;
            } else {
                isInstalled = packageInfo != null && packageInfo.versionCode >= minVersionCode;
            }

        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }
        return isInstalled;
    }

    public static boolean isAlexaSupportAppLinks() {
        // With no config entry the toggle is off.
        boolean isToggle = TuyaConfig.path("amazonLogin:alexaAppLinks").valueBoolean("isAlexaSupportAppLinks", false);
        L.d("AlexaAppUtil", "tangram isAlexaSupportAppLinksToggle: " + isToggle);
        return isToggle;
    }

    public static long getAppLinksMinVersionCode() {
        // When the config has no entry, the built-in default given here is used as the minimum.
        long minVersionCode = TuyaConfig.path("amazonLogin:alexaAppLinks").valueLong("appLinksMinimumVersionCode", 866607211);
        L.d("AlexaAppUtil", "tangram alexaAppLinksMinVersionCode: " + minVersionCode);
        return minVersionCode;
    }
}
