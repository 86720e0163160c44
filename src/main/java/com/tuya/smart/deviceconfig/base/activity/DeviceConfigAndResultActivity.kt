/*
 * Starts the pairing page with the Wi-Fi name, password, token, optional id and pairing mode as
 * extras, then hands all of them unchanged to the progress fragment it hosts; onConfigFinished
 * reports success to the caller and closes the page.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.ConfigModeEnum
import unnamed.ConfigProgressFragment

/**
 * The pairing page: hosts the progress fragment with this intent's extras as its arguments.
 */
class DeviceConfigAndResultActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context?, ssid: String?, pass: String?, token: String?, uuid: String? = null,
                  deviceConfigMode: ConfigModeEnum) {
            // With a null context nothing starts, because the call is made through a safe call.
            context?.startActivity(Intent(context, DeviceConfigAndResultActivity::class.java)
                .putExtra("wifi_ssid", ssid).putExtra("wifi_pass", pass).putExtra("config_token", token)
                .putExtra("config_uuid", uuid).putExtra("config_mode", deviceConfigMode))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ConfigProgressFragment.newInstance(intent.extras)).commit()
        }
    }

    fun onConfigFinished() {
        setResult(RESULT_OK)
        finish()
    }
}
