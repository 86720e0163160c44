/*
 * Tests WorkWifiChooseActivity, the Wi-Fi step of device pairing, under Robolectric. A test sets
 * the connected network through ShadowWifiInfo and opens the page with a ConfigType, optionally
 * adding a mode, a restart intent and extras. It then types a password, taps confirm, and checks
 * the next started activity and its extras, the result handed back, a toast or the latest dialog's
 * message. Business, DevicePairing and ConfigConstant hold static state, so setUp resets them,
 * answers the token API with "tok", allows only the EZ link mode and connects to Home at 2412 MHz.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.tuya.smart.android.network.Business
import com.tuya.smart.deviceconfig.base.activity.*
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.ConfigType
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.RestartType
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity
import com.tuya.smart.sdk.api.DevicePairing
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class WifiConfigFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    // setUp answers this API with the JSON string "tok", which parses to the token tok that the
    // pairing intents are expected to carry.
    private val tokenApi = "device.config.token.create"

    @Before
    fun setUp() {
        Business.reset()
        Business.answer(tokenApi, "\"tok\"")
        DevicePairing.reset()
        ConfigConstant.setConfigStarted(false)
        ConfigConstant.setResetNeeded(false)
        // All three flags start off; the last two tests turn them on to reach the device-state
        // list, the negative-button path and a finishing page.
        ConfigConstant.setFinishRequired(false)
        linkModes(ConfigModeEnum.EZ.type)
        wifi("Home")
    }

    // A fresh LevelThirdBean replaces any earlier one, display included, so a test that sets
    // display must do so after its last call here.
    private fun linkModes(vararg types: Int) =
        ConfigConstant.setLevelThirdBean(LevelThirdBean().apply { linkModeTypes = types.toList() })

    private fun wifi(ssid: String?, frequency: Int = 2412) {
        val info = ShadowWifiInfo.newInstance()
        // A null ssid leaves the WifiInfo as created, which the page treats as no Wi-Fi; frequency
        // is in MHz, 2412 being a 2.4 GHz channel and 5180 a 5 GHz one.
        if (ssid != null) shadowOf(info).run { setSSID(ssid); setNetworkId(1); setFrequency(frequency) }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    private fun open(type: ConfigType, mode: ConfigModeEnum? = null, restart: RestartType? = null, more: Intent.() -> Unit = {}): Activity {
        val intent = Intent(app, WorkWifiChooseActivity::class.java).putExtra("type", type)
        if (mode != null) intent.putExtra("config_mode", mode)
        // more runs on the intent before setup, so its extras are already there in onCreate.
        val controller = Robolectric.buildActivity(WorkWifiChooseActivity::class.java, intent.apply(more)).setup()
        // A restart type reaches the page as a second intent through newIntent after setup, not in
        // the starting intent.
        if (restart != null) controller.newIntent(Intent().putExtra("restart_type", restart))
        return controller.get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.confirm(pass: String = "pw") {
        // The default password "pw" is the one the pairing extras are expected to carry.
        findViewById<EditText>(R.id.etPassword).setText(pass)
        findViewById<View>(R.id.tvConfirm).performClick()
        // Idling delivers the token answer, which Business posts to the main looper.
        idle()
    }

    // Takes the next started intent off the queue, so each call consumes one; it is null when
    // nothing was started, and page()'s !! then throws.
    private fun next() = shadowOf(app).nextStartedActivity

    private fun page() = next().component!!.className

    // The declared non-null return makes a missing dialog fail right here with a
    // NullPointerException.
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun message() = shadowOf(dialog()).message.toString()

    private fun confirmDialog() { dialog().getButton(BUTTON_POSITIVE).performClick(); idle() }

    @Test
    fun fillsConnectedNetworkOrAsksForWifi() {
        // A network change that comes before the page has its view leaves the filling to the view.
        Robolectric.buildActivity(WorkWifiChooseActivity::class.java,
                Intent(app, WorkWifiChooseActivity::class.java).putExtra("type", ConfigType.LIST_DEV)).create()
        idle()
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        idle()
        // The password confirmed on this AUTO_SCAN page comes back filled in when the LIST_DEV
        // page opens on the same network.
        open(ConfigType.AUTO_SCAN).confirm("stored")
        val activity = open(ConfigType.LIST_DEV)
        assertEquals("Home", activity.findViewById<EditText>(R.id.etSsid).text.toString())
        assertEquals("stored", activity.findViewById<EditText>(R.id.etPassword).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tvConfirm).isEnabled)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        wifi(null)
        // With no network the confirm button starts disabled and the page asks for Wi-Fi; the
        // dialog's positive button opens the system Wi-Fi settings.
        assertFalse(open(ConfigType.LIST_DEV).findViewById<View>(R.id.tvConfirm).isEnabled)
        assertEquals(app.getString(R.string.ty_ez_current_no_wifi), message())
        confirmDialog()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().action)
    }

    @Test
    fun confirmAsksForTokenThenOpensPairing() {
        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ).confirm()
        // The token is requested when confirm is tapped, and the pairing page then starts with the
        // network, the password and the token.
        assertEquals(tokenApi, Business.requests().last().apiName)
        val started = next()
        assertEquals(DeviceConfigAndResultActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("Home", "pw", "tok"), listOf("wifi_ssid", "wifi_pass", "config_token").map { started.getStringExtra(it) })
        assertEquals(ConfigModeEnum.EZ, started.getSerializableExtra("config_mode"))

        // From here the token request fails, and its message comes back as a toast.
        Business.fail(tokenApi, "E1", "No token")
        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ).confirm()
        assertEquals("No token", ShadowToast.getTextOfLatestToast())
        // LIST_SEARCH with a uuid shows a dialog on confirm that a back press closes.
        open(ConfigType.LIST_SEARCH) { putExtra("uuid", "u1") }.confirm()
        ShadowDialog.getLatestDialog().run { onBackPressed(); assertFalse(isShowing) }
    }

    @Test
    fun warnsOf5GAndLongQcValues() {
        // 5180 MHz is a 5 GHz network, so confirm warns. An is_support_5g extra instead hides
        // tvHelp and goes straight to pairing.
        wifi("Home", 5180)
        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ).confirm()
        assertEquals(app.getString(R.string.config_wifi_5g_warn), message())
        val supported = open(ConfigType.LIST_DEV, ConfigModeEnum.EZ) { putExtra("is_support_5g", true) }
        assertEquals(View.GONE, supported.findViewById<View>(R.id.tvHelp).visibility)
        supported.confirm()
        assertEquals(DeviceConfigAndResultActivity::class.java.name, page())

        wifi("Home")
        // In QC mode a 21-character password draws the long-content warning, and accepting it
        // continues to the camera pairing page.
        open(ConfigType.LIST_DEV, ConfigModeEnum.QC).confirm("a".repeat(21))
        assertEquals(app.getString(R.string.wifi_info_long_content), message())
        confirmDialog()
        assertEquals(DeviceCameraConfigActivity::class.java.name, page())
    }

    @Test
    fun longPasswordsFollowLinkModes() {
        // With only EZ allowed, a 65-character password draws the over-length tip.
        open(ConfigType.LIST_DEV).confirm("a".repeat(65))
        assertEquals(app.getString(R.string.ty_config_dev_pwd_length_over_tip), message())

        linkModes(ConfigModeEnum.EZ.type, ConfigModeEnum.AP.type)
        // With AP also allowed and no mode asked, a 60-character password starts pairing in AP
        // mode.
        open(ConfigType.LIST_DEV).confirm("a".repeat(60))
        assertEquals(ConfigModeEnum.AP.type, next().getIntExtra("mode", -2))

        // Asking for EZ explicitly with 59 characters draws the too-long warning, whose positive
        // button opens DeviceResetActivity.
        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ).confirm("a".repeat(59))
        assertEquals(app.getString(R.string.ty_config_dev_pwd_length_too_long), message())
        confirmDialog()
        assertEquals(DeviceResetActivity::class.java.name, page())
    }

    @Test
    fun otherTypesHandBackOrOpenTheirPage() {
        val auto = open(ConfigType.AUTO_SCAN).apply { confirm() }
        // AUTO_SCAN hands the password back with result code 101 instead of starting a page.
        assertEquals(101, shadowOf(auto).resultCode)
        assertEquals("pw", shadowOf(auto).resultIntent.getStringExtra("password"))

        open(ConfigType.LIST_SEARCH) { putExtra("uuid", "u1") }.confirm()
        assertEquals("u1", next().getStringExtra("config_uuid"))

        val mesh = open(ConfigType.BLUE_SCAN, ConfigModeEnum.MESH_GW).apply { confirm() }
        assertEquals(101, shadowOf(mesh).resultCode)
        // BLUE_SCAN in MESH_GW mode hands back the token, again with result code 101.
        assertEquals("tok", shadowOf(mesh).resultIntent.getStringExtra("token"))
    }

    @Test
    fun restartIntentsChangeTheFlow() {
        val wrong = open(ConfigType.LIST_DEV, ConfigModeEnum.EZ, RestartType.PASSWORD_ERROR)
        // PASSWORD_ERROR shows the error line and keeps the asked mode, EZ here, while SWITCH
        // below moves an EZ start to AP.
        assertEquals(View.VISIBLE, wrong.findViewById<View>(R.id.tvPasswordError).visibility)
        wrong.confirm()
        assertEquals(ConfigModeEnum.EZ.type, next().getIntExtra("mode", -2))

        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ, RestartType.SWITCH).confirm()
        assertEquals(ConfigModeEnum.AP.type, next().getIntExtra("mode", -2))

        open(ConfigType.LIST_DEV, ConfigModeEnum.EZ, RestartType.H5_RETRY).confirm()
        // H5_RETRY still fetches a token, which the next page receives.
        assertEquals("tok", next().getStringExtra("config_token"))
    }

    @Test
    fun startedPairingAsksTheDeviceStateUnlessTheDeviceAnswered() {
        ConfigConstant.setConfigStarted(true)
        // Set after setUp's linkModes call, which would otherwise replace the bean and this
        // display with it.
        ConfigConstant.getLevelThirdBean().display = LevelThirdBean.Display().apply {
            deviceStates = listOf("Blinks fast" to ConfigModeEnum.EZ, "Blinks slowly" to ConfigModeEnum.AP).map {
                LevelThirdBean.DeviceState().apply { stateDes = it.first; linkMode = it.second.type }
            }
        }
        // withIndex pairs each list position with the page its state's link mode leads to:
        // position 0, Blinks fast, is EZ and opens pairing; position 1, Blinks slowly, is AP and
        // opens the hotspot tip.
        for ((state, target) in listOf(DeviceConfigAndResultActivity::class, WifiHotspotTipActivity::class).withIndex()) {
            open(ConfigType.LIST_DEV).confirm()
            val states = shadowOf(dialog()).view as ListView
            assertEquals("Blinks slowly", states.adapter.getItem(1))
            states.performItemClick(null, state, 0)
            idle()
            assertEquals(target.java.name, page())
        }

        // Calling scanResponse before confirm skips the state list even though pairing has
        // started, and the next page gets the token.
        open(ConfigType.LIST_DEV).apply { DevicePairing.scanResponse() }.confirm()
        assertEquals("tok", next().getStringExtra("config_token"))
    }

    @Test
    fun feedbackResetsInTheCurrentModeAndFinishesWhenAsked() {
        ConfigConstant.setResetNeeded(true)
        wifi("Home", 5180)
        // This run combines 5 GHz, a pending reset and the PASSWORD_ERROR restart in AP mode. The
        // negative button of the dialog shown on confirm restarts pairing in the current mode, AP.
        open(ConfigType.LIST_DEV, ConfigModeEnum.AP, RestartType.PASSWORD_ERROR).confirm()
        dialog().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(ConfigModeEnum.AP.type, next().getIntExtra("mode", -2))

        ConfigConstant.setFinishRequired(true)
        wifi("Home")
        // With a finish required, a normal confirm on 2.4 GHz leaves the page finishing.
        assertTrue(open(ConfigType.LIST_DEV, ConfigModeEnum.EZ).apply { confirm() }.isFinishing)
    }
}
