package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Edits the top and bottom constraints of a ConstraintLayout's children: edit() starts from the
 * current ones, apply() sets the result. Nothing is laid out again when the result is what the
 * views already have, so it can run on every layout pass.
 */
public class ConstraintSetHelper {
    // per view: top to top, top to bottom, bottom to bottom, bottom to top, top margin, bottom margin
    private final Map<Integer, int[]> edits = new LinkedHashMap<>();
    /**
     * Every id passed in must name a child of this layout.
     */
    private final ConstraintLayout layout;

    public ConstraintSetHelper(ConstraintLayout layout) {
        this.layout = layout;
    }

    public ConstraintSetHelper edit() {
        // Dropping old edits makes each round start from the views' present constraints.
        edits.clear();
        return this;
    }

    public void clear(int id, int anchor) {
        int[] e = edits(id);
        if (anchor == ConstraintSet.TOP) {
            // Clearing a side drops both of its anchors and its margin.
            e[0] = e[1] = ConstraintLayout.LayoutParams.UNSET;
            e[4] = 0;
        } else if (anchor == ConstraintSet.BOTTOM) {
            e[2] = e[3] = ConstraintLayout.LayoutParams.UNSET;
            e[5] = 0;
        }
    }

    /**
     * The view's top below the target, or at the top of the layout when the target is the layout.
     */
    public void connectTop(int id, int targetId) {
        // Top-to-top is used only for the parent, and other targets use top-to-bottom. The other
        // top anchor is left as it is. For example, connectTop(a, layout id) sets topToTop to
        // PARENT_ID and keeps topToBottom.
        if (targetId == layout.getId()) {
            edits(id)[0] = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            edits(id)[1] = targetId;
        }
    }

    /**
     * The view's bottom above the target, or at the bottom of the layout when the target is the layout.
     */
    public void connectBottom(int id, int targetId) {
        if (targetId == layout.getId()) {
            edits(id)[2] = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            edits(id)[3] = targetId;
        }
    }

    public void setTopMargin(int id, int px) {
        // In pixels, as LayoutParams stores margins.
        edits(id)[4] = px;
    }

    public void setBottomMargin(int id, int px) {
        edits(id)[5] = px;
    }

    public void apply() {
        boolean changed = false;
        for (Map.Entry<Integer, int[]> entry : edits.entrySet()) {
            ConstraintLayout.LayoutParams p = params(entry.getKey());
            int[] e = entry.getValue();
            // Only views whose six values differ are written, and layout is requested once for all
            // of them together.
            if (!java.util.Arrays.equals(e, current(p))) {
                p.topToTop = e[0];
                p.topToBottom = e[1];
                p.bottomToBottom = e[2];
                p.bottomToTop = e[3];
                p.topMargin = e[4];
                p.bottomMargin = e[5];
                changed = true;
            }
        }
        if (changed) {
            layout.requestLayout();
        }
    }

    private int[] edits(int id) {
        int[] e = edits.get(id);
        if (e == null) {
            // A view's first edit copies its current values, so untouched slots keep what the view
            // already has.
            e = current(params(id));
            edits.put(id, e);
        }
        return e;
    }

    private ConstraintLayout.LayoutParams params(int id) {
        View view = layout.findViewById(id);
        // findViewById returns null for an id outside this layout, and this line then throws.
        return (ConstraintLayout.LayoutParams) view.getLayoutParams();
    }

    private static int[] current(ConstraintLayout.LayoutParams p) {
        return new int[]{p.topToTop, p.topToBottom, p.bottomToBottom, p.bottomToTop, p.topMargin, p.bottomMargin};
    }
}
