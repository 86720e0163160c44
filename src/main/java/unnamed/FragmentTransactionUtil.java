package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentTransactionUtil {
    /**
     * Add fragment to activity
     *
     * @param fragmentManager fragment manager
     * @param fragment        fragment
     * @param containerViewId view id
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerViewId) {
        // Null manager or fragment is silently ignored.
        if (null == fragmentManager) {
            return;
        }

        if (null == fragment) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }
}
