package unnamed

import android.content.Intent
import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * The Wi-Fi step's pairing rules, joined to the Wi-Fi form: confirm is the next click, and the token
 * (asked for by restartConfig) arrives in onTokenReceived.
 */
abstract class BaseConfigFragment<T> : WifiChooseFragment<BasePresenter>() {

    /**
     * A confirm in the Wi-Fi form goes through the subclass's next-click handling.
     */
    override fun onConfirm() { onNextClick() }

    abstract fun onNextClick()

    abstract fun goNext(fromDialog: Boolean)

    /**
     * The parent's handling runs first, then the subclass hook.
     */
    override fun onTokenSuccess(token: String) { super.onTokenSuccess(token); onTokenReceived(token) }

    open fun onTokenReceived(token: String) {}

    /**
     * The parent's listeners are set up before the subclass registers its own.
     */
    override fun setupListeners() { super.setupListeners(); registerListeners() }

    open fun registerListeners() {}

    override fun handleIntent(intent: Intent) { onNewIntent(intent) }

    open fun onNewIntent(intent: Intent) {}

    override fun initData() { readArguments() }

    open fun readArguments() {}

    override fun initWidget() { updateHelpView() }

    open fun updateHelpView() {}

    /**
     * Any Wi-Fi change, whether connected or not, restarts the scan.
     */
    override fun onWifiConnected(connected: Boolean) { restartScan() }

    open fun restartScan() {}

    fun restartConfig() { startConfirm() }

    /**
     * Goes on with pairing past a warning: asks for the token.
     */
    fun proceedWithConfig() { restartConfig() }

    fun isDialogShowing(): Boolean = dialogShown

    fun setLoading(loading: Boolean) { if (loading) showLoading() else hideLoading() }

    /**
     * False once the fragment is detached, or its activity is finishing or gone.
     */
    fun isValidState(): Boolean = isAdded && activity?.isFinishing == false

    fun resetConfigState() { setLoading(false) }

    @JvmName("getConfigPresenter")
    fun getPresenter(): WorkWifiChoosePresenter? = presenter as? WorkWifiChoosePresenter
}
