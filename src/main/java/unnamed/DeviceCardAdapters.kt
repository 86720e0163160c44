/*
 * Binds the device management list's cards. A shared holder shows each item's name and ticks its
 * box when the item's tag is true. Two adapters differ only in the row layout they inflate, linear
 * or grid, and both read their items from BaseDeviceAdapter's getItems.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.tvDeviceName)
    private val selected: CheckBox = itemView.findViewById(R.id.cbDeviceSelected)

    fun bind(item: HomeItemUIBean) {
        name.text = item.name
        // The tag is compared to true, so a null or non-boolean tag leaves the box unchecked.
        selected.isChecked = item.tag == true
    }
}

/**
 * Device cards drawn from [layoutId]: the name and whether the device is selected.
 */
abstract class DeviceCardAdapter(context: Context, items: List<HomeItemUIBean>, private val layoutId: Int)
    : BaseDeviceAdapter<DeviceViewHolder, HomeItemUIBean>(context, items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        // Inflated against the parent but not attached to it, because RecyclerView adds the row
        // itself.
        return DeviceViewHolder(LayoutInflater.from(getContext()).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // getItems must not be null here, because the !! operator throws if it is.
        holder.bind(getItems()!![position])
    }
}

class LinearDeviceAdapter(context: Context, items: List<HomeItemUIBean>)
    : DeviceCardAdapter(context, items, R.layout.homepage_device_management_item_linear)

class GridDeviceAdapter(context: Context, items: List<HomeItemUIBean>)
    : DeviceCardAdapter(context, items, R.layout.homepage_device_management_item_grid)
