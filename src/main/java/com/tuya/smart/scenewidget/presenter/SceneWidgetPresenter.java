/*
 * Fills a SceneContract.View from the cloud. loadScenes reads the current home, sets the title,
 * then posts a scene.list request for that home and passes only the type-0 items to
 * updateGridView. runScene posts scene.execute with the command's scene id and only logs the
 * outcome; nothing goes back to the view. Both requests use one shared Business instance and
 * answer through its callbacks.
 */
package com.tuya.smart.scenewidget.presenter;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;

import java.util.ArrayList;

import unnamed.AppContextHolder;

/**
 * Loads the current home's manual scenes for the widget and runs one on a tap.
 */
public class SceneWidgetPresenter implements SceneContract.Presenter {
    private static final String TAG = "SceneWidgetPresenter";

    private final SceneContract.View view;
    private final Business business = new Business();

    public SceneWidgetPresenter(SceneContract.View view) {
        this.view = view;
    }

    @Override
    public void loadScenes() {
        // If the SDK holds no bean for the current home id, the view gets a null title and the
        // no-home tip, and no request is sent.
        HomeBean home = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).getHomeBean();
        if (home == null) {
            // The provider's default title, not the last home's.
            view.updateTitle(null);
            view.updateNoContentTip();
            return;
        }
        view.updateTitle(home.getName());
        // The home is named by its id under the post key gid. The grid changes only when the
        // answer arrives, not here.
        business.asyncArrayList(new ApiParams("scene.list", "1.0").putPostData("gid", home.getHomeId()),
                WidgetItemBean.class, new Business.ResultListener<ArrayList<WidgetItemBean>>() {
                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<WidgetItemBean> result, String apiName) {
                        // Only manual scenes run on a tap.
                        ArrayList<WidgetItemBean> manual = new ArrayList<>();
                        // Keeps the cloud's order. Example: items of types 0, 1 and 0 give a grid
                        // of the first and third.
                        for (WidgetItemBean item : result) {
                            if (item.getType() == 0) {
                                manual.add(item);
                            }
                        }
                        view.updateGridView(manual);
                    }

                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<WidgetItemBean> result, String apiName) {
                        // The view is not told of a failure, so it keeps whatever grid it already
                        // had.
                        L.e(TAG, "scene list failed: " + response.getErrorCode());
                    }
                });
    }

    @Override
    public void reloadScenes() {
        // Repeats the whole load, home lookup included, so a home switch since the last load is
        // picked up.
        loadScenes();
    }

    @Override
    public void runScene(ShortcutCommandBean command) {
        // getSceneId is called before the request is built, so a null command throws here and
        // nothing is sent.
        business.asyncRequest(new ApiParams("scene.execute", "1.0").putPostData("sceneId", command.getSceneId()),
                Boolean.class, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        // Success only logs; the grid is not reloaded after a run.
                        L.d(TAG, "scene run: " + command.getSceneId());
                    }

                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        L.e(TAG, "scene run failed: " + response.getErrorCode());
                    }
                });
    }
}
