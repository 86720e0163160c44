package unnamed

import android.app.Activity
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.IDeviceManagementFragment
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * The current home's devices for [DeviceManagementFragment]: the selection, and the removal and
 * the new order, which go to the cloud.
 */
class DeviceManagementPresenter(private val activity: Activity, private val view: IDeviceManagementFragment) {
    companion object {
        const val API_REMOVE_DEVICES = "home.device.remove"
        const val API_SAVE_DEVICE_ORDER = "home.device.order.save"
    }

    private val business = Business()
    private val selectedItems = ArrayList<HomeItemUIBean>()

    /**
     * Shared by removal and reordering, so the view hears the same success or failure whichever
     * request answered.
     */
    private val operateListener = object : Business.ResultListener<Boolean> {
        override fun onSuccess(response: BusinessResponse?, result: Boolean?, apiName: String?) {
            view.onOperateSuccess()
        }

        override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
            // Without a response the view gets a null code and message, and the message shown is
            // empty.
            view.onOperateFail(response?.errorCode, response?.errorMsg)
            view.showMessage(response?.errorMsg ?: "")
        }
    }

    /**
     * Hands the view every device of the current home, shared ones included; null without a home.
     */
    fun loadDeviceList() {
        val home = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).homeBean
        view.onDeviceListLoaded(home?.deviceList?.map {
            HomeItemUIBean(it.devId, it.name, it.isShared, it.displayOrder)
        })
    }

    fun getDisplayStyle(): Int {
        // Gives 0 when the activity was started without the extra.
        return activity.intent.getIntExtra(DeviceManagementActivity.EXTRA_DISPLAY_STYLE, 0)
    }

    fun addSelectedItem(item: HomeItemUIBean) {
        selectedItems.add(item)
        view.setRemoveButtonEnabled(true)
    }

    /**
     * Selects or deselects the item; its row then shows another state, so the answer is true.
     */
    fun handleItemClick(item: HomeItemUIBean): Boolean {
        // The removal succeeds only if the item was selected, so this toggles; a null tag marks
        // the row unselected again.
        if (selectedItems.remove(item)) {
            item.tag = null
            // The button stays enabled while any other item is still selected.
            view.setRemoveButtonEnabled(selectedItems.isNotEmpty())
        } else {
            item.tag = true
            // This also enables the remove button.
            addSelectedItem(item)
        }
        return true
    }

    fun removeSelectedDevices() {
        // The loading dialog is shown for removal only; a reorder is sent without it.
        HomeUtils.showLoading(activity)
        request(API_REMOVE_DEVICES, selectedItems)
    }

    /**
     * Saves the devices' order as listed, first first.
     */
    fun saveOrder(items: List<HomeItemUIBean>) {
        request(API_SAVE_DEVICE_ORDER, items)
    }

    private fun request(api: String, items: List<HomeItemUIBean>) {
        val params = ApiParams(api, "1.0")
                .putPostData("homeId", AppContextHolder.getCurrentHomeId())
                .putPostData("devIds", items.joinToString(",") { it.id })
        // This asks for the boxed java.lang.Boolean, the type the listener is declared for.
        business.asyncRequest(params, Boolean::class.javaObjectType, operateListener)
    }

    fun onDestroy() {
        business.onDestroy()
    }
}
