package com.tuya.smart.scenewidget.bean;

/**
 * A scene in the widget's grid, as the cloud's scene list gives it (type 0 is a manual scene).
 */
public class WidgetItemBean {
    private String id;
    private String name;
    /**
     * Left unset, this stays 0 and so counts as a manual scene.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
