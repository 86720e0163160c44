package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityNavigator {

    /**
     * Starts the intent from the activity, and closes the activity when finish is set.
     */
    public static void navigate(Activity activity, Intent intent, int requestCode, boolean finish) {
        // The activity is finished only after this call, so the new page has already been started.
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
    }
}
