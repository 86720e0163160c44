/*
 * Declares only the callback for one scene's detail request, which gives either the scene or a
 * code and message.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public class SceneCacheDataManager {

    public interface SceneDataDetailRequestListener {
        void onSuccess(SmartSceneBean bean);

        void onFailure(String code, String error);
    }
}
