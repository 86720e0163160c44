package unnamed;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * A theme attribute resolves through the context's theme; a colour resource is read as it is.
     */
    public static int getThemeColor(Context context, int resId) {
        if ("attr".equals(context.getResources().getResourceTypeName(resId))) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(resId, value, true);
            // A colour given as a reference is read through that resource, and a literal colour
            // sits in data with resourceId 0; an attribute the theme lacks leaves both at 0.
            return value.resourceId != 0 ? ResourceCompat.getColor(context, value.resourceId) : value.data;
        }
        return ResourceCompat.getColor(context, resId);
    }
}
