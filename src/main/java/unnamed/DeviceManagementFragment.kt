/*
 * Shows the home's devices on an edit screen where they can be dragged to reorder, tapped to
 * select and removed. The presenter loads the list and hands it back through onDeviceListLoaded.
 * The fragment then drops shared devices, marks a preselected id, sorts by clientSortId from high
 * to low, and refills one ArrayList that the adapter also holds. Taps, removal and saving the
 * order all go through the presenter, and success refreshes home data and finishes the activity.
 * The display style picks a linear list or a two-column grid, and in the grid the visible cards
 * shake when scrolling stops.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.homepage.api.AbsHomepageService
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.IDeviceManagementActivity
import com.tuya.smart.homepage.device.management.view.IDeviceManagementFragment
import com.tuya.smart.homepage.device.management.widget.DragRecyclerView
import com.tuya.smart.homepage.device.management.widget.HoldTouchHelper
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.Style
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager
import kotlinx.android.synthetic.main.homepage_device_management_fragment.*
import java.util.ArrayList
import java.util.Comparator

class DeviceManagementFragment : BaseFragment(), IDeviceManagementFragment {
    companion object {
        private val TAG = "DeviceManagementFragment"
    }

    private lateinit var activity: DeviceManagementActivity


    private lateinit var deviceManagementPresenter: DeviceManagementPresenter
    /**
     * The same list object is passed to the adapter, so clearing, adding and sorting here change
     * what the adapter shows once it is notified.
     */
    private var deviceList: ArrayList<HomeItemUIBean>
    /**
     * Id of a device to preselect on the next load. It is cleared after any non-null list is
     * processed, so it applies to one load only.
     */
    private var selectedUiBeanId: String = ""
    private lateinit var shake: Animation
    private val comparator: Comparator<HomeItemUIBean> = ClientSortComparator()

    init {
        deviceList = ArrayList<HomeItemUIBean>()
    }

    /**
     * The presenter must exist before loadDeviceList and before the click handlers run. The
     * activity is already set by onAttach at this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        deviceManagementPresenter = DeviceManagementPresenter(activity, this)
        shake = AnimationUtils.loadAnimation(context, R.anim.homepage_device_management_anim_device_card_shake)

        // The loaded list arrives through onDeviceListLoaded. Because updateDeviceList notifies
        // through adapter?., a list delivered before initRecyclerView still fills deviceList, and
        // the adapter then receives that list.
        deviceManagementPresenter.loadDeviceList()
        tvRemoveDevices.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            deviceManagementPresenter.removeSelectedDevices()
        }
        initRecyclerView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a DeviceManagementActivity. Any other host fails with a
        // ClassCastException.
        activity = context as DeviceManagementActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        rlDragRecyclerView.setHasFixedSize(false)
        ((rlDragRecyclerView.itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        rlDragRecyclerView.setDragEnable(true).setLongPressEnable(true)
                .setOnItemTouchEvent(object : HoldTouchHelper.OnItemTouchEvent{

                    override fun onLongPress(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                        (view as DragRecyclerView).startDrag(viewHolder)
                    }

                    override fun onItemClick(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int){

                        try {
                            // A stale position past the end of the list is ignored rather than
                            // indexed.
                            if (position >= deviceList.size) {
                                return
                            }
                            val uiBean = deviceList[position]
                            // The presenter returns true only when the tap changed the item. Only
                            // then is that single row rebound.
                            val isClientPropertyChange = deviceManagementPresenter.handleItemClick(uiBean)
                            if (isClientPropertyChange) {
                                (rlDragRecyclerView.adapter)?.notifyItemChanged(position)
                            }

                            println("onItemClick--position:$position")
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                    }

                })
        // TYPE_FEW uses a single-column linear list. Every other style uses a two-column grid with
        // spacing.
        if (deviceManagementPresenter.getDisplayStyle() == Style.TYPE_FEW) {
            // 切换成线性布局
            rlDragRecyclerView.layoutManager = CatchLinearLayoutManager(activity)
            // 使用线性适配器
            val linearAdapter = LinearDeviceAdapter(activity, deviceList)
            rlDragRecyclerView.setDragAdapter(linearAdapter)
        } else {
            var gap7dp = MicroContext.getApplication().resources.getDimensionPixelOffset(R.dimen.dp_7)
            var gap6dp = MicroContext.getApplication().resources.getDimensionPixelOffset(R.dimen.dp_6)
            rlDragRecyclerView.layoutManager = GridLayoutManager(activity, 2)
            //设置间隔
            rlDragRecyclerView.addItemDecoration(GridSpacingDecoration(gap7dp,gap6dp))
            val gridDeviceAdapter = GridDeviceAdapter(activity, deviceList)
            rlDragRecyclerView.setDragAdapter(gridDeviceAdapter)

            // The grid manager is captured once here and passed to shakeVisibleItems on every idle
            // scroll state.
            val layoutManager = rlDragRecyclerView.getLayoutManager()
            rlDragRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    //停止滑动时，屏幕上可见的item显示抖动效果
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        shakeVisibleItems(layoutManager)
                    }
                }
            })

        }

    }

    /**
     * 停止滑动的时候将可视化的item设置抖动效果
     */
    private fun shakeVisibleItems(layoutManager: RecyclerView.LayoutManager?) {
        //仅处理网格布局
        if (layoutManager is GridLayoutManager){
            //获取列表中首个可见item的position
            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
            //获取列表中最后一个可见item的position
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
            println("firstItemPosition:$firstItemPosition  lastItemPosition:$lastItemPosition")
            // Positions whose view is not laid out return null and are skipped, so only views on
            // screen start the shake.
            for (i in firstItemPosition..lastItemPosition){
                val viewByPosition = layoutManager.findViewByPosition(i)
                if (viewByPosition != null) {
                    viewByPosition.startAnimation(shake)
                }
            }
        }
    }


    override fun onDeviceListLoaded(deviceList: List<HomeItemUIBean>?) {
        updateDeviceList(deviceList)
    }

    /**
     * The tag carries the selection mark set in updateDeviceList. Clearing it stops the mark from
     * staying on beans that other screens may share.
     */
    override fun clearItemTags() {
        if (deviceList.size > 0) {
            deviceList.forEach {
                it.tag = null
            }
        }

    }

    override fun notifyDeviceListChanged() {
        try {
            // A failed refresh is swallowed, and the list stays as last drawn.
            rlDragRecyclerView.adapter?.notifyDataSetChanged()
        }catch (e:Exception){
            //若此时刷新适配器出现异常则不刷新
        }

    }

    /**
     * Rebuilds the shown list from a presenter result. For example, non-shared items with
     * clientSortId 3, 7 and 5 end up ordered 7, 5, 3. The edit button, remove button and empty
     * view then follow whether anything is left.
     */
    private fun updateDeviceList(deviceList: List<HomeItemUIBean>?) {
        //界面销毁后回调
        if(isDetached){
            return
        }
        // The list is cleared even for a null result, so a null result shows the empty view.
        this.deviceList.clear()
        deviceList?.let {
            for (item in it) {
                if (item.isShared) {
                    continue
                }
                if (TextUtils.equals(item.id, selectedUiBeanId)) {
                    item.tag = true
                    // A preselected item is both tagged for the adapter and registered with the
                    // presenter, so a later removal includes it.
                    deviceManagementPresenter.addSelectedItem(item)
                }
                this.deviceList.add(item)
            }
            selectedUiBeanId = ""
        }
        if (this.deviceList.size > 1) {
            this.deviceList.sortWith(comparator)
        }
        rlDragRecyclerView.adapter?.notifyDataSetChanged()
        if (this.deviceList.size <= 0) {
            showEmptyView()
            activity.setEditEnabled(false)
            tvRemoveDevices.visibility = View.GONE
        } else {
            hideEmptyView()
            activity.setEditEnabled(true)
            tvRemoveDevices.visibility = View.VISIBLE
        }
    }


    fun getLayoutId(): Int {
        return R.layout.homepage_device_management_fragment
    }


    override fun getPageTag(): String {
        return TAG
    }

    /**
     * Lets the activity set itself before onAttach runs. The same cast rule applies.
     */
    fun setActivity(activity: IDeviceManagementActivity) {
        this.activity = activity as DeviceManagementActivity
    }

    /**
     * Saves deviceList in its current order, which includes any drag reordering made on the list
     * handed to the adapter. The outcome comes back through onOperateSuccess or onOperateFail.
     */
    fun saveDeviceOrder() {
        deviceManagementPresenter.saveOrder(deviceList)
    }

    override fun showMessage(text: String) {
        activity.showTip(text)
    }

    /**
     * A failure to set the enabled state is swallowed, so the button keeps its previous state.
     */
    override fun setRemoveButtonEnabled(isEnable: Boolean) {
        try{
            tvRemoveDevices.setEnabled(isEnable)
        }catch (e:Exception){

        }

    }

    /**
     * The presenter is released first. The selection tags are then cleared from the beans.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceManagementPresenter.onDestroy()
        clearItemTags()
    }

    /**
     * Hides the loading shown by handleBackPress, then asks the homepage service to refresh if it
     * is registered. Finishing the activity closes the edit screen.
     */
    override fun onOperateSuccess() {
        HomeUtils.hideLoading()
        val homeService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService::class.java.name)
                as AbsHomepageService?
        homeService?.refreshHomeData()
        activity.finishActivity()
    }

    /**
     * Only the loading is hidden, so the page stays open with the unsaved order.
     */
    override fun onOperateFail(style: String?, message: String?) {
        HomeUtils.hideLoading()
    }

    fun showEmptyView() {
        rlEmptyView.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        rlEmptyView.visibility = View.GONE
    }

    /**
     * When a drag has moved items, the user chooses between saving and leaving. Save shows loading
     * and calls saveDeviceOrder, and the activity only finishes from onOperateSuccess. Not save
     * exits without saving. When nothing moved, it exits at once.
     */
    fun handleBackPress() {
        if (rlDragRecyclerView.hasItemMoved()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                    "", getString(R.string.fm_whether_to_save_the_order_change),
                    activity.resources.getString(R.string.save),
                    activity.resources.getString(R.string.not_save), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    HomeUtils.showLoading(activity)
                    saveDeviceOrder()
                }

                override fun onCancelClick() {
                    this@DeviceManagementFragment.activity.exitPage()
                }
            })
        } else {
            activity.exitPage()
        }
    }

    /**
     * Takes effect only if set before the next list load reaches updateDeviceList.
     */
    fun setSelectedUiBeanId(uiBeanId: String) {
        selectedUiBeanId = uiBeanId
    }

    /**
     * Sorts by clientSortId in descending order. With lhs 5 and rhs 8 it returns 1, so the item
     * with 8 comes first. Equal ids return 0.
     */
    class ClientSortComparator : Comparator<HomeItemUIBean> {

        override fun compare(lhs: HomeItemUIBean, rhs: HomeItemUIBean): Int {
            return compareByClientSortId(lhs, rhs)
        }

        private fun compareByClientSortId(lhs: HomeItemUIBean, rhs: HomeItemUIBean): Int {
            if (rhs.clientSortId > lhs.clientSortId) {
                return 1
            } else if (rhs.clientSortId == lhs.clientSortId) {
                return 0
            } else {
                return -1
            }
        }
    }

}
