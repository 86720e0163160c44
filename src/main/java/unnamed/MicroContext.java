/*
 * Hands out the application object that AccountSession.getContext returns.
 */
package unnamed;

import android.app.Application;

public class MicroContext {

    public static Application getApplication() {
        return AccountSession.getContext();
    }
}
