package com.tuya.smart.deviceconfig.result.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The failure page of Wi-Fi pairing (a page beyond this source): the mode's type, the error code and message.
 */
public class ConfigFailureActivity extends AppCompatActivity {

    /**
     * Takes an Activity, so the page opens in the caller's task without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Activity activity, int type, String code, String msg) {
        activity.startActivity(new Intent(activity, ConfigFailureActivity.class)
                .putExtra("type", type).putExtra("code", code).putExtra("msg", msg));
    }
}
