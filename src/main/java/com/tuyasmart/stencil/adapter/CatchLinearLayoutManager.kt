package com.tuyasmart.stencil.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.common.utils.L

/**
 * A LinearLayoutManager that logs, instead of throwing, the inconsistency RecyclerView reports when its
 * data changed without being notified.
 */
class CatchLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            L.e("CatchLinearLayoutManager", e.toString())
        }
    }
}
