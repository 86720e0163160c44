/*
 * Extension properties on any Fragment for the device management page's list, remove-devices label
 * and empty view. Each one is looked up by id through ViewLookup.find every time it is read.
 */
package kotlinx.android.synthetic.main.homepage_device_management_fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.device.management.widget.DragRecyclerView
import unnamed.R
import unnamed.ViewLookup

// The views of homepage_device_management_fragment, null while the fragment has no view.
val Fragment.rlDragRecyclerView get() = ViewLookup.find<DragRecyclerView>(this, R.id.rlDragRecyclerView)
val Fragment.tvRemoveDevices get() = ViewLookup.find<TextView>(this, R.id.tvRemoveDevices)
val Fragment.rlEmptyView get() = ViewLookup.find<View>(this, R.id.rlEmptyView)
