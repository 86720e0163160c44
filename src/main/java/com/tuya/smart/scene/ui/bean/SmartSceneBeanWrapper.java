/*
 * Holds the data for one list row behind an int item type. Each of the four constructors fills
 * only the fields its kind of row needs, and the rest keep their defaults. So getText and
 * getSceneBean return null and getDrawable returns 0 when they were not set, while
 * getManualSceneBeans returns an empty list rather than null.
 */
package com.tuya.smart.scene.ui.bean;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a scene list: a header, an empty tip, a row of manual scenes or one automation.
 */
public class SmartSceneBeanWrapper {
    private final int itemType;
    /**
     * Filled by copying the constructor's list, so later changes to the caller's list do not reach
     * it. The getter hands out this same list, so changes made through it do.
     */
    private final List<SmartSceneBean> manualSceneBeans = new ArrayList<>();
    private SmartSceneBean sceneBean;
    private String text;
    private int drawable;

    public SmartSceneBeanWrapper(String text, int itemType) {
        this.text = text;
        this.itemType = itemType;
    }

    public SmartSceneBeanWrapper(String text, int drawable, int itemType) {
        this(text, itemType);
        this.drawable = drawable;
    }

    public SmartSceneBeanWrapper(List<SmartSceneBean> manualSceneBeans, int itemType) {
        this.manualSceneBeans.addAll(manualSceneBeans);
        this.itemType = itemType;
    }

    public SmartSceneBeanWrapper(SmartSceneBean sceneBean, int itemType) {
        this.sceneBean = sceneBean;
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return manualSceneBeans;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    public String getText() {
        return text;
    }

    public int getDrawable() {
        return drawable;
    }
}
