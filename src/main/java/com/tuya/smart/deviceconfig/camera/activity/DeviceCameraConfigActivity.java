package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Pairing a camera by a code it scans (a page beyond this source).
 */
public class DeviceCameraConfigActivity extends AppCompatActivity {

    public static void start(Context context, String ssid, String pass, String token) {
        // Same extra keys as the pairing page, minus uuid and mode. Needs an activity context.
        context.startActivity(new Intent(context, DeviceCameraConfigActivity.class)
                .putExtra("wifi_ssid", ssid).putExtra("wifi_pass", pass).putExtra("config_token", token));
    }
}
