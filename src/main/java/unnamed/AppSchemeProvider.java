package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppSchemeProvider {

    public static String getScheme() {
        return AccountSession.getContext().getString(R.string.app_scheme);
    }

    /**
     * Opens the route as an intent in the app's own scheme, scheme://route, with the extras; with a request
     * code from an activity, for a result.
     */
    public static void navigate(RouteBuilder builder) {
        Context context = builder.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme() + "://" + builder.getRoute()));
        if (builder.getExtras() != null) {
            intent.putExtras(builder.getExtras());
        }
        if (context instanceof Activity && builder.getRequestCode() >= 0) {
            ((Activity) context).startActivityForResult(intent, builder.getRequestCode());
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
