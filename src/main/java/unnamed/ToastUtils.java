package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Nothing is shown without a context (the page may be gone when an answer arrives).
     */
    public static void show(Context context, String msg) {
        if (context != null) {
            // This must run on a thread with a Looper, normally the main one.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
