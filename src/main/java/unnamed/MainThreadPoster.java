/*
 * Queues the runnable on the main looper, so it runs after the messages already waiting there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
