/*
 * The current spinner dialog lives in a static field, so callers never hold a handle and any
 * caller can close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time: showing another closes the one before.
 */
public class LoadingDialogUtils {
    /**
     * Null whenever no dialog is open.
     */
    private static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        // With a null context the earlier dialog is still closed, but nothing new is shown.
        if (context == null) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            // Only a dialog that is showing gets dismissed, but the field is cleared either way.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
