package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The device reset guide (a page beyond this source); "mode" is the pairing mode's type, -1 for none.
 */
public class DeviceResetActivity extends AppCompatActivity {

    public static void start(Context context) {
        startWithMode(context, -1);
    }

    /**
     * Needs an activity context, since no FLAG_ACTIVITY_NEW_TASK is added here.
     */
    public static void startWithMode(Context context, int mode) {
        context.startActivity(new Intent(context, DeviceResetActivity.class).putExtra("mode", mode));
    }
}
