package com.tuya.smart.scene.base.manager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

public class SceneCacheDataManager {

    public interface SceneDataDetailRequestListener {
        void a(SmartSceneBean bean);

        void a(String code, String error);
    }
}
