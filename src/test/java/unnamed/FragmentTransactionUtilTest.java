/*
 * Checks FragmentTransactionUtil.addFragment: a null manager or a null fragment adds nothing,
 * while a valid pair puts the fragment's view into the given container once the looper runs the
 * pending transaction.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTransactionUtilTest {

    @Test
    public void addsFragmentToContainerAndIgnoresNulls() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id because addFragment finds it by id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        FragmentManager manager = activity.getSupportFragmentManager();

        FragmentTransactionUtil.addFragment(null, new Fragment(), container.getId());
        FragmentTransactionUtil.addFragment(manager, null, container.getId());
        // Idling first ensures any transaction that had been committed would have run before
        // checking that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getFragments().isEmpty());

        // Giving the fragment a layout id gives it a view, and that view's parent shows which
        // container it was placed in.
        Fragment fragment = new Fragment(android.R.layout.simple_list_item_1);
        FragmentTransactionUtil.addFragment(manager, fragment, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isAdded());
        assertSame(container, fragment.requireView().getParent());
    }
}
