/*
 * Base RecyclerView adapter that holds a context and a nullable item list, counts the items (zero
 * when the list is null) and reorders them in place when a drag moves an item. Every item can be
 * dragged. Binding does nothing here.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.homepage.device.management.widget.OnItemChangeListener
import java.util.Collections

abstract class BaseDeviceAdapter<T : RecyclerView.ViewHolder, V>(
        private var context: Context, private var items: List<V>?
) : RecyclerView.Adapter<T>(), OnItemChangeListener {

    protected fun getContext(): Context {
        return context
    }

    protected fun getItems(): List<V>? {
        return items
    }

    override fun getItemCount(): Int {
        if (items == null) {
            return 0
        }
        return items!!.size
    }

    /**
     * Moves the item by swapping it with each neighbour in turn. Moving 1 to 3 swaps (1,2) and
     * then (2,3), so the item ends at 3 and the two it passed each shift back one. Swap writes
     * into the list, so the list must allow set.
     */
    override fun onItemMove(oldPosition: Int, newPosition: Int) {
        if (oldPosition < newPosition) {
            for (i in oldPosition until newPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in oldPosition downTo newPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(oldPosition, newPosition)
    }

    override fun canDrag(position: Int): Boolean {
        return true
    }

    override fun onBindViewHolder(holder: T, position: Int) {}
}
