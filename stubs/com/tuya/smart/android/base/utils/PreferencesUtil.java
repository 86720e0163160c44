// Stand-in for the SDK's preferences: the app's SharedPreferences.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class PreferencesUtil {

    private static SharedPreferences prefs() {
        return TuyaSdk.getApplication().getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
