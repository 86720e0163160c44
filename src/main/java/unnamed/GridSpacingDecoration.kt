package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontal] pixels left and right of every card and [vertical] pixels above and below it.
 */
class GridSpacingDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Offsets add up per card, so two neighbours sit twice horizontal apart, while each outer
        // edge gets it once.
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
