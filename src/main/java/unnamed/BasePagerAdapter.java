/*
 * An abstract PagerAdapter that adds nothing; subclasses supply every paging method.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
}
