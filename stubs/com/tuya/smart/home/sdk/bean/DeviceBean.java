// Stand-in for the SDK's device record.
package com.tuya.smart.home.sdk.bean;

public class DeviceBean {

    private String devId;
    private String name;
    private boolean shared;
    private int displayOrder;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Whether another account shared the device into this home. */
    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /** The device's place in the home's order: the highest comes first. */
    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
