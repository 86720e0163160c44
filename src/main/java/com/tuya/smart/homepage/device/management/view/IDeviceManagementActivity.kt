/*
 * What the device management fragment may ask of its hosting activity.
 */
package com.tuya.smart.homepage.device.management.view

interface IDeviceManagementActivity {
    fun setEditEnabled(enabled: Boolean)

    fun showTip(text: String)

    fun finishActivity()

    fun exitPage()
}
