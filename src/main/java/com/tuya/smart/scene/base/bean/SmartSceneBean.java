/*
 * A mutable bean with a getter and setter for each field and no checks, so objects, including
 * conditions, stay null and numbers and flags stay 0 or false until set. The scene list adapter
 * shows the name, picks the add or more icon from recommended, and writes the switch state into
 * enabled.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

/**
 * A scene as the cloud gives it: type 0 a manual (tap-to-run) scene, 1 an automation.
 */
public class SmartSceneBean {
    private String id;
    private int type;
    private String name;
    private String background;
    private String coverColor;
    private String coverIcon;
    private int deviceNum;
    /**
     * Updated in place by the scene list's switch before its listener runs, so the bean holds the
     * user's latest choice.
     */
    private boolean enabled;
    private boolean top;
    /**
     * In the scene list, true swaps the more icon for the add icon.
     */
    private boolean recommended;
    /**
     * The getter returns the stored reference as it is, so changes to that list change this bean.
     */
    private List<SceneCondition> conditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }
}
