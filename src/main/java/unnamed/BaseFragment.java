/*
 * Names each fragment by its runtime class's simple name, which getPageTag and getFragmentName
 * pass on unless overridden.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageTag() {
        return getPageName();
    }

    public String getFragmentName() {
        return getPageTag();
    }
}
