/*
 * Drives a screen where the user picks a Wi-Fi network and enters its password, then confirms to
 * request a token through the presenter. On attach the fragment registers a callback with the
 * shared Wifi instance, so SSID changes refill the SSID field and its stored password, and
 * connection events reach the subclass hook. Views are looked up from the current view on each
 * access, so they are null whenever the fragment has no view. Subclasses supply a layout
 * containing chooseAndInputWifiView and tvConfirm and implement onConfirm and onWifiConnected.
 * startConfirm turns on loading, and the token success or failure callback turns it off.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.base.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

abstract class WifiChooseFragment<T : BasePresenter> : Fragment(),
    BaseWorkWifiChooseContract.View, PermissionGrantListener {

    /**
     * onConnected calls onWifiConnected only on its first call after wifiConnected was cleared. The
     * confirm click clears it, so the next connection fires again.
     */
    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onSsidChanged(ssid: String) { updateSsid(ssid) }
        override fun onConnected(ssid: String) {
            if (!wifiConnected) {
                onWifiConnected()
            }
            wifiConnected = true
        }
    }

    /**
     * Created in onCreateView with this fragment as its view, so before that startConfirm sends no
     * token request.
     */
    protected var presenter: BaseWorkWifiChooseContract.Presenter? = null
        private set
    private var resumed = false
    protected var started = false
        private set
    /**
     * Guards showNoWifiDialog against stacking dialogs; either dialog button or
     * dismissNoWifiDialog clears it.
     */
    protected var dialogShown = false
    private var dialog: Dialog? = null
    private var wifiConnected = false

    /**
     * Not cached: each read searches the current view, so it is null before onCreateView and after
     * the view is gone.
     */
    private val chooseAndInputWifiView: WifiChooseAndInputPasswordView?
        get() = view?.findViewById(R.id.chooseAndInputWifiView)

    private val tvConfirm: LoadingButton?
        get() = view?.findViewById(R.id.tvConfirm)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The shared Wifi instance is initialised before the callback is added; the callback is
        // removed again in both onDetach and onDestroy.
        Wifi.INSTANCE.init(FragmentExt.contextOf(this))
        Wifi.INSTANCE.addCallback(wifiCallback)
    }

    open fun showLoading() {
        tvConfirm?.setLoading(true)
    }

    open fun hideLoading() {
        tvConfirm?.setLoading(false)
    }

    open fun initWifiState() { updateSsid() }

    /**
     * The default argument reads the current SSID, so a call without a value refreshes from the
     * system. A non-empty SSID with the view present fills the SSID, loads the password stored
     * under the key prefix plus that SSID, locks the SSID field and hides both tips. An SSID of ""
     * shows the no-Wi-Fi tip instead.
     */
    protected open fun updateSsid(ssid: String = Wifi.INSTANCE.getSsid()) {
        if (ssid.isNotEmpty() && chooseAndInputWifiView != null) {
            chooseAndInputWifiView!!.setSsid(ssid)
            val password = KeyValueStore.get("TY_WIFI_PASSWD" + ssid)
            if (password.isNotEmpty()) {
                chooseAndInputWifiView!!.setPassword(password)
            } else {
                chooseAndInputWifiView!!.setPassword("")
            }
            updateConfirmButton()
            setChooseViewEnabled(false)
            setPermissionTipVisible(false)
            chooseAndInputWifiView!!.hideNoWifiTip()
        } else {
            chooseAndInputWifiView?.showNoWifiTip()
            // When not connected, this shows the dialog and unlocks the SSID field for manual
            // entry.
            checkWifiConnected()
        }
    }

    abstract fun onWifiConnected(connected: Boolean = true)

    override fun onDetach() {
        super.onDetach()
        Wifi.INSTANCE.removeCallback(wifiCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is created before inflation so it exists when onViewCreated wires
        // listeners; context!! requires an attached fragment.
        presenter = WorkWifiChoosePresenter(context!!, this)
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The SSID is filled first, then listeners and subclass hooks run, and the confirm button
        // state is computed last so it reflects whatever those steps set.
        initWifiState()
        setupListeners()
        initData()
        initWidget()
        updateConfirmButton()
    }

    override fun onStart() { super.onStart(); started = true }

    /**
     * A check on every resume notices a Wi-Fi change made in system settings while the screen was
     * away.
     */
    override fun onResume() { super.onResume(); checkWifiConnected(); resumed = true }

    override fun onPause() { super.onPause(); resumed = false }

    override fun onStop() { super.onStop(); started = false }

    /**
     * After location permission is granted, the SSID is re-read from the system if the view
     * exists.
     */
    override fun onPermissionGranted() { if (chooseAndInputWifiView != null) updateSsid() }

    override fun setPermissionTipVisible(enabled: Boolean) { chooseAndInputWifiView?.setPermissionTipVisible(enabled) }

    private fun setChooseViewEnabled(enabled: Boolean) { chooseAndInputWifiView?.setSsidEditable(enabled) }

    /**
     * Only a showing dialog is dismissed, and dialogShown is then reset so the next check can show
     * it again.
     */
    override fun dismissNoWifiDialog() { if (dialog?.isShowing == true) { dialog?.dismiss(); dialogShown = false } }

    protected fun openWifiSettings() { Wifi.INSTANCE.openWifiSettings() }

    protected fun startConfirm() { showLoading(); presenter?.requestToken() }

    /**
     * Both views must exist. An SSID of "" disables confirm, and any other value, such as "Home",
     * enables it.
     */
    private fun updateConfirmButton() { tvConfirm!!.isEnabled = !TextUtils.equals(chooseAndInputWifiView!!.getSsid(), "") }

    open fun setupListeners() {
        chooseAndInputWifiView!!.setOnChangeWifiListener { openWifiSettings() }
        chooseAndInputWifiView!!.setOnSsidChangeListener { updateConfirmButton() }
        // Expects the host activity to be a WorkWifiChooseActivity; with any other host this cast
        // throws when tapped.
        chooseAndInputWifiView!!.setOnClickPermissionListener { (activity as WorkWifiChooseActivity<*>).requestLocationPermission() }
        tvConfirm!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            hideSoftInput()
            wifiConnected = false
            onConfirm()
        }
    }

    abstract fun onConfirm()
    open fun onPostInit() {}

    override fun onTokenSuccess(token: String) { hideLoading() }

    /**
     * A null error falls back to a fixed message, so a failure always shows some text.
     */
    override fun onTokenFailure(error: String?) { hideLoading(); AuthErrorHandler.showError(TuyaSdk.getApplication(), error ?: "Get Token Failed") }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null or empty result leaves the current SSID untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val ssid = data?.getStringExtra("Result_Wifi_Choose")
            if (!ssid.isNullOrEmpty()) {
                updateSsid(ssid)
            }
        }
    }

    override fun onDestroy() { Wifi.INSTANCE.removeCallback(wifiCallback); super.onDestroy() }

    /**
     * When connected this does nothing. Otherwise it prompts and makes the SSID editable so it can
     * be typed by hand.
     */
    private fun checkWifiConnected() { if (!Wifi.INSTANCE.isConnected()) { showNoWifiDialog(); setChooseViewEnabled(true) } }

    private fun showNoWifiDialog() {
        if (!dialogShown) {
            // Set before the dialog is built, so any further call returns early until a button or
            // dismissNoWifiDialog clears it.
            dialogShown = true
            dialog = FamilyDialogUtils.a(context, getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_ez_current_no_wifi), getString(R.string.ty_ap_connect_go),
                getString(R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
                    // Either button clears dialogShown, so a later check can prompt again.
                    override fun onConfirmClick() { Wifi.INSTANCE.openWifiSettings(); dialogShown = false }
                    override fun onCancelClick() { dialogShown = false }
                })
        }
    }

    /**
     * Needs an attached activity; the window token comes from the activity's decor view.
     */
    private fun hideSoftInput() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    open fun handleIntent(intent: Intent) {}

    abstract fun getLayoutId(): Int

    open fun initData() {}

    open fun initWidget() {}
}
