/*
 * Both calls pass straight to LoadingDialogUtils, which keeps a single spinner dialog.
 */
package unnamed;

import android.content.Context;

public class HomeUtils {

    public static void showLoading(Context context) {
        LoadingDialogUtils.show(context);
    }

    public static void hideLoading() {
        LoadingDialogUtils.dismiss();
    }
}
