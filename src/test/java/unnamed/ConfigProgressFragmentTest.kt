/*
 * Opens DeviceConfigAndResultActivity with a config mode and string extras, then drives
 * DevicePairing events to see how the screen responds. The tests cover progress text, step items
 * turning active over time, finishing on the last step, not starting when a mode's required extras
 * are missing, and routing errors to failure pages or dialogs. open idles the looper after setup
 * so the pairing start has already run. idle(ms) advances the clock so delayed updates can fire.
 * DevicePairing and TuyaHomeSdk are reset before each test so recorded starts and configured
 * domains do not carry over.
 */
package unnamed

import android.app.AlertDialog
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity.FailureType
import com.tuya.smart.deviceconfig.viewutil.StepGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.DevicePairing
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfigProgressFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the extra keys the activity reads. DevicePairing receives them as ssid, pass and
     * token.
     */
    private val wifiArgs = arrayOf("wifi_ssid" to "Home", "wifi_pass" to "pw", "config_token" to "tok")

    @Before
    fun setUp() { DevicePairing.reset(); TuyaHomeSdk.reset() }

    private fun open(mode: ConfigModeEnum, vararg args: Pair<String, String>, gwInfo: HgwBean? = null): DeviceConfigAndResultActivity {
        val intent = Intent(app, DeviceConfigAndResultActivity::class.java).putExtra("config_mode", mode)
        args.forEach { intent.putExtra(it.first, it.second) }
        if (gwInfo != null) intent.putExtra("config_gwinfo", gwInfo)
        // also { idle() } runs any posted work before the activity is returned.
        return Robolectric.buildActivity(DeviceConfigAndResultActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun AlertDialog.click(which: Int) { getButton(which).performClick(); idle() }

    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun pairingShowsProgressAndStepsThenFinishes() {
        val activity = open(ConfigModeEnum.EZ, *wifiArgs)
        assertEquals(mapOf("ssid" to "Home", "pass" to "pw", "token" to "tok"), DevicePairing.startedArgs())
        DevicePairing.progress(42)
        assertEquals("42%", activity.findViewById<TextView>(R.id.tvProgress).text.toString())

        val steps = activity.findViewById<StepGroup>(R.id.stepGroup)
        val first = steps.getChildAt(0) as ViewGroup
        assertEquals(R.drawable.config_progress_step1, shadowOf((first.getChildAt(0) as ImageView).drawable).createdFromResId)
        assertEquals(app.getString(R.string.config_progress_step1), (first.getChildAt(1) as TextView).text)

        // A local function, so each call counts the activated step items as they are at that
        // moment.
        fun active() = (0 until steps.childCount).count { steps.getChildAt(it).isActivated }
        DevicePairing.step(1)
        assertEquals(1, active())
        DevicePairing.step(2)
        // Counts are read only after advancing the clock, so any delayed activation has run. Step
        // 2 plus 1 s gives three active items. Step 3 plus 1.5 s gives five and finishes the
        // activity.
        idle(1_000)
        assertEquals(3, active())
        DevicePairing.step(3)
        idle(1_500)
        assertEquals(5, active())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachModeNeedsItsArguments() {
        fun started(mode: ConfigModeEnum, vararg args: Pair<String, String>, gwInfo: HgwBean? = null): String? {
            // Reset between calls so startedMode reflects only this open. A null result means
            // pairing never started.
            DevicePairing.reset()
            open(mode, *args, gwInfo = gwInfo)
            return DevicePairing.startedMode()
        }
        // AP with only an SSID does not start, and neither does BLE_WIFI without config_uuid.
        // ZIGSUB with no extras does not start, while WN needs only a gateway bean.
        assertNull(started(ConfigModeEnum.AP, "wifi_ssid" to "Home"))
        assertNull(started(ConfigModeEnum.BLE_WIFI, *wifiArgs))
        assertEquals("BLE_WIFI", started(ConfigModeEnum.BLE_WIFI, *wifiArgs, "config_uuid" to "u1"))
        assertNull(started(ConfigModeEnum.ZIGSUB))
        assertEquals("WN", started(ConfigModeEnum.WN, gwInfo = HgwBean()))
    }

    @Test
    fun errorsOpenTheirFailurePage() {
        val ble = open(ConfigModeEnum.BLE_WIFI, *wifiArgs, "config_uuid" to "u1")
        DevicePairing.error("ROUTER_NOT_FOUND", null)
        val notFound = next()
        // A router-not-found error opens the failure page with the NOT_FOUND_ROUTER type and the
        // ConfigErrorCode enum, and the pairing screen finishes.
        assertEquals(FailureType.NOT_FOUND_ROUTER, notFound.getSerializableExtra("failure_type"))
        assertEquals(ConfigErrorCode.ROUTER_NOT_FOUND, notFound.getSerializableExtra("error_code"))
        assertTrue(ble.isFinishing)

        open(ConfigModeEnum.EZ, *wifiArgs)
        DevicePairing.error("TIMEOUT", "No device")
        val failure = next()
        // An EZ failure opens a page that carries the mode's int type plus the raw code and
        // message strings.
        assertEquals(ConfigModeEnum.EZ.type, failure.getIntExtra("type", -1))
        assertEquals(listOf("TIMEOUT", "No device"), listOf("code", "msg").map { failure.getStringExtra(it) })
    }

    @Test
    fun failureDialogsCloseOrOpenHelp() {
        val mesh = open(ConfigModeEnum.MESH_GW, *wifiArgs)
        DevicePairing.error("TIMEOUT", null)
        val icon = dialog()
        // For MESH_GW the negative button is the help action. Clicking it opens another dialog
        // while this one stays usable, so its positive button can still close the screen.
        assertEquals(app.getString(R.string.ty_ez_help), icon.getButton(BUTTON_NEGATIVE).text)
        icon.click(BUTTON_NEGATIVE)
        assertNotSame(icon, dialog())
        icon.click(BUTTON_POSITIVE)
        assertTrue(mesh.isFinishing)

        // The help URL comes from the faq domain under the key mesh4. The ZIGSUB help dialog loads
        // it in a WebView inside its custom panel.
        TuyaHomeSdk.setDomain("faq", "mesh4", "https://help.example")
        val gateway = open(ConfigModeEnum.ZIGSUB, "config_gwid" to "g1")
        DevicePairing.error("TIMEOUT", null)
        val failure = dialog()
        failure.click(BUTTON_NEGATIVE)
        val web = dialog().findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as WebView
        assertEquals("https://help.example", shadowOf(web).lastLoadedUrl)
        failure.click(BUTTON_POSITIVE)
        // The positive button on the ZIGSUB failure dialog starts ConfigAllDMSActivity and
        // finishes the pairing screen.
        assertEquals(ConfigAllDMSActivity::class.java.name, next().component!!.className)
        assertTrue(gateway.isFinishing)
    }
}
