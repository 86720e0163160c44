package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Edits a ConstraintLayout's constraints: edit() takes the current ones, apply() sets the result.
 */
public class ConstraintSetHelper {
    private final ConstraintLayout layout;
    private final ConstraintSet set = new ConstraintSet();

    public ConstraintSetHelper(ConstraintLayout layout) {
        this.layout = layout;
    }

    public ConstraintSetHelper edit() {
        set.clone(layout);
        return this;
    }

    public void clear(int id, int anchor) {
        set.clear(id, anchor);
    }

    /**
     * The view's top below the target, or at the top of the layout when the target is the layout.
     */
    public void connectTop(int id, int targetId) {
        if (targetId == layout.getId()) {
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        } else {
            set.connect(id, ConstraintSet.TOP, targetId, ConstraintSet.BOTTOM);
        }
    }

    /**
     * The view's bottom above the target, or at the bottom of the layout when the target is the layout.
     */
    public void connectBottom(int id, int targetId) {
        if (targetId == layout.getId()) {
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            set.connect(id, ConstraintSet.BOTTOM, targetId, ConstraintSet.TOP);
        }
    }

    public void setTopMargin(int id, int px) {
        set.setMargin(id, ConstraintSet.TOP, px);
    }

    public void setBottomMargin(int id, int px) {
        set.setMargin(id, ConstraintSet.BOTTOM, px);
    }

    public void apply() {
        set.applyTo(layout);
    }
}
