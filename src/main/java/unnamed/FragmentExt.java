package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class FragmentExt {

    /**
     * The fragment's context, or the app context while it is not attached.
     */
    public static Context contextOf(Fragment fragment) {
        Context context = fragment.getContext();
        // Callbacks that arrive after detach still get a context this way.
        return context != null ? context : AccountSession.getContext();
    }
}
