package com.tuya.smart.scenewidget.bean;

/**
 * The command a widget item carries: the scene it runs.
 */
public class ShortcutCommandBean {
    /**
     * Filled from a widget item's id and sent in the click intent as JSON.
     */
    private String sceneId;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
