/*
 * Combines two helpers on one list: HoldTouchHelper, attached to each row as it appears, reports
 * clicks and long presses, while an ItemTouchHelper with DragCallback carries out drags. A row
 * moves only after setDragAdapter has set the adapter, setDragEnable(true) has been called and the
 * adapter allows that row; the caller then starts the drag through startDrag. Each move is passed
 * to the adapter and remembered for hasItemMoved. The setters return this so they can be chained.
 */
package com.tuya.smart.homepage.device.management.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose rows can be dragged into a new order once a drag is started
 * (usually from a long press); the adapter moves its items.
 */
class DragRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RecyclerView(context, attrs) {

    private var dragEnable = false
    /**
     * Set on the first move and never cleared here, so it reports whether any drag has moved a row
     * since this view was made.
     */
    private var itemMoved = false
    private var dragAdapter: OnItemChangeListener? = null
    private val holdTouchHelper = HoldTouchHelper(this)
    private val itemTouchHelper = ItemTouchHelper(DragCallback())

    init {
        addOnChildAttachStateChangeListener(holdTouchHelper)
        itemTouchHelper.attachToRecyclerView(this)
    }

    fun setDragEnable(enable: Boolean): DragRecyclerView {
        dragEnable = enable
        return this
    }

    fun setLongPressEnable(enable: Boolean): DragRecyclerView {
        holdTouchHelper.longPressEnable = enable
        return this
    }

    fun setOnItemTouchEvent(event: HoldTouchHelper.OnItemTouchEvent?): DragRecyclerView {
        holdTouchHelper.event = event
        return this
    }

    fun startDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            // getMovementFlags still applies, so a row that may not be dragged stays put.
            itemTouchHelper.startDrag(viewHolder)
        }
    }

    /**
     * The bound lets one object serve both as the shown adapter and as the receiver of moves.
     */
    fun <A> setDragAdapter(adapter: A) where A : RecyclerView.Adapter<*>, A : OnItemChangeListener {
        dragAdapter = adapter
        this.adapter = adapter
    }

    /**
     * Whether a drag has moved a row.
     */
    fun hasItemMoved(): Boolean {
        return itemMoved
    }

    private inner class DragCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val adapter = dragAdapter
            // Returning 0 makes ItemTouchHelper ignore the row. Grids may move in four directions
            // and lists only up and down; the swipe flags are 0, so onSwiped is never reached.
            if (!dragEnable || adapter == null || !adapter.canDrag(viewHolder.adapterPosition)) {
                return 0
            }
            val vertical = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val directions = if (layoutManager is GridLayoutManager) {
                vertical or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else {
                vertical
            }
            return makeMovementFlags(directions, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {
            dragAdapter?.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
            // Returning true tells ItemTouchHelper that the row now sits at the target position.
            itemMoved = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // Drags start only through startDrag.
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    }
}
