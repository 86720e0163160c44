/*
 * Gets a fragment's Context by passing it to FragmentExt.contextOf.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class ContextHelper {

    public static Context getContext(Fragment fragment) {
        return FragmentExt.contextOf(fragment);
    }
}
