// Stand-in for the SDK's preferences: the app's own key-value store.
package com.tuya.smart.android.base.utils;

import unnamed.KeyValueStore;

public class PreferencesUtil {

    /** The stored value, or "" when none is stored. */
    public static String getString(String key) {
        return KeyValueStore.get(key);
    }
}
