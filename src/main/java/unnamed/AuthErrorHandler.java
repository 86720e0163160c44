/*
 * Shows messages as toasts through ToastUtils; the overloads differ only in how the text arrives.
 */
package unnamed;

import android.content.Context;

public class AuthErrorHandler {

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showToast(Context context, int msgRes) {
        // getString needs a context, so a null one shows nothing here; the string overloads pass
        // the context on unchecked.
        if (context != null) {
            ToastUtils.show(context, context.getString(msgRes));
        }
    }

    public static void showErrorToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showError(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
