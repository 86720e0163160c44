/*
 * Passes each debug message and its tag straight to L.d.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

public class Logger {

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }
}
