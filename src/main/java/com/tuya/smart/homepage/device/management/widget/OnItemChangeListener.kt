package com.tuya.smart.homepage.device.management.widget

/**
 * An adapter whose items a [DragRecyclerView] can drag into a new order.
 */
interface OnItemChangeListener {
    /**
     * Positions are adapter positions, and one drag can call this several times.
     */
    fun onItemMove(oldPosition: Int, newPosition: Int)

    fun canDrag(position: Int): Boolean
}
