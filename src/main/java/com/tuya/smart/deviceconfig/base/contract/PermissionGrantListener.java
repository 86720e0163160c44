package com.tuya.smart.deviceconfig.base.contract;

/**
 * Only a grant is reported; a denial has no callback.
 */
public interface PermissionGrantListener {
    /**
     * The location permission was granted, so the network name can be read.
     */
    void onPermissionGranted();
}
