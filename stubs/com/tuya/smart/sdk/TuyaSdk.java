// Stand-in for the SDK entry: hands on to the app's context holder.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {

    public static Application getApplication() {
        return unnamed.AccountSession.getContext();
    }
}
