/*
 * One shared instance scans for nearby devices waiting to pair and starts EZ pairing. startScan
 * gives DevicePairing.scan one callback that calls every registered listener in turn, and stopScan
 * passes null.
 */
package unnamed

import android.content.Context
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.sdk.api.DevicePairing
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The scan for devices waiting nearby, and pairing them.
 */
class ConfigManager private constructor() {

    companion object {
        private val instance = ConfigManager()

        fun getInstance(): ConfigManager = instance
    }

    /**
     * Copy-on-write, so a listener may register or unregister while the scan callback iterates.
     */
    private val scanResponses = CopyOnWriteArrayList<() -> Unit>()

    fun registerScanResponse(callback: () -> Unit) { scanResponses.add(callback) }

    /**
     * Removal matches the lambda instance, so keep the one that was registered.
     */
    fun unregisterScanResponse(callback: () -> Unit) { scanResponses.remove(callback) }

    fun startScan() { DevicePairing.scan { scanResponses.forEach { it() } } }

    fun stopScan() { DevicePairing.scan(null) }

    fun startConfig(context: Context?, ssid: String, pass: String, token: String) {
        // Every pairing started here uses EZ mode.
        DeviceConfigAndResultActivity.start(context, ssid, pass, token, deviceConfigMode = ConfigModeEnum.EZ)
    }
}
