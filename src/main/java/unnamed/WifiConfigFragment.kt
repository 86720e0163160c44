/*
 * Collects a Wi-Fi name and password for device network setup and picks the screen or mode that
 * comes next. onNextClick stores the credentials in ConfigConstant and calls goNext, which
 * branches on switchMode, configMode and password length before jumpToNextStep routes by
 * configType. When a token arrives, onTokenReceived starts the matching configuration screen or
 * returns a result, then resets state. restartFlag is shared by the scan callback, onNewIntent and
 * the token handler, and makes the next step restart configuration instead of opening a new
 * screen. A global layout listener rearranges the form while the keyboard is up.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class WifiConfigFragment : BaseConfigFragment<Any>() {

    /**
     * Link mode picked in the device-state chooser; -1 means none was picked, and then the
     * started-config path of onTokenReceived launches nothing.
     */
    private var mDeviceStateConfigMode: Int = -1
    /**
     * Drives most branching in this class, and defaults to LIST_DEV when the "type" argument is
     * absent or of another type. onNewIntent may replace it with one of the failure-feedback
     * types.
     */
    private var configType: WorkWifiChooseActivity.ConfigType = WorkWifiChooseActivity.ConfigType.LIST_DEV
    /**
     * Stays null unless a ConfigModeEnum arrives through the "config_mode" argument or intent
     * extra; a null value changes which branch checkPasswordAndGo takes.
     */
    private var configMode: ConfigModeEnum? = null
    /**
     * Read from arguments, but setupHelpText can also set it to true when the display data has no
     * Wi-Fi icon URL, which then hides the 2.4/5G help.
     */
    private var is5gSupported = false
    /**
     * Set by the scan callback and cleared in onNewIntent and after startConfig in
     * onTokenReceived. While it is true, the next step restarts configuration.
     */
    private var restartFlag = false
    /**
     * Set only in onNewIntent for a SWITCH restart; goNext then opens the reset screen in AP mode
     * instead of the normal path.
     */
    private var switchMode: Boolean = false
    /**
     * Remembers a title taken from the display data, so updateHelpView does not overwrite it with
     * the default title.
     */
    private var wifiTitle = ""
    /**
     * Kept so that onDestroyView can remove the exact listener instance that registerListeners
     * added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Registered with ConfigManager in registerListeners and unregistered in onDestroy. It only
     * raises restartFlag and does not move the flow on.
     */
    private val scanCallback = {
        restartFlag = true
    }

    /**
     * Only acts while configuration has started: scanning is stopped in every configType, but it
     * is started again only for LIST_DEV.
     */
    override fun restartScan() {
        super.restartScan()
        if (ConfigConstant.isConfigStarted()) {
            ConfigManager.getInstance().stopScan()
            if (configType == WorkWifiChooseActivity.ConfigType.LIST_DEV) {
                ConfigManager.getInstance().startScan()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.config_wifi_fragment_ap

    /**
     * Nothing happens when the SSID is empty. Otherwise the password is stored in ConfigConstant
     * and in KeyValueStore under a key built from a fixed prefix plus the SSID, so each network
     * keeps its own saved password.
     */
    override fun onNextClick() {
        val ssid =
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getSsid()
        if (ssid.isNotEmpty()) {
            val pass =
                requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword()
            ConfigConstant.setCurrentSsid(ssid)
            ConfigConstant.setCurrentPass(pass)
            KeyValueStore.put("TY_WIFI_PASSWD" + ssid, pass)
            // When the view says to skip the Wi-Fi check, the 5G test is bypassed completely.
            // Otherwise a 5G SSID on a device without 5G support shows a warning first.
            if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).shouldSkipWifiCheck()) {
                goNext(false)
            } else {
                if (Wifi.is5GWifi(ssid) && !is5gSupported) {
                    show5gWarning()
                } else {
                    goNext(false)
                }
            }
        }
    }

    /**
     * Does nothing while another dialog is up, so repeated taps do not stack warnings. Loading is
     * switched on while the dialog shows and switched off by the dismiss listener.
     */
    private fun show5gWarning() {
        if (!isDialogShowing()) {
            context?.run {
                setLoading(true)
                val dialog = FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                    ResourceUtils.getString(R.string.config_wifi_5g_warn, this),
                    ResourceUtils.getString(R.string.config_wifi_switch, this),
                    ResourceUtils.getString(R.string.config_wifi_continue, this),
                    object : BooleanConfirmAndCancelListener {
                        // The confirm button carries the "switch" label and calls
                        // proceedWithConfig; the cancel button, labelled "continue", keeps the
                        // current network through goNext(false).
                        override fun onConfirm(data: Any?): Boolean {
                            proceedWithConfig()
                            return true
                        }

                        override fun onCancel(data: Any?): Boolean {
                            goNext(false)
                            return true
                        }
                    })
                dialog?.setOnDismissListener {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * setupHelpText has to run first, because it can flip is5gSupported to true. When that
     * happens, the second check hides the help text and icon on the same call.
     */
    override fun updateHelpView() {
        if (configType != WorkWifiChooseActivity.ConfigType.AUTO_SCAN &&
            configType != WorkWifiChooseActivity.ConfigType.LIST_SEARCH &&
            !is5gSupported) {
            setupHelpText()
        }
        
        if (!is5gSupported) {
            requireView().findViewById<TextView>(R.id.tvHelp).visibility = View.VISIBLE
            requireView().findViewById<SimpleDraweeView>(R.id.iv245G).visibility = View.VISIBLE
            // A title already set from the display data is kept; only an empty wifiTitle falls
            // back to the default string.
            if (TextUtils.isEmpty(wifiTitle)) {
                requireView().findViewById<TextView>(R.id.tvTitle)
                    .setText(getString(R.string.config_wifi_ez_fragment_title))
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvHelp).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.iv245G).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.ty_ez_wifi_title))
        }
    }

    /**
     * Starts from the text already in tvHelp, which the display data can replace, then adds the
     * router-help string and makes the appended part clickable.
     */
    private fun setupHelpText() {
        var content = requireView().findViewById<TextView>(R.id.tvHelp).text.toString()
        val thirdBean = ConfigConstant.getLevelThirdBean()
        thirdBean?.let {
            it.display?.let { display ->
                if (TextUtils.isEmpty(display.wifiIconUrl)) {
                    is5gSupported = true
                } else {
                    requireView().findViewById<SimpleDraweeView>(R.id.iv245G).apply {
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    }.let {
                        it.setImageURI(display.wifiIconUrl)
                    }
                }
                if (!TextUtils.isEmpty(display.wifiTitle)) {
                    requireView().findViewById<TextView>(R.id.tvTitle).text = display.wifiTitle
                    wifiTitle = display.wifiTitle
                }
                if (!TextUtils.isEmpty(display.wifiContent)) {
                    content = display.wifiContent
                }
            }
        }
        val helpText = content.plus(" " + getString(R.string.config_wifi_set_router_help))
        // the clickable part starts right after the original help content
        val start = content.length
        // Example: with content of 10 characters and help text of 4, helpText has 15 characters,
        // target adds a trailing space for 16, and the span covers indices 10 to 14, which is the
        // joining space plus the help text. Index 10 is valid only when trim removes nothing from
        // the front of content.
        val target = helpText.trim().toString() + " "
        val sb = SpannableString(target)
        // SPAN_EXCLUSIVE_INCLUSIVE with an end of sb.length - 1 keeps the trailing space outside
        // the clickable area.
        sb.setSpan(
            HelpClickSpan(),
            start,
            sb.length - 1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // LinkMovementMethod is needed for ClickableSpan taps to fire, and the transparent
        // highlight removes the tap flash.
        requireView().findViewById<TextView>(R.id.tvHelp).apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }.text = sb
    }

    /**
     * Draws the link in the primary blue colour without an underline. A tap goes to the presenter,
     * and it is ignored when there is no presenter.
     */
    inner class HelpClickSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(
                ContextHelper.getContext(this@WifiConfigFragment),
                R.color.personal_color_primary_blue
            )
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            getPresenter()?.onRouterHelpClick()
        }
    }

    /**
     * Reads three argument keys: "type", "config_mode" and "is_support_5g". A missing boolean
     * reads as false, so 5G counts as unsupported by default.
     */
    override fun readArguments() {
        super.readArguments()
        val arg = arguments?.getSerializable("type")
        if (arg is WorkWifiChooseActivity.ConfigType) {
            configType = arg
        }
        // Starts scanning here only for LIST_DEV after configuration has started, which matches
        // the rule in restartScan.
        if (configType == WorkWifiChooseActivity.ConfigType.LIST_DEV &&
            ConfigConstant.isConfigStarted()) {
            ConfigManager.getInstance().startScan()
        }
        val configModeTmp = arguments?.getSerializable("config_mode")
        if (configModeTmp is ConfigModeEnum) {
            configMode = configModeTmp
        }
        arguments?.run {
            is5gSupported = getBoolean("is_support_5g")
        }
    }

    /**
     * Does nothing unless isValidState() passes. The order of checks is switchMode first, then QC
     * mode with its length limit, then the password-length checks in checkPasswordAndGo.
     */
    override fun goNext(fromDialog: Boolean) {
        if (isValidState()) {
            if (switchMode) {
                activity?.let {
                    DeviceResetActivity.startWithMode(it, ConfigModeEnum.AP.type)
                }
            } else {
                if (configMode == ConfigModeEnum.QC) {
                    // Example: an SSID of 25 characters or a password of 21 shows the warning.
                    // Only confirm continues; cancel leaves the user on this screen.
                    if (ConfigConstant.getCurrentPass().length > 20 || ConfigConstant.getCurrentSsid().length > 20) {
                        FamilyDialogUtils.showConfirmDialog(
                            activity, getString(R.string.wifi_info_long_title),
                            getString(R.string.wifi_info_long_content),
                            getString(R.string.ty_ez_status_failed_know),
                            object : FamilyDialogUtils.ConfirmAndCancelListener {
                                override fun onConfirmClick() {
                                    jumpToNextStep()
                                }

                                override fun onCancelClick() {

                                }
                            })
                    } else {
                        jumpToNextStep()
                    }
                } else {
                    checkPasswordAndGo()
                }
            }
        }
    }

    /**
     * Applies only to LIST_DEV; every other configType goes straight to jumpToNextStep. An empty
     * or missing link mode list stops the flow without feedback.
     */
    private fun checkPasswordAndGo() {
        if (configType == WorkWifiChooseActivity.ConfigType.LIST_DEV) {
            val linkModeTypes = ConfigConstant.getLevelThirdBean()?.linkModeTypes
            if (linkModeTypes.isNullOrEmpty()) {
                return
            }
            // Over 64 characters shows the too-long dialog, and cancelling it does not continue.
            // Under 59 characters always continues.
            if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword().length >
                64) {
                showPasswordTooLong(false)
            } else {
                // passwords of 59 to 64 characters depend on the supported link modes
                if (
                    requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getPassword().length in
                    59..64
                ) {
                    // Example: a 62-character password with no configMode and link modes [EZ]
                    // shows the dialog that continues on cancel. With [AP] it continues straight
                    // away. With several modes that include AP it opens the reset screen in AP
                    // mode. With several modes and no AP, no branch matches and nothing happens.
                    if (configMode == null) {
                        if (linkModeTypes.size == 1 && linkModeTypes[0] == ConfigModeEnum.EZ.type) {
                            showPasswordTooLong(true)
                        } else if (linkModeTypes.size == 1 && linkModeTypes[0] == ConfigModeEnum.AP.type) {
                            jumpToNextStep()
                        } else if (linkModeTypes.size > 1 && linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                            activity?.let {
                                DeviceResetActivity.startWithMode(it, ConfigModeEnum.AP.type)
                            }
                        }
                    } else if (configMode == ConfigModeEnum.EZ) {
                        // In EZ mode with AP available, the user picks between switching to AP via
                        // the reset screen (confirm) and carrying on in EZ (cancel).
                        if (linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                            activity?.run {
                                FamilyDialogUtils.showConfirmAndCancelDialog(
                                    this,
                                    "",
                                    ResourceUtils.getString(R.string.ty_config_dev_pwd_length_too_long, this),
                                    ResourceUtils.getString(R.string.config_wifi_continue, this),
                                    ResourceUtils.getString(R.string.cancel, this),
                                    object : BooleanConfirmAndCancelListener {
                                        override fun onConfirm(data: Any?): Boolean {
                                            DeviceResetActivity.startWithMode(
                                                this@run,
                                                ConfigModeEnum.AP.type
                                            )
                                            return true
                                        }

                                        override fun onCancel(data: Any?): Boolean {
                                            jumpToNextStep()
                                            return true
                                        }
                                    })
                            }
                        } else {
                            showPasswordTooLong(true)
                        }
                    } else {
                        jumpToNextStep()
                    }
                } else {
                    jumpToNextStep()
                }
            }
        } else {
            jumpToNextStep()
        }
    }

    /**
     * Confirm calls proceedWithConfig. Cancel moves on to jumpToNextStep only when goEzWhenCancel
     * is true; otherwise it just closes the dialog.
     */
    private fun showPasswordTooLong(goEzWhenCancel: Boolean) {
        activity?.run {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "",
                ResourceUtils.getString(R.string.ty_config_dev_pwd_length_over_tip, this),
                ResourceUtils.getString(R.string.config_wifi_continue, this),
                ResourceUtils.getString(R.string.cancel, this),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        proceedWithConfig()
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        if (goEzWhenCancel) {
                            jumpToNextStep()
                        }
                        return true
                    }
                })
        }
    }

    /**
     * The listener goes on the activity's content view, so it has to be removed explicitly in
     * onDestroyView. It runs on every layout pass and re-evaluates keyboard visibility each time.
     */
    override fun registerListeners() {
        super.registerListeners()

        activity?.run {
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    var keyboardVisibility = false
                    // Without 5G support, the icon and help text are hidden while the keyboard is
                    // up so the form has room. With 5G support they stay hidden and only the
                    // visibility flag is computed.
                    if (!is5gSupported) {
                        if (isKeyboardVisible(rootView)) {
                            keyboardVisibility = true
                            findViewById<SimpleDraweeView>(R.id.iv245G)?.run {
                                visibility = View.GONE
                            }
                            findViewById<TextView>(R.id.tvHelp)?.run {
                                visibility = View.GONE
                            }
                        } else {
                            findViewById<SimpleDraweeView>(R.id.iv245G)?.run {
                                visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tvHelp)?.run {
                                visibility = View.VISIBLE
                            }
                        }
                    } else {
                        keyboardVisibility = isKeyboardVisible(rootView)
                    }
                    // Called on every layout pass, even when visibility has not changed, so the
                    // constraints always match the current keyboard state.
                    adjustConstraints(keyboardVisibility, applicationContext)
                }
            }.also { layoutListener = it })
        }
        ConfigManager.getInstance().registerScanResponse(scanCallback)
    }

    // the keyboard counts as shown when it covers more than 100dp of the root view
    private fun isKeyboardVisible(rootView: View): Boolean {
        // Example: at a density of 3.0 the threshold is 300 px, so a root bottom of 2000 with a
        // visible frame bottom of 1200 gives 800 and counts as the keyboard showing.
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val density = rootView.resources.displayMetrics.density
        return rootView.bottom - r.bottom > 100 * density
    }

    /**
     * Returns early when the fragment has no view, because the listener can fire after the view is
     * gone. Top and bottom constraints are cleared first so that constraints from the previous
     * state do not stay combined with the new ones.
     */
    private fun adjustConstraints(isKeyBoardShow: Boolean, context: Context) {
        val constraintLayout =
            view?.findViewById<ConstraintLayout>(R.id.constraint_parent)
                ?: return
        ConstraintSetHelper(constraintLayout).edit().apply {
            clear(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ConstraintSet.TOP)
            clear(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ConstraintSet.BOTTOM)
            clear(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, ConstraintSet.TOP)
            clear(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, ConstraintSet.BOTTOM)
            when {
                // Keyboard up: the input goes 30dp under the title and the button 30dp under the
                // input. Without 5G support, the input sits under the band image instead.
                // Otherwise the button is pinned 48dp above the parent's bottom.
                isKeyBoardShow -> {
                    connectTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, requireView().findViewById<TextView>(R.id.tvTitle).id)
                    setTopMargin(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ResourceUtils.dpToPx(30, context))
                    connectTop(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id)
                    setTopMargin(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, ResourceUtils.dpToPx(30, context))
                }
                !is5gSupported -> {
                    connectTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, requireView().findViewById<SimpleDraweeView>(R.id.iv245G).id)
                    setTopMargin(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ResourceUtils.dpToPx(30, context))
                    connectTop(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id)
                    setTopMargin(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, ResourceUtils.dpToPx(30, context))
                }
                else -> {
                    connectTop(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, requireView().findViewById<TextView>(R.id.tvTitle).id)
                    setTopMargin(requireView().findViewById<LinearLayout>(R.id.wifiInputLayout).id, ResourceUtils.dpToPx(30, context))
                    connectBottom(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, requireView().findViewById<ConstraintLayout>(R.id.constraint_parent).id)
                    setBottomMargin(requireView().findViewById<LoadingButton>(R.id.tvConfirm).id, ResourceUtils.dpToPx(48, context))
                }
            }
            apply()
        }
    }

    /**
     * A ConfigModeEnum in "config_mode" replaces configMode, and a value of another type leaves it
     * unchanged. Scanning restarts when configuration has started.
     */
    override fun onNewIntent(intent: Intent) {
        ((intent.getSerializableExtra("config_mode") as? ConfigModeEnum)?.run {
            configMode = this@run
        })

        if (ConfigConstant.isConfigStarted()) {
            ConfigManager.getInstance().startScan()
        }
        // Any RestartType clears restartFlag. PASSWORD_ERROR also marks the password field, SWITCH
        // sets switchMode, and H5_RETRY selects the old failure-feedback type while every other
        // restart selects the new one.
        intent.getSerializableExtra("restart_type")?.let {
            if (it is WorkWifiChooseActivity.RestartType) {
                restartFlag = false
                if (it == WorkWifiChooseActivity.RestartType.PASSWORD_ERROR) {
                    requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).showPasswordError()
                }
                switchMode = it == WorkWifiChooseActivity.RestartType.SWITCH
                configType = if (it == WorkWifiChooseActivity.RestartType.H5_RETRY)
                    WorkWifiChooseActivity.ConfigType.FAILURE_FEEDBACK_OLD
                else
                    WorkWifiChooseActivity.ConfigType.FAILURE_FEEDBACK_NEW
            }
        }
    }

    /**
     * Public entry point for the dialogs and checks above. It routes by configType, and
     * restartFlag takes priority in both the LIST_DEV and new failure-feedback branches.
     */
    fun jumpToNextStep() {
        if (configType == WorkWifiChooseActivity.ConfigType.LIST_DEV) {
            if (ConfigConstant.isConfigStarted()) {
                if (restartFlag) {
                    restartConfig()
                } else {
                    if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).shouldSkipWifiCheck()) {
                        showDeviceStatusChooser()
                    } else {
                        // These no-argument checks do not take the SSID. Without 5G support, the
                        // reset screen opens in AP mode when the device lists AP, and in EZ mode
                        // otherwise.
                        if (Wifi.is5GWifi() || Wifi.isIncompatibleWifi()) {
                            if (!is5gSupported) {
                                val levelThirdBean = ConfigConstant.getLevelThirdBean()
                                if (levelThirdBean.linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                                    DeviceResetActivity.startWithMode(context, ConfigModeEnum.AP.type)
                                } else {
                                    DeviceResetActivity.startWithMode(context, ConfigModeEnum.EZ.type)
                                }
                            } else {
                                showDeviceStatusChooser()
                            }
                        } else {
                            showDeviceStatusChooser()
                        }
                    }
                }
            } else {
                restartConfig()
            }
        } else if (configType == WorkWifiChooseActivity.ConfigType.AUTO_SCAN) {
            // Auto-scan returns the SSID and password to the caller with result code 101 and
            // closes the activity, so no token is requested here.
            val intent = Intent()
            intent.putExtra("ssid", ConfigConstant.getCurrentSsid())
            intent.putExtra("password", ConfigConstant.getCurrentPass())
            activity?.setResult(101, intent)
            activity?.finish()
        } else if (configType == WorkWifiChooseActivity.ConfigType.FAILURE_FEEDBACK_NEW) {
            if (restartFlag) {
                restartConfig()
            } else {
                // When a reset is needed, the reset screen opens with the current mode's type, or
                // EZ when configMode is null. The later checks follow the same band rules as the
                // LIST_DEV branch.
                if (ConfigConstant.isResetNeeded()) {
                    DeviceResetActivity.startWithMode(
                        context,
                        configMode?.type ?: ConfigModeEnum.EZ.type
                    )
                } else {
                    if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).shouldSkipWifiCheck()) {
                        DeviceResetActivity.startWithMode(context, ConfigModeEnum.EZ.type)
                    } else {
                        if (Wifi.is5GWifi() || Wifi.isIncompatibleWifi()) {
                            if (!is5gSupported) {
                                val levelThirdBean = ConfigConstant.getLevelThirdBean()
                                if (levelThirdBean.linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                                    DeviceResetActivity.startWithMode(context, ConfigModeEnum.AP.type)
                                } else {
                                    DeviceResetActivity.startWithMode(context, ConfigModeEnum.EZ.type)
                                }
                            } else {
                                DeviceResetActivity.startWithMode(context, configMode?.type ?: ConfigModeEnum.EZ.type)
                            }
                        } else {
                            DeviceResetActivity.startWithMode(context, configMode?.type ?: ConfigModeEnum.EZ.type)
                        }
                    }
                }
            }
        } else {
            // Any other configType, such as LIST_SEARCH, BLUE_SCAN or the old failure feedback,
            // shows the loading dialog and restarts configuration. onTokenReceived dismisses that
            // dialog.
            LoadingDialogUtils.show(context)
            restartConfig()
        }
    }

    /**
     * With no device states in the display data, the reset screen opens directly. Otherwise the
     * user picks a state, and its link mode is stored for onTokenReceived before configuration
     * restarts; cancelling opens the reset screen.
     */
    private fun showDeviceStatusChooser() {
        val thirdBean = ConfigConstant.getLevelThirdBean()
        val states = thirdBean.display.deviceStates
        if (states.isNullOrEmpty()) {
            DeviceResetActivity.start(context)
            return
        }
        val size = states.size
        val title = getString(R.string.tx_status_content)
        val message = ""
        // The dialog labels come from each state's stateDes in list order, so the index returned
        // by onChoose maps back to the same entry in states.
        val items = arrayOfNulls<String>(size)
        for (i in 0 until size) {
            items[i] = states[i].stateDes
        }
        FamilyDialogUtils.showSingleChooseDialog(
            context, title, message, items, getString(R.string.tx_status_block),
            Color.parseColor("#4A90E2"), 13.0f,
            object : FamilyDialogUtils.SingleChooseListener {
                override fun onChoose(which: Int) {
                    mDeviceStateConfigMode = states[which].linkMode
                    restartConfig()
                }

                override fun onCancelClick() {
                    DeviceResetActivity.start(context)
                }
            })
    }

    /**
     * Dismisses the loading dialog first, then starts the screen for the current configType and
     * mode with the stored SSID, password and this token.
     */
    override fun onTokenReceived(token: String) {
        LoadingDialogUtils.dismiss()

        if (configType == WorkWifiChooseActivity.ConfigType.LIST_DEV) {
            if (ConfigConstant.isConfigStarted()) {
                if (restartFlag) {
                    // A pending restart calls startConfig directly and clears the flag. Otherwise
                    // the link mode picked in the chooser decides: AP opens the hotspot tip, any
                    // other mode opens config-and-result with that mode.
                    ConfigManager.getInstance().startConfig(activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token)
                    restartFlag = false
                } else {
                    if (mDeviceStateConfigMode != -1) {
                        if (mDeviceStateConfigMode == ConfigModeEnum.AP.type) {
                            WifiHotspotTipActivity.start(activity, token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                        } else {
                            DeviceConfigAndResultActivity.start(activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, deviceConfigMode = ConfigModeEnum.getFromType(mDeviceStateConfigMode))
                        }
                    }
                }
            } else {
                // Before configuration has started, configMode decides: AP opens the hotspot tip,
                // EZ the config-and-result screen, QC the camera configuration, and null or any
                // other mode opens nothing.
                configMode?.run {
                    if (this == ConfigModeEnum.AP) {
                        WifiHotspotTipActivity.start(activity, token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                    } else if (configMode == ConfigModeEnum.EZ) {
                        DeviceConfigAndResultActivity.start(
                            activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token,
                            deviceConfigMode = configMode!!
                        )
                    } else if (configMode == ConfigModeEnum.QC) {
                        DeviceCameraConfigActivity.start(activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token)
                    }
                }
            }
        } else if (configType == WorkWifiChooseActivity.ConfigType.LIST_SEARCH) {
            // Without a "uuid" argument this returns at once, which also skips resetConfigState
            // and the finish check at the end.
            val uuid = arguments?.getString("uuid") ?: return
            DeviceConfigAndResultActivity.start(
                activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token,
                uuid, deviceConfigMode = ConfigModeEnum.BLE_WIFI
            )
            restartFlag = false
        } else if (configType == WorkWifiChooseActivity.ConfigType.BLUE_SCAN) {
            if (configMode == ConfigModeEnum.BLE_WIFI) {
                val uuid = arguments?.getString("uuid") ?: return
                DeviceConfigAndResultActivity.start(
                    activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token,
                    uuid, deviceConfigMode = ConfigModeEnum.BLE_WIFI
                )
            } else if (configMode == ConfigModeEnum.MESH_GW) {
                // Mesh gateway returns the SSID, password and token to the caller with result code
                // 101 instead of opening a screen.
                val intent = Intent()
                intent.putExtra("ssid", ConfigConstant.getCurrentSsid())
                intent.putExtra("password", ConfigConstant.getCurrentPass())
                intent.putExtra("token", token)
                activity?.setResult(101, intent)
                activity?.finish()
            }
        } else if (configType == WorkWifiChooseActivity.ConfigType.FAILURE_FEEDBACK_OLD) {
            if (restartFlag) {
                ConfigManager.getInstance().startConfig(activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token)
                restartFlag = false
            } else {
                configMode?.run {
                    if (this == ConfigModeEnum.AP) {
                        WifiHotspotTipActivity.start(activity, token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                    } else if (configMode == ConfigModeEnum.EZ) {
                        DeviceConfigAndResultActivity.start(
                            activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token,
                            deviceConfigMode = configMode!!
                        )
                    }
                }
            }
        }

        // Runs after every branch that does not return early. The activity is then finished only
        // when ConfigConstant asks for it.
        resetConfigState()
        if (ConfigConstant.isFinishRequired()) {
            activity?.finish()
        }
    }

    /**
     * Removes the scan callback so it cannot change restartFlag after destruction, and stops any
     * scan started by this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        ConfigManager.getInstance().unregisterScanResponse(scanCallback)
        ConfigManager.getInstance().stopScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout listener sits on the activity's view tree, which outlives this view.
        activity?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

}
