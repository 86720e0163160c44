package unnamed

import android.content.Context
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import com.tuya.smart.sdk.api.DevicePairing

/**
 * Pairs through the devices and tells the view their progress and steps (1 found, 2 registered,
 * 3 active). A failure shows as the mode's own failure: EZ and AP get the failure page with code
 * and message, Bluetooth-Wi-Fi tells router-not-found from other errors, QC its tips, a mesh
 * gateway the failure icon, Bluetooth and QR code their own; the rest a message, or the failure
 * dialog when there is none.
 */
class ConfigProgressPresenter(context: Context, private val view: ConfigProgressContract.View) : DevicePairing.Listener {

    /**
     * Set by startConfig and used by onError to choose the failure path. While null, errors take
     * the else branch.
     */
    private var mode: ConfigModeEnum? = null

    fun startConfig(ssid: String? = null, pass: String? = null, token: String? = null, uuid: String? = null,
                    gwId: String? = null, gwInfo: HgwBean? = null, meshInfo: String? = null, mode: ConfigModeEnum) {
        this.mode = mode
        val args = mapOf("ssid" to ssid, "pass" to pass, "token" to token, "uuid" to uuid, "gwId" to gwId,
            "gwInfo" to gwInfo, "meshInfo" to meshInfo).filterValues { it != null }
        // The mode is named by its enum name, for example "BLE_WIFI".
        DevicePairing.start(mode.name, args, this)
    }

    fun stop() { DevicePairing.stop(this) }

    /**
     * Stopping here means the listener no longer receives pairing events after the page is
     * destroyed.
     */
    fun onDestroy() { stop() }

    override fun onProgress(progress: Long) { view.updateProgress(progress) }

    override fun onStep(step: Int) {
        // Step numbers other than 1, 2 and 3 are ignored.
        when (step) {
            1 -> view.showSuccess()
            2 -> view.showDelayed()
            3 -> view.showFinishing()
        }
    }

    override fun onError(code: String, msg: String?) {
        // Pairing stops before the view is told, so no progress or step follows an error.
        stop()
        // The view hands (first, second) on to the failure page as (second, first).
        when (mode) {
            ConfigModeEnum.EZ -> view.onEzConfig(msg, code)
            ConfigModeEnum.AP -> view.onApConfig(msg, code)
            ConfigModeEnum.BLE_WIFI -> {
                val error = ConfigErrorCode.from(code)
                if (error == ConfigErrorCode.ROUTER_NOT_FOUND) view.onRouterNotFound(error) else view.onConfigError(error)
            }
            ConfigModeEnum.QC -> view.showFailureTips()
            ConfigModeEnum.MESH_GW -> view.showFailureIcon()
            ConfigModeEnum.BLE -> view.showBluetoothFailure()
            ConfigModeEnum.QRCODE -> view.onQrCodeFailure()
            else -> if (msg.isNullOrEmpty()) view.showFailureDialog() else view.showErrorMessage(msg)
        }
    }
}
