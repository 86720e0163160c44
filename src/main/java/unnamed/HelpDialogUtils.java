/*
 * Loads the page into a new WebView and shows that view as the body of an alert dialog with the
 * given title.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Shows a help page in a dialog.
 */
public class HelpDialogUtils {

    public static void showHelp(Context context, String url, String title) {
        WebView web = new WebView(context);
        web.loadUrl(url);
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setView(web)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
