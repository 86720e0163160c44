package com.tuya.smart.sociallogin_api;

import android.app.Activity;

/**
 * All four methods share one name and differ only by parameter list.
 */
public interface ITuyaAmazonLogin {

    /** Asks the cloud whether the app account is linked and tells support. */
    void a(Activity activity, ITuyaAlexaSupport support);

    /** Opens the bind page. */
    void a(Activity activity, String tag, String title);

    /** Opens the bind page for a device. */
    void a(Activity activity, String tag, String devId, String title);

    /** Shows the skill tip once per user when the home supports it. */
    void a(Activity activity, long gid);
}
