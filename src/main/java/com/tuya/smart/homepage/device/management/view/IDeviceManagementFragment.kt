/*
 * Callbacks to the device management fragment: the loaded list (possibly null), list and selection
 * refreshes, messages, the remove button state and operation results.
 */
package com.tuya.smart.homepage.device.management.view

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

interface IDeviceManagementFragment {
    fun onDeviceListLoaded(deviceList: List<HomeItemUIBean>?)

    fun clearItemTags()

    fun notifyDeviceListChanged()

    fun showMessage(text: String)

    fun setRemoveButtonEnabled(isEnable: Boolean)

    fun onOperateSuccess()

    fun onOperateFail(style: String?, message: String?)
}
