/*
 * Lists the scenes of one kind, manual or automatic as chosen by the "type" argument, in one
 * recycler view with three sections: the kind's own scenes, collected scenes and recommended
 * scenes. Three loaders each refill one section on a shared executor while holding a lock on the
 * fragment. Each loader then rebuilds the whole item list from all three sections and posts it to
 * the adapter, so every load shows all sections. Clicks are routed by item view type and ignored
 * while the parent is editing. The presenter is borrowed from the parent SceneHostFragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.ui.adapter.HomeSceneListAdapter;
import com.tuya.smart.scene.ui.bean.SmartSceneBeanWrapper;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 手动和自动列表
 */
public class SceneManualFragment extends BaseFragment {
    private Context context;
    SceneHostFragment parentFragment;
    private ScenePresenter presenter;
    private RecyclerView recyclerView;
    private HomeSceneListAdapter adapter;
    private View rootView;

    /**
     * Sources for buildItems, each refilled by its own loader; they are changed and read only
     * inside the fragment lock taken by submitTask.
     */
    private final List<SmartSceneBean> manualScenes = new ArrayList<>();
    private final List<SmartSceneBean> recommendScenes = new ArrayList<>();
    private final List<SmartSceneBean> collectedScenes = new ArrayList<>();

    private ArrayList<String> defaultBgs = new ArrayList<>();
    /**
     * 0 selects manual mode; null or any other value means automations.
     */
    private Integer sceneType;

    /**
     * The last task submitted by each loader, kept so a new load or onDestroyView can cancel it.
     */
    private Future manualFuture;
    private Future collectedFuture;
    private Future recommendFuture;

    private boolean showing = true;

    @Override
    protected String getPageName() {
        return "ManualAndSmartFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView, so a recreated view reuses it while the
        // arguments and listeners are set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.scene_ui_fragment_manual_smart, container, false);
        }
        parentFragment = ((SceneHostFragment) getParentFragment());
        // getInt gives 0 when "type" is absent, which selects manual mode; the arguments bundle
        // itself must be present.
        sceneType = getArguments().getInt("type");
        defaultBgs = getArguments().getStringArrayList("defaultbgs");
        context = getContext();
        initRecyclerView();
        initPresenter();
        bindListeners();
        return rootView;
    }

    private void bindListeners() {
        // Re-enables scene operation; posted with a delay after a switch tap.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                presenter.setOperateEnabled(true);
            }
        };
        // Created on the thread running onCreateView, so the delayed task runs on that thread's
        // looper.
        Handler handler = new Handler();
        adapter.setClickListener(new HomeSceneListAdapter.ManualAndSmartClickListener() {
            @Override
            public void onItemClick(SmartSceneBean data, int itemViewType) {
                if (parentFragment.editing) {
                    return;
                }
                // A true result means the scene has a restricted condition this device cannot
                // handle; the dialog has already been shown, so the click stops here.
                if (checkConditionsSupported(data.getConditions())) {
                    return;
                }
                // Type 1 is a manual scene and 16 an automation from the own section (see
                // getItemType). Collected and recommended rows go to the presenter together with
                // the scene type.
                if (itemViewType == 1) {
                    openScene(data);
                } else if (itemViewType == 16) {
                    showItemMenu(data);
                } else {
                    presenter.onSceneItemClick(data, sceneType);
                }
            }

            @Override
            public void onMoreClick(SmartSceneBean sceneBean, int itemViewType) {
                if (parentFragment.editing) {
                    return;
                }

                // Own-section rows (1 and 16) edit the existing scene; collected or recommended
                // rows are saved as a new copy.
                boolean saveAsNew = itemViewType != 1 && itemViewType != 16;

                editOrRunScene(sceneBean, saveAsNew);
            }

            @Override
            public void onAddClick(SmartSceneBean sceneBean, int itemViewType) {
                if (parentFragment.editing) {
                    return;
                }

                // Goes through the count-limit check first, unlike onMoreClick, which edits directly.
                if (itemViewType == 1 || itemViewType == 16) {
                    handleSceneAction(sceneBean, false);
                } else {
                    handleSceneAction(sceneBean, true);
                }
            }

            @Override
            public void onSwitchClick(SmartSceneBean sceneBean, int itemViewType) {
                if (parentFragment.editing) {
                    return;
                }

                // Only own-section rows react to the switch.
                if (itemViewType == 1 || itemViewType == 16) {
                    // Each tap drops the pending re-enable and schedules a new one, so operation
                    // stays disabled until 1000 ms after the last tap; the scene is operated after
                    // disabling.
                    handler.removeCallbacks(task);
                    presenter.setOperateEnabled(false);
                    handler.postDelayed(task, 1000);
                    presenter.operateScene(sceneBean);
                }
            }

        });
    }

    /**
     * Does nothing when no home is loaded or the scene has no id. If the detail fetch fails, the
     * error is shown and the list's own copy of the scene is opened instead.
     */
    private void openScene(SmartSceneBean sceneBean) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && sceneBean.getId() != null) {
            HomeUtils.showLoading(context);
            SceneManager.getInstance().requestSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuccess(SmartSceneBean smartSceneBean) {
                    HomeUtils.hideLoading();
                    presenter.openSceneDetail(smartSceneBean, homeBean.isAdmin());
                }

                @Override
                public void onFailure(String code, String error) {
                    HomeUtils.hideLoading();
                    AuthErrorHandler.showErrorToast(context, error);
                    presenter.openSceneDetail(sceneBean, homeBean.isAdmin());
                }
            });
        }
    }

    /**
     * Index 0 edits and index 1 toggles enabled, with the second label following the current
     * state. Editing needs admin rights. Toggling flips the flag on the list's own bean before
     * sending it to the presenter.
     */
    private void showItemMenu(SmartSceneBean sceneBean) {
        FamilyDialogUtils.a(context, new String[]{context.getResources().getString(R.string.edit),
                sceneBean.isEnabled() ? context.getResources().getString(R.string.ty_disable) : context.getResources().getString(R.string.ty_touch)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                if (index == 0) {
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).getHomeBean();
                    if (homeBean != null && homeBean.isAdmin()) {
                        HomeUtils.showLoading(context);
                        SceneManager.getInstance().requestSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                            @Override
                            public void onSuccess(SmartSceneBean smartSceneBean) {
                                HomeUtils.hideLoading();
                                presenter.editAutoScene(smartSceneBean);
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                HomeUtils.hideLoading();
                                AuthErrorHandler.showErrorToast(context, error);
                            }
                        });
                    } else {
                        parentFragment.showNoPermissionDialog();
                    }
                } else if (index == 1) {
                    sceneBean.setEnabled(!sceneBean.isEnabled());
                    presenter.operateScene(sceneBean);
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Checks the count limit by kind, 0 for manual and 1 for automation; when the limit is
     * reached, a dialog is shown instead of the edit.
     */
    private void handleSceneAction(SmartSceneBean sceneBean, boolean saveAsNew) {
        if (isManualMode()) {
            if (presenter.isCountLimitReached(0)) {
                showManualLimitDialog();
                return;
            }
        } else {
            if (presenter.isCountLimitReached(1)) {
                showAutoLimitDialog();
                return;
            }
        }
        editOrRunScene(sceneBean, saveAsNew);
    }

    /**
     * Admin only. With saveAsNew, the list scene goes to the presenter as a new manual scene or
     * automation without a fetch. Otherwise the detail is fetched and opened for editing, and a
     * failed fetch only shows the error.
     */
    private void editOrRunScene(SmartSceneBean sceneBean, boolean saveAsNew) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.isAdmin()) {
            if (checkConditionsSupported(sceneBean.getConditions())) {
                return;
            }

            if (saveAsNew) {
                if (isManualMode()) {
                    presenter.addManualScene(sceneBean, true);
                } else {
                    presenter.addAutoScene(sceneBean, true);
                }
            } else {
                HomeUtils.showLoading(context);
                SceneManager.getInstance().requestSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuccess(SmartSceneBean smartSceneBean) {
                        HomeUtils.hideLoading();
                        if (isManualMode()) {
                            presenter.editManualScene(smartSceneBean);
                        } else {
                            presenter.editAutoScene(smartSceneBean); //自动化编辑
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        HomeUtils.hideLoading();
                        AuthErrorHandler.showErrorToast(context, error);
                    }
                });
            }
        } else {
            parentFragment.showNoPermissionDialog();
        }
    }

    /**
     * Returns true only when the conditions include a restricted one and FeatureSupport reports no
     * support, after showing an information dialog; callers stop on true.
     */
    private boolean checkConditionsSupported(List<SceneCondition> conditions) {
        if (AppContextHolder.hasRestrictedCondition(conditions)) {
            if (!FeatureSupport.isSupported()) {
                FamilyDialogUtils.a(context, context.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
                return true;
            }


        }
        return false;
    }

    public void refresh() {
        presenter.refreshScenes();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    private void initPresenter() {
        presenter = parentFragment.presenter;
        presenter.setDefaultBackgrounds(defaultBgs);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_scene);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The cached view keeps its recycler view, and with it the spacing added the first time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new
                    HomeSceneListAdapter.SpaceItemDecoration(context,
                    LinearLayoutManager.VERTICAL,
                    DimensionUtils.dpToPx(context, 10f),
                    0));
        }

        adapter = new HomeSceneListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sections always come in the order own, collected, recommended.
     */
    private List<SmartSceneBeanWrapper> buildItems() {
        List<SmartSceneBeanWrapper> result = new ArrayList<>();
        result.addAll(buildSection(manualScenes, 256));
        result.addAll(buildSection(collectedScenes, 257));
        result.addAll(buildSection(recommendScenes, 258));
        return result;
    }

    /**
     * Collected and recommended sections get a header row of type 48 when not empty; the own
     * section has none. In manual mode scenes go two to a row, so 5 scenes give rows [0,1], [2,3]
     * and [4]; automations get one row each. An empty own section adds an empty-state row: 32 for
     * manual, 33 for automation.
     */
    private List<SmartSceneBeanWrapper> buildSection(List<SmartSceneBean> scenes, int tabType) {
        List<SmartSceneBeanWrapper> result = new ArrayList<>();
        if (!scenes.isEmpty()) {
            if (tabType == 257) {
                result.add(new SmartSceneBeanWrapper(getString(R.string.scene_collected), 48));
            } else if (tabType == 258) {
                result.add(new SmartSceneBeanWrapper(getString(R.string.recommend), 48));
            }
        }
        int bizItem = getItemType(tabType);
        int step = isManualMode() ? 2 : 1;
        for (int i = 0; i < scenes.size(); i += step) {
            if (isManualMode()) {
                List<SmartSceneBean> pair = new ArrayList<>(2);
                pair.add(scenes.get(i));
                if (i + 1 < scenes.size()) {
                    pair.add(scenes.get(i + 1));
                }
                result.add(new SmartSceneBeanWrapper(pair, bizItem));
            } else {
                result.add(new SmartSceneBeanWrapper(scenes.get(i), bizItem));
            }
        }

        if (tabType == 256 && scenes.isEmpty()) {
            if (isManualMode()) {
                result.add(new SmartSceneBeanWrapper(getString(R.string.ty_scene_empty_tip), R.drawable.scene_manual_empty, 32));
            } else {
                result.add(new SmartSceneBeanWrapper(getString(R.string.ty_auto_empty_tip), R.drawable.scene_smart_empty, 33));
            }
        }
        return result;
    }

    /**
     * Manual rows use 1, 3 and 2, and automation rows 16, 18 and 17, for own, collected and
     * recommended; the click listener tests these values.
     */
    private int getItemType(int tabType) {
        if (isManualMode()) {
            switch (tabType) {
                case 257:
                    return 3;
                case 258:
                    return 2;
                default:
                    return 1;
            }
        } else {
            switch (tabType) {
                case 257:
                    return 18;
                case 258:
                    return 17;
                default:
                    return 16;
            }
        }
    }

    private boolean isManualMode() {
        return sceneType != null && sceneType == 0;
    }


    /**
     * Cancels a pending load of this section before queueing a new one. The task refills the
     * section by mode and rebuilds all sections, then hands the items to MainThreadPoster for the
     * adapter.
     */
    public void loadManualScenes() {
        cancelFuture(manualFuture);
        manualFuture = submitTask(new Runnable() {
            @Override
            public void run() {
                manualScenes.clear();
                if (isManualMode()) {
                    manualScenes.addAll(SceneManager.getInstance().getManualScenes());
                } else {
                    manualScenes.addAll(SceneManager.getInstance().getAutoScenes());
                }
                // Built inside the lock into a new list, so a later loader clearing a section does
                // not change what the posted runnable shows.
                final List<SmartSceneBeanWrapper> items = buildItems();
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        showScenes(items);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadManualScenes, for the collected section.
     */
    public void loadCollectedScenes() {
        cancelFuture(collectedFuture);
        collectedFuture = submitTask(new Runnable() {
            @Override
            public void run() {
                collectedScenes.clear();
                if (isManualMode()) {
                    collectedScenes.addAll(SceneManager.getInstance().getCollectedManualScenes());
                } else {
                    collectedScenes.addAll(SceneManager.getInstance().getCollectedAutoScenes());
                }
                final List<SmartSceneBeanWrapper> items = buildItems();
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        showScenes(items);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadManualScenes, for the recommended section.
     */
    public void loadRecommendScenes() {
        cancelFuture(recommendFuture);
        recommendFuture = submitTask(new Runnable() {
            @Override
            public void run() {
                recommendScenes.clear();
                if (isManualMode()) {
                    recommendScenes.addAll(SceneManager.getInstance().getRecommendManualScenes());
                } else {
                    recommendScenes.addAll(SceneManager.getInstance().getRecommendAutoScenes());
                }
                final List<SmartSceneBeanWrapper> items = buildItems();
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        showScenes(items);
                    }
                });
            }
        });
    }

    private void showScenes(List<SmartSceneBeanWrapper> items) {
        adapter.setData(items);
    }

    /**
     * Wraps the task so it runs holding the fragment's monitor; the returned future is what
     * cancelFuture later interrupts.
     */
    private Future submitTask(final Runnable task) {
        return TuyaExecutor.getInstance().getTuyaExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // The pool may run the loaders side by side; the section lists are shared, so one
                // loader runs at a time.
                synchronized (SceneManualFragment.this) {
                    if (task != null) {
                        task.run();
                    }
                }
            }
        });
    }

    /**
     * Null or already-cancelled futures are skipped; cancel(true) interrupts a running loader and
     * has no effect on one that has finished.
     */
    private void cancelFuture(Future future) {
        if (future == null || future.isCancelled() && future.isDone()) {
        } else {
            future.cancel(true);
        }
    }

    /**
     * All three loads are cancelled before the view goes away.
     */
    @Override
    public void onDestroyView() {
        cancelFuture(manualFuture);
        cancelFuture(collectedFuture);
        cancelFuture(recommendFuture);

        SceneManager.getInstance().release();
        super.onDestroyView();
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Dialog for the manual scene count limit; both listener callbacks only return a fixed value.
     */
    private void showManualLimitDialog() {
        FamilyDialogUtils.a(getContext(),
                "",
                getString(R.string.ty_scene_touch_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    /**
     * Same as showManualLimitDialog, with the automation limit message.
     */
    private void showAutoLimitDialog() {
        FamilyDialogUtils.a(getContext(),
                "",
                getString(R.string.ty_scene_auto_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }
}
