/*
 * Drives the device-pairing progress screen. It reads Wi-Fi credentials, token, ids and mode from
 * the arguments and hands them to ConfigProgressPresenter. It then turns the presenter's callbacks
 * back into progress text, step changes, image swaps, failure screens and dialogs. The presenter
 * is created and started in initPresenter, so configuration begins before the views are set up. A
 * single-thread executor runs a self-repeating task that alternates two tip lines, and onDestroy
 * stops the presenter and shuts that executor down. Delayed UI actions are posted on the
 * fragment's root view and are dropped when there is no view.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.viewutil.StepGroup
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.android.synthetic.main.config_fragment_progress.*
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Open, with startConfig and stopPresenter also open, so a subclass can replace how configuration
 * is started or stopped.
 */
open class ConfigProgressFragment : BasePresenterFragment<ConfigProgressPresenter>(), ConfigProgressContract.View {

    companion object {
        /**
         * Shared by every instance, so it must not be mutated per screen.
         */
        val stepGroups: ArrayList<StepGroup.StepData> = arrayListOf(
                StepGroup.StepData(R.drawable.config_progress_step1, R.string.config_progress_step1),
                StepGroup.StepData(R.drawable.config_progress_step2, R.string.config_progress_step2),
                StepGroup.StepData(R.drawable.config_progress_step3, R.string.config_progress_step3)
        )

        /**
         * The bundle is used as-is for the arguments, so it must carry the keys startConfig reads,
         * config_mode above all.
         */
        fun newInstance(bundle: Bundle?): ConfigProgressFragment {
            val fragment = ConfigProgressFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One worker, an unbounded queue and no keep-alive mean queued tasks run strictly one after
     * another. The tip loop is the only task, and it re-queues itself at the end of each cycle.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), ThreadPoolExecutor.DiscardOldestPolicy())

    override fun getLayoutId(): Int = R.layout.config_fragment_progress

    /**
     * startConfig does nothing while presenter is null, so it is called only after the presenter
     * is set. context!! throws if the fragment is not attached.
     */
    override fun initPresenter() {
        setPresenter(ConfigProgressPresenter(context!!, this))
        startConfig()
    }

    open fun startConfig() {
        presenter?.run {
            arguments?.run {
                val ssid = getString("wifi_ssid")
                val pass = getString("wifi_pass")
                val token = getString("config_token")
                val uuid = getString("config_uuid")
                val gwId = getString("config_gwid")
                // The cast to a non-null enum throws when config_mode is missing, so every caller
                // must put a mode in the arguments.
                val mode = getSerializable("config_mode") as ConfigModeEnum
                val gwInfo = getParcelable<HgwBean>("config_gwinfo")
                val meshInfo = getString("config_mesh_info")
                // Each branch calls the presenter only when the arguments that mode needs are
                // non-empty; otherwise nothing starts. For example, BLE with uuid "a1" calls
                // startConfig(uuid = "a1", mode = BLE), while BLE with an empty uuid does nothing.
                when (mode) {
                    ConfigModeEnum.EZ, ConfigModeEnum.AP, ConfigModeEnum.QC -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            startConfig(
                                    ssid = ssid,
                                    pass = pass,
                                    token = token,
                                    mode = mode
                            )
                        }
                    }
                    ConfigModeEnum.BLE -> {
                        if (!uuid.isNullOrEmpty()) {
                            startConfig(
                                    uuid = uuid,
                                    mode = mode
                            )
                        }
                    }
                    ConfigModeEnum.BLE_WIFI -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty() && !uuid.isNullOrEmpty()) {
                            startConfig(
                                    ssid = ssid,
                                    pass = pass,
                                    token = token,
                                    uuid = uuid,
                                    mode = mode
                            )
                        }
                    }
                    ConfigModeEnum.ZIGSUB,
                    ConfigModeEnum.SUB433 -> {
                        if (!gwId.isNullOrEmpty()) {
                            startConfig(
                                    gwId = gwId,
                                    mode = mode
                            )
                        }
                    }
                    // WN is guarded only by the gateway info; the token is forwarded even when it
                    // is null.
                    ConfigModeEnum.WN -> {
                        gwInfo?.run {
                            startConfig(
                                    token = token,
                                    gwInfo = gwInfo,
                                    mode = mode
                            )
                        }
                    }
                    // Same checks as EZ/AP/QC, but the mesh info string is forwarded as well and
                    // may be null.
                    ConfigModeEnum.MESH_GW -> {
                        if (!ssid.isNullOrEmpty() && !token.isNullOrEmpty()) {
                            startConfig(
                                    ssid = ssid,
                                    pass = pass,
                                    token = token,
                                    meshInfo = meshInfo,
                                    mode = mode
                            )
                        }
                    }
                    ConfigModeEnum.QRCODE -> {
                        if (!uuid.isNullOrEmpty()) {
                            startConfig(
                                    uuid = uuid,
                                    mode = mode
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Does nothing before initPresenter has set a presenter.
     */
    open fun stopPresenter() {
        presenter?.run {
            stop()
        }
    }

    override fun initViews() {
        // The first tip swap starts after 3000 ms. That matches one tip period of a 250 ms
        // animation plus a 2750 ms pause, so the first tip stays up as long as later ones.
        postDelayedAction({
            runTipAnimation()
        }, 3_000L)
        mainImage.setImageAndStart(R.drawable.config_progress_image_top1)
        // The step data is applied on the first global layout, once stepGroup has been measured.
        // The listener then removes itself, so this happens only once.
        stepGroup.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                stepGroup.setStepData(stepGroups)
                stepGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Appends a percent sign, e.g. 45 becomes "45%"; skipped when the view is already gone.
     */
    override fun updateProgress(progress: Long) {
        tvProgress?.run {
            text = "$progress%"
        }
    }

    /**
     * Step 1 is applied at once, while the later stages below are posted with a delay.
     */
    override fun showSuccess() {
        setStep(1)
        animateImage(R.drawable.config_progress_image_top2)
    }

    /**
     * After 1000 ms this sets step 3 and swaps in the third image.
     */
    override fun showDelayed() {
        postDelayedAction({
            setStep(3)
            animateImage(R.drawable.config_progress_image_top3)
        }, 1_000L)
    }

    /**
     * After 1500 ms this sets step 5, re-runs the third image and reports completion. Only a
     * DeviceConfigAndResultActivity or DeviceQRCodeConfigActivity host is notified; any other host
     * gets nothing.
     */
    override fun showFinishing() {
        postDelayedAction({
            setStep(5)
            animateImage(R.drawable.config_progress_image_top3)
            (activity as? DeviceConfigAndResultActivity)?.onConfigFinished()
            (activity as? DeviceQRCodeConfigActivity)?.onConfigFinished()
        }, 1_500L)
    }

    /**
     * Opens the failure screen of type OTHER with the error code, then finishes the host so this
     * progress screen does not remain behind it.
     */
    override fun onConfigError(errorCode: ConfigErrorCode) {
        BleWifiOrAPConfigFailureActivity.launch(context, BleWifiOrAPConfigFailureActivity.FailureType.OTHER, errorCode)
        activity?.finish()
    }

    /**
     * Same flow as onConfigError, but with the NOT_FOUND_ROUTER failure type.
     */
    override fun onRouterNotFound(errorCode: ConfigErrorCode) {
        BleWifiOrAPConfigFailureActivity.launch(context, BleWifiOrAPConfigFailureActivity.FailureType.NOT_FOUND_ROUTER, errorCode)
        activity?.finish()
    }

    /**
     * Only confirm acts, closing the host; cancel leaves the screen as it is.
     */
    override fun showErrorMessage(errorMsg: String) {
        FamilyDialogUtils.showConfirmDialog(activity, "", errorMsg, getString(R.string.got_it), object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                activity?.finish()
            }

            override fun onCancelClick() {}
        })
    }

    /**
     * Confirm opens ConfigAllDMSActivity and closes the host; cancel fetches the FAQ domain and
     * shows help.
     */
    override fun showFailureDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, getString(R.string.ty_simple_confirm_title), getString(R.string.ty_ez_status_failed_android), getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), false, object : BooleanConfirmAndCancelListener {
            override fun onConfirm(value: Any?): Boolean {
                activity?.run {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, hence the flag in the else branch.
                    if (this is Activity) {
                        startActivity(Intent(this, ConfigAllDMSActivity::class.java))
                    } else {
                        val intent = Intent(this, ConfigAllDMSActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
                activity?.finish()
                return true
            }

            override fun onCancel(value: Any?): Boolean {
                loadFaqDomain()
                return false
            }
        })
    }

    /**
     * Same buttons and actions as showFailureDialog, with the Bluetooth failure texts.
     */
    override fun showBluetoothFailure() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, getString(R.string.bluetooth_on_failure), getString(R.string.bluetooth_on_failure_ex), getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), false, object : BooleanConfirmAndCancelListener {
            override fun onConfirm(value: Any?): Boolean {
                activity?.run {
                    if (this is Activity) {
                        startActivity(Intent(this, ConfigAllDMSActivity::class.java))
                    } else {
                        val intent = Intent(this, ConfigAllDMSActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
                activity?.finish()
                return true
            }

            override fun onCancel(value: Any?): Boolean {
                loadFaqDomain()
                return false
            }
        })
    }

    /**
     * Only a DeviceQRCodeConfigActivity host is told of the failure; other hosts get nothing.
     */
    override fun onQrCodeFailure() {
        (activity as? DeviceQRCodeConfigActivity)?.onConfigFailed()
    }

    /**
     * Routes to showConfigFailure with the EZ mode type; onApConfig does the same with the AP
     * type.
     */
    override fun onEzConfig(first: String?, second: String?) {
        showConfigFailure(ConfigModeEnum.EZ.type, first, second)
    }

    override fun onApConfig(first: String?, second: String?) {
        showConfigFailure(ConfigModeEnum.AP.type, first, second)
    }

    /**
     * Both buttons close the host. The inflated layout carries the tips, and the title and retry
     * text come from resources.
     */
    override fun showFailureTips() {
        FamilyDialogUtils.showCustomViewDialog(activity, getString(R.string.config_failure_title), "", LayoutInflater.from(activity).inflate(R.layout.config_failure_tips_layout, null), "", getString(R.string.config_failure_try_again), object : BooleanConfirmAndCancelListener {
            override fun onConfirm(value: Any?): Boolean {
                activity?.finish()
                return true
            }

            override fun onCancel(value: Any?): Boolean {
                activity?.finish()
                return false
            }
        })
    }

    /**
     * Passes second before first to ConfigFailureActivity.launch, so onEzConfig(a, b) launches
     * with b then a; the host is then finished.
     */
    private fun showConfigFailure(type: Int, first: String?, second: String?) {
        ConfigFailureActivity.launch(activity, type, second, first)
        activity?.finish()
    }

    override fun showFailureIcon() {
        if (activity != null) {
            // Confirm ("got it") closes; cancel (help) opens help.
            FamilyDialogUtils.showCustomViewDialog(activity, "", "", LayoutInflater.from(activity).inflate(R.layout.config_failure_icon_layout, null), getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), object : BooleanConfirmAndCancelListener {
                override fun onConfirm(value: Any?): Boolean {
                    activity?.finish()
                    return true
                }

                override fun onCancel(value: Any?): Boolean {
                    // Uses the FAQ address stored under common_config_faq instead of querying it
                    // as loadFaqDomain does.
                    showHelpDialog(PreferencesUtil.getString("common_config_faq"))
                    return false
                }
            })
        }
    }

    /**
     * Shows a loading indicator and asks the user API for the domain with biz code faq and key
     * mesh4. Both callbacks hide the indicator before showing help or the error.
     */
    private fun loadFaqDomain() {
        HomeUtils.showLoading(activity)
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(
                "faq",
                "mesh4",
                object : IQurryDomainCallback {
                    override fun onSuccess(domain: String) {
                        HomeUtils.hideLoading()
                        showHelpDialog(domain)
                    }

                    override fun onError(code: String, error: String) {
                        HomeUtils.hideLoading()
                        AuthErrorHandler.showError(activity, error)
                    }
                }
        )
    }

    /**
     * Opens the help view for the given FAQ address, titled with the help string.
     */
    private fun showHelpDialog(faq: String) {
        HelpDialogUtils.showHelp(activity, faq, getString(R.string.ty_ez_help))
    }

    /**
     * shutdownNow interrupts the tip task's await or sleep. The InterruptedException lands in its
     * empty catch, so the loop ends without re-queuing.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.run {
            onDestroy()
        }
        executor.shutdownNow()
    }

    /**
     * Moves the image up by half its height while fading it out over 250 ms; a 300 px image goes
     * to -150. ImageAnimatorListener then swaps in imageRes, and cancelling first stops any fade
     * still running from an earlier call.
     */
    private fun animateImage(imageRes: Int) {
        mainImage?.run {
            animate().cancel()
            animate().translationY(-(height.toFloat() / 2))
                    .alpha(0f)
                    .setDuration(250L)
                    .setListener(ImageAnimatorListener(this, imageRes))
                    .start()
        }
    }

    /**
     * Ignored when stepGroup is null.
     */
    private fun setStep(step: Int) {
        stepGroup?.run {
            setCurrentStep(step)
        }
    }

    // Swaps the two tips back and forth until the executor is shut down.
    private fun runTipAnimation() {
        val tipSwapTask = object : Runnable {

            override fun run() {
                try {
                    // Counts two ends, one per tip view, so await returns only after both
                    // animations of this half have finished.
                    var countDownLatch = CountDownLatch(2)
                    // View animations are started on the main thread, while this task waits and
                    // sleeps on the executor thread.
                    MainThreadUtils.runOnMainThread {
                        tvTip1?.run {
                            animate()?.run {
                                setDuration(250L)
                                translationYBy(-(tvTip1.height.toFloat()))
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        countDownLatch.countDown()
                                    }
                                })
                                // Tip1 fades out while tip2 fades in, each shifting up by its own
                                // height.
                                alpha(0f)
                                start()
                            }
                        }
                        tvTip2?.run {
                            animate()?.run {
                                setDuration(250L)
                                translationYBy(-(tvTip2.height.toFloat()))
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        countDownLatch.countDown()
                                    }
                                })
                                alpha(1f)
                                start()
                            }
                        }
                    }
                    countDownLatch.await()
                    // A fresh latch for the second half. The lambdas below read the variable when
                    // they run, so they count down this new latch.
                    countDownLatch = CountDownLatch(2)
                    MainThreadUtils.runOnMainThread {
                        tvTip1?.run {
                            // Puts tip1 one height below its rest position so it can slide back up
                            // to 0.
                            setTranslationY(tvTip1?.height?.toFloat() ?: 0f)
                        }
                    }
                    // A 250 ms animation plus this 2750 ms pause keeps each tip on screen for
                    // about 3 s.
                    Thread.sleep(2750L)
                    MainThreadUtils.runOnMainThread {
                        tvTip1?.run {
                            animate()?.run {
                                setDuration(250L)
                                translationYBy(-(tvTip1.height.toFloat()))
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        countDownLatch.countDown()
                                    }
                                })
                                alpha(1f)
                                start()
                            }
                        }
                        tvTip2?.run {
                            animate()?.run {
                                setDuration(250L)
                                translationYBy(-(tvTip2.height.toFloat()))
                                setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        countDownLatch.countDown()
                                    }
                                })
                                alpha(0f)
                                start()
                            }
                        }
                    }
                    countDownLatch.await()
                    MainThreadUtils.runOnMainThread {
                        tvTip2?.run {
                            // Resetting tip2 makes every cycle start from the same offsets: tip1
                            // goes 0 to -h to +h to 0, and tip2 goes 0 to -h to -2h to 0.
                            setTranslationY(0f)
                        }
                    }
                    Thread.sleep(2750L)
                    // Re-queues itself for the next cycle unless onDestroy has already shut the
                    // executor down.
                    if (!executor.isShutdown) {
                        executor.execute(this)
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }

        executor.execute(tipSwapTask)
    }

    /**
     * Posts on the fragment's root view; if that view does not exist yet or any more, the action
     * is dropped.
     */
    private fun postDelayedAction(function: () -> Unit, delay: Long) {
        view?.run {
            postDelayed(function, delay)
        }
    }
}
