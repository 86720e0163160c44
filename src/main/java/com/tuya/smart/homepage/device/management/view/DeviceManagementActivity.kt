package com.tuya.smart.homepage.device.management.view

import android.os.Bundle
import android.view.View
import unnamed.BaseActivity
import unnamed.DeviceManagementFragment
import unnamed.R
import unnamed.ToastUtils

/**
 * Hosts [DeviceManagementFragment]; back goes to the fragment, which may ask to save a new order.
 */
class DeviceManagementActivity : BaseActivity(), IDeviceManagementActivity {
    companion object {
        /** The id of the device to show selected; none when absent. */
        const val EXTRA_SELECTED_ID = "selectedId"
        /** The homepage's display style: Style.TYPE_FEW lists the devices in one column. */
        const val EXTRA_DISPLAY_STYLE = "displayStyle"
    }

    /**
     * Set in onCreate on both paths, before any back press can arrive.
     */
    private lateinit var fragment: DeviceManagementFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homepage_device_management_activity)
        // A recreated activity gets its fragment back from the fragment manager.
        fragment = supportFragmentManager.findFragmentById(R.id.flDeviceManagement) as DeviceManagementFragment?
                ?: DeviceManagementFragment().also {
                    supportFragmentManager.beginTransaction().add(R.id.flDeviceManagement, it).commit()
                }
        // A missing extra is passed as "" rather than null.
        fragment.setSelectedUiBeanId(intent.getStringExtra(EXTRA_SELECTED_ID) ?: "")
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the page by itself; the fragment decides.
        fragment.handleBackPress()
    }

    override fun setEditEnabled(enabled: Boolean) {
        // Looked up on each call. GONE leaves no space for the hidden tip.
        findViewById<View>(R.id.tvEditTip).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun showTip(text: String) {
        ToastUtils.show(this, text)
    }

    override fun finishActivity() {
        finish()
    }

    override fun exitPage() {
        finish()
    }
}
