package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * A page that shows the current home's scenes.
 */
public interface ISceneListView {
    /** The scene lists changed. */
    void updateSceneList();

    void showToast(String msg);

    /**
     * Takes a string resource id. The other overload takes the text itself.
     */
    void showToast(int msgRes);

    void b();

    void a(String recommendScene);

    void a(String text, boolean flag);

    void a(List<BannerLeadBean> beans);

    void e();

    void d();

    /** One scene changed. */
    void updateScene(SmartSceneBean bean);

    void a(SceneMenuBean bean);

    void a(boolean registerOrUnregister);

    void b(boolean progressVisible);

    void b(String msg);

    void g();

    void i();

    void h();

    /** The user may not change this home's scenes. */
    void showNoPermissionDialog();

    void filterScenes(int sceneTypeToFilter, boolean resetFilterOrNot);
}
