/*
 * Carries one menu row's settings as plain fields: the row's data, which supplies its title and
 * subtitle, the title's size and colour, a switch mode with its own subtitle, and content
 * descriptions for the row, subtitle and switch button. Each field is only stored and returned,
 * and the class checks no values.
 */
package com.tuyasmart.stencil.bean;

/**
 * A menu row: its data, title looks (0 for the defaults), switch mode and content descriptions.
 */
public class MenuBean {
    /**
     * Null until setData; the row's text comes from this object, not from MenuBean.
     */
    private IMenuBean data;
    private float titleSize;
    private int titleColor;
    private int switchMode;
    private String switchSubTitle;
    /**
     * These three strings are accessibility descriptions for the row, its subtitle and its switch
     * button, and are null when never set.
     */
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    /** In pixels. */
    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    /** A colour resource id. */
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }
}
