package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens routes as intents in the app's own scheme (scheme://route).
 */
public class AppSchemeProvider {
    private static final String SCHEME = "smarthome";

    public static String getScheme() {
        return SCHEME;
    }

    public static void navigate(RouteBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "://" + builder.route));
        intent.setPackage(builder.context.getPackageName());
        if (builder.extras != null) {
            intent.putExtras(builder.extras);
        }
        if (builder.context instanceof Activity) {
            // A negative request code starts the page without waiting for a result.
            ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
        } else {
            builder.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
