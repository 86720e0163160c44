package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneListView;

import java.util.ArrayList;

/**
 * Scene lists and actions for one page. Scene detail and edit are pages of the larger program, opened as
 * routes with the scene (as JSON) in the extras.
 */
public class ScenePresenter {
    static final String ROUTE_DETAIL = "scene_detail";
    static final String ROUTE_EDIT = "scene_edit";
    /** Own manual scenes, and own automations, a home may hold. */
    static final int SCENE_COUNT_LIMIT = 100;

    private final Activity activity;
    private final ISceneListView view;
    private final Business business = new Business();
    /**
     * setDefaultBackgrounds swaps in the caller's list without copying it; openEdit puts this same
     * list into the extras.
     */
    private ArrayList<String> defaultBackgrounds = new ArrayList<>();
    private boolean operateEnabled = true;
    private boolean changePending;

    /**
     * This runs on every SceneManager answer, failed ones too.
     */
    private final Runnable scenesChanged = new Runnable() {
        @Override
        public void run() {
            if (operateEnabled) {
                view.updateSceneList();
            } else {
                // Only a flag, so several changes while operating is off give one redraw later.
                changePending = true;
            }
        }
    };

    public ScenePresenter(Activity activity, ISceneListView view) {
        this.activity = activity;
        this.view = view;
        // The listener stays registered until onDestroy removes it.
        SceneManager.getInstance().addListener(scenesChanged);
    }

    public void refreshScenes() {
        SceneManager.getInstance().requestScenes(AppContextHolder.getCurrentHomeId());
    }

    public void setDefaultBackgrounds(ArrayList<String> defaultBackgrounds) {
        this.defaultBackgrounds = defaultBackgrounds;
    }

    /**
     * While operating is off (a run or a switch was just sent) scene changes wait, so that the list is not
     * redrawn under the user's finger; they show when it is on again.
     */
    public void setOperateEnabled(boolean enabled) {
        operateEnabled = enabled;
        if (enabled && changePending) {
            changePending = false;
            view.updateSceneList();
        }
    }

    /**
     * Runs a manual scene, or switches an automation to its enabled flag; then the lists are asked again.
     */
    public void operateScene(SmartSceneBean bean) {
        // The bean's enabled flag is the state asked for, not the state it had.
        String api = SceneManager.isManual(bean) ? "scene.execute" : bean.isEnabled() ? "scene.enable" : "scene.disable";
        business.asyncRequest(new ApiParams(api, "1.0").putPostData("sceneId", bean.getId()), Boolean.class,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        refreshScenes();
                    }

                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        view.showToast(response.getErrorMsg());
                        // The lists are asked for on failure too, so a switch left showing the
                        // wrong state goes back to the cloud's.
                        refreshScenes();
                    }
                });
    }

    /**
     * Own manual scenes (0) or own automations (1).
     */
    public boolean isCountLimitReached(int type) {
        SceneManager manager = SceneManager.getInstance();
        // Counts the lists the cloud last gave, and any type but 0 counts automations: with 100
        // own manual scenes, type 0 gives true.
        return (type == 0 ? manager.getManualScenes() : manager.getAutoScenes()).size() >= SCENE_COUNT_LIMIT;
    }

    public void openSceneDetail(SmartSceneBean bean, boolean admin) {
        Bundle extras = new Bundle();
        extras.putBoolean("admin", admin);
        open(ROUTE_DETAIL, bean, extras);
    }

    /**
     * A collected or recommended scene of the given list type (0 manual, 1 automation).
     */
    public void onSceneItemClick(SmartSceneBean bean, Integer sceneType) {
        Bundle extras = new Bundle();
        // The Integer unboxes here, so a null sceneType throws.
        extras.putInt("type", sceneType);
        open(ROUTE_DETAIL, bean, extras);
    }

    public void editManualScene(SmartSceneBean bean) {
        openEdit(bean, 0, false);
    }

    public void editAutoScene(SmartSceneBean bean) {
        openEdit(bean, 1, false);
    }

    public void addManualScene(SmartSceneBean bean, boolean saveAsNew) {
        openEdit(bean, 0, saveAsNew);
    }

    public void addAutoScene(SmartSceneBean bean, boolean saveAsNew) {
        openEdit(bean, 1, saveAsNew);
    }

    public void updateScene(SmartSceneBean bean) {
        SceneManager.getInstance().updateScene(bean);
    }

    public void onPause() {
        // The loading dialog is shared, so this hides it whichever page showed it.
        HomeUtils.hideLoading();
    }

    public void onDestroy() {
        SceneManager.getInstance().removeListener(scenesChanged);
        business.onDestroy();
    }

    private void openEdit(SmartSceneBean bean, int type, boolean saveAsNew) {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putBoolean("saveAsNew", saveAsNew);
        extras.putStringArrayList("defaultbgs", defaultBackgrounds);
        open(ROUTE_EDIT, bean, extras);
    }

    private void open(String route, SmartSceneBean bean, Bundle extras) {
        // The scene travels as a JSON string under "scene", which is set last and so replaces any
        // earlier value for that key.
        extras.putString("scene", JSON.toJSONString(bean));
        AppSchemeProvider.navigate(new RouteBuilder(activity, route).setExtras(extras));
    }
}
