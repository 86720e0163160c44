package com.tuyasmart.stencil.bean;

/**
 * What a menu row shows: title, subtitle (colour -1 for the shared one) and whether it opens more.
 */
public interface IMenuBean {
    String getTitle();

    String getSubTitle();

    /**
     * Return -1 to keep the shared subtitle colour rather than a row-specific one.
     */
    int getSubTitleColor();

    boolean isClick();
}
