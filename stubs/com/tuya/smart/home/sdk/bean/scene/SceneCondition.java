// Stand-in for the SDK's scene condition record.
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {

    private int entityType;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
