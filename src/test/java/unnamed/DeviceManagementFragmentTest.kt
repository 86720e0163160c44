/*
 * Runs DeviceManagementActivity over a home built in setUp and checks the device list, selection,
 * removal, grid styling, drag reordering and the save prompt on back. setUp marks home 1 as
 * current and adds four devices, one of them shared. The list shows only the user's own devices,
 * highest displayOrder first. Extension helpers read the RecyclerView's rows, names and
 * checkboxes, and every start or click idles the looper for a second so posted work and replies
 * complete. Business is primed with answers or failures for the presenter's remove and save APIs,
 * and its recorded requests show what was sent.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.network.Business
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.DeviceBean
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.homepage.api.AbsHomepageService
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity.Companion.EXTRA_DISPLAY_STYLE
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity.Companion.EXTRA_SELECTED_ID
import com.tuya.smart.homepage.view.bean.Style
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceManagementFragmentTest {

    @Before
    fun setUp() {
        Business.reset()
        TuyaHomeSdk.reset()
        KeyValueStore.put(AppContextHolder.KEY_CURRENT_HOME, "1")
        // Orders 3, 9, 7 and 5. Leaving out the shared s, the list reads b (9), c (5), a (3).
        home(device("a", 3), device("b", 9), device("s", 7).apply { isShared = true }, device("c", 5))
    }

    private fun device(id: String, order: Int) = DeviceBean().apply { devId = id; name = id; displayOrder = order }

    private fun home(vararg devices: DeviceBean) =
            TuyaHomeSdk.addHome(HomeBean().apply { homeId = 1; deviceList = devices.toList() })

    private fun start(selected: String? = null, style: Int = 0): DeviceManagementActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceManagementActivity::class.java)
                .putExtra(EXTRA_DISPLAY_STYLE, style)
        selected?.let { intent.putExtra(EXTRA_SELECTED_ID, it) }
        return Robolectric.buildActivity(DeviceManagementActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Advances one second of clock rather than only running pending tasks, so delayed work runs
     * too.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

    private val DeviceManagementActivity.list get() = findViewById<RecyclerView>(R.id.rlDragRecyclerView)
    private val DeviceManagementActivity.remove get() = findViewById<View>(R.id.tvRemoveDevices)
    private fun DeviceManagementActivity.rows() = (0 until list.childCount).map { list.getChildAt(it) }
    private fun DeviceManagementActivity.names() = rows().map { it.findViewById<TextView>(R.id.tvDeviceName).text }
    private fun DeviceManagementActivity.checked() = rows().map { it.findViewById<CheckBox>(R.id.cbDeviceSelected).isChecked }
    private fun DeviceManagementActivity.click(row: Int) = rows()[row].performClick().also { idle() }

    @Test
    fun listsOwnDevicesHighestOrderFirstWithThePreselectedOneChecked() {
        val activity = start(selected = "c")
        // The preselected id c is checked, which alone is enough to enable removal. The edit tip
        // is visible.
        assertEquals(listOf("b", "c", "a"), activity.names())
        assertEquals(listOf(false, true, false), activity.checked())
        assertTrue(activity.remove.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvEditTip).visibility)
    }

    @Test
    fun emptyHomeShowsEmptyViewWithoutRemoveOrEditing() {
        // A home whose only device is shared leaves nothing to list.
        home(device("s", 1).apply { isShared = true })
        val activity = start()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlEmptyView).visibility)
        assertEquals(View.GONE, activity.remove.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEditTip).visibility)
    }

    @Test
    fun fewStyleListsOneColumnOtherStylesAGridWhoseCardsShakeWhenScrollingStops() {
        val few = start(style = Style.TYPE_FEW)
        // TYPE_FEW gives a single-column list adapter. The default style 0 gives a two-column grid
        // with a spacing decoration.
        assertTrue(few.list.adapter is LinearDeviceAdapter)
        assertFalse(few.list.layoutManager is GridLayoutManager)

        val grid = start()
        assertTrue(grid.list.adapter is GridDeviceAdapter)
        assertEquals(2, (grid.list.layoutManager as GridLayoutManager).spanCount)
        assertTrue((0 until grid.list.itemDecorationCount).any { grid.list.getItemDecorationAt(it) is GridSpacingDecoration })
        assertNull(grid.rows()[0].animation)
        // The down, move and up are 10 s apart, so velocity is near zero and the scroll ends
        // without a fling. After that every grid card has an animation set.
        grid.list.touch(MotionEvent.ACTION_DOWN, 50f)
        grid.list.touch(MotionEvent.ACTION_MOVE, 100f, 10_000)
        grid.list.touch(MotionEvent.ACTION_UP, 100f, 20_000) // too slow to fling: scrolling stops
        assertTrue(grid.rows().all { it.animation != null })
    }

    @Test
    fun clicksSelectAndRemoveSendsTheSelectedIdsThenRefreshesAndCloses() {
        var refreshed = false
        // Registers a homepage service so the test can see whether removal asks for a home
        // refresh.
        MicroServiceManager.getInstance().registerService(AbsHomepageService::class.java.name,
                object : AbsHomepageService() {
                    override fun refreshHomeData() {
                        refreshed = true
                    }
                })
        Business.answer(DeviceManagementPresenter.API_REMOVE_DEVICES, "true")
        val activity = start()
        // Clicking a row toggles its checkbox. When nothing is checked, removal is disabled.
        activity.click(0)
        assertEquals(listOf(true, false, false), activity.checked())
        activity.click(0)
        assertEquals(listOf(false, false, false), activity.checked())
        assertFalse(activity.remove.isEnabled)
        // Row 2 is a and row 0 is b. The request carries them as "a,b".
        activity.click(2)
        activity.click(0)
        assertTrue(activity.remove.isEnabled)

        activity.remove.performClick()
        idle()
        // single() also fails unless exactly one request was sent.
        assertEquals("a,b", Business.requests().single().postData["devIds"])
        assertTrue(refreshed)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedRemovalHidesTheLoadingAndStays() {
        Business.fail(DeviceManagementPresenter.API_REMOVE_DEVICES, "E1", "Removal failed")
        val activity = start(selected = "a")
        activity.remove.performClick()
        // A loading dialog shows while the removal is pending and is dismissed on failure. The
        // activity stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }

    /**
     * Touches go a quarter of the way across the list. The down time is 0, so the event time
     * argument sets how fast the gesture appears to move.
     */
    private fun RecyclerView.touch(action: Int, y: Float, time: Long = 0) =
            dispatchTouchEvent(MotionEvent.obtain(0, time, action, width / 4f, y, 0))

    /** Long-presses the first row and drags it below the second. */
    private fun dragFirstBelowSecond(activity: DeviceManagementActivity) {
        // Distances are in row heights. The down lands at half the first row, and idling lets the
        // long press register. The moves go to 1.6 rows, past the middle of the second row at 1.5.
        val height = activity.rows()[0].height
        activity.list.touch(MotionEvent.ACTION_DOWN, height / 2f)
        idle()
        repeat(2) { activity.list.touch(MotionEvent.ACTION_MOVE, height * 1.6f) }
        activity.list.touch(MotionEvent.ACTION_UP, height * 1.6f)
        idle()
    }

    @Test
    fun backAfterADragAsksToSaveAndSavesTheNewOrder() {
        Business.answer(DeviceManagementPresenter.API_SAVE_DEVICE_ORDER, "true")
        val activity = start(style = Style.TYPE_FEW)
        dragFirstBelowSecond(activity)
        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The list was b, c, a. Moving b below c gives c, b, a, and the saved ids follow that new
        // order.
        assertEquals("c,b,a", Business.requests().single().postData["devIds"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backLeavesAtOnceWithoutAMoveAndWithoutSavingOnNotSave() {
        val still = start()
        still.onBackPressed()
        // Without any move, back finishes at once and no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(still.isFinishing)

        val moved = start(style = Style.TYPE_FEW)
        dragFirstBelowSecond(moved)
        moved.onBackPressed()
        // The negative button on the save prompt finishes the screen without sending the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(moved.isFinishing)
        assertTrue(Business.requests().isEmpty())
    }

    @Test
    fun itemMoveShiftsTheItemsBetween() {
        val items = mutableListOf("A", "B", "C", "D")
        val adapter = object : BaseDeviceAdapter<RecyclerView.ViewHolder, String>(RuntimeEnvironment.getApplication(), items) {
            // View holders are never created here, because the test only calls onItemMove.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw AssertionError()
        }
        // Moving 0 to 3 shifts B, C and D up one place. Moving 2 to 0 then shifts the items in
        // between down one place, the same result as removing and re-inserting.
        adapter.onItemMove(0, 3)
        assertEquals(listOf("B", "C", "D", "A"), items)
        adapter.onItemMove(2, 0)
        assertEquals(listOf("D", "B", "C", "A"), items)
    }
}
