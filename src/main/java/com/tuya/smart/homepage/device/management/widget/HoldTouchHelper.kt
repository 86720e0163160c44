/*
 * Sets click and long-click listeners on each row when it attaches, replacing any the row had, and
 * turns the row's view back into its view holder and adapter position for event.
 */
package com.tuya.smart.homepage.device.management.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands clicks and, while enabled, long presses on the rows of a RecyclerView to [event].
 */
class HoldTouchHelper(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {

    interface OnItemTouchEvent {
        fun onLongPress(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int)

        fun onItemClick(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int)
    }

    var event: OnItemTouchEvent? = null
    var longPressEnable = false

    override fun onChildViewAttachedToWindow(view: View) {
        view.setOnClickListener {
            val holder = recyclerView.getChildViewHolder(it)
            // The position is read at click time, so it reflects the row's current place after
            // moves.
            event?.onItemClick(recyclerView, holder, holder.adapterPosition)
        }
        view.setOnLongClickListener {
            val holder = recyclerView.getChildViewHolder(it)
            val listener = event
            // Returning false when long presses are disabled or no listener is set leaves the long
            // press unconsumed, so the tap's click still follows on release.
            if (longPressEnable && listener != null) {
                listener.onLongPress(recyclerView, holder, holder.adapterPosition)
                true
            } else {
                false
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }
}
