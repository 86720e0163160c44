/*
 * Resource helpers that take the context last; dpToPx rounds to the nearest pixel through
 * DimensionUtils.
 */
package unnamed;

import android.content.Context;

public class ResourceUtils {

    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }

    public static int dpToPx(int dp, Context context) {
        return DimensionUtils.dpToPx(context, dp);
    }
}
