/*
 * Registers itself in its constructor for the in-app scenes-changed broadcast and turns each one
 * into an update request to the executor it was given, so no separate register call is needed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Hears that the current home or its scenes changed and asks the executor to update the widget.
 */
public class WidgetEventReceiver extends BroadcastReceiver {
    private final SceneControlExecutor executor;

    public WidgetEventReceiver(Context context, SceneControlExecutor executor) {
        this.executor = executor;
        IntentFilter filter = new IntentFilter(WidgetActions.ACTION_SCENES_CHANGED);
        // From API 33 a receiver registered at run time must say whether other apps may reach it;
        // it is registered not exported, so only broadcasts from within the app arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        executor.sendIntent(new Intent().putExtra(WidgetActions.EXTRA_ACTION, WidgetActions.ACTION_UPDATE));
    }
}
