package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Finds views of a fragment's layout by id; the kotlinx.android.synthetic properties hand on to it.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    /**
     * The view with this id in the fragment's view, or null when the fragment has no view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        // findViewById also matches the root itself. The cast is unchecked, so a wrong T fails
        // only where the caller uses the result.
        return root == null ? null : (T) root.findViewById(id);
    }
}
