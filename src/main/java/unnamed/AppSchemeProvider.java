package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's own scheme; routes open as intents in it (scheme://route).
 */
public class AppSchemeProvider {

    public static String getScheme() {
        return AccountSession.getContext().getString(R.string.app_scheme);
    }

    public static void navigate(RouteBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme() + "://" + builder.route));
        // Pinned to the caller's package, so only this app resolves the route.
        intent.setPackage(builder.context.getPackageName());
        if (builder.extras != null) {
            intent.putExtras(builder.extras);
        }
        // A negative request code starts the page without waiting for a result.
        ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
    }
}
