package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The guide to joining the device's hotspot (a page beyond this source).
 */
public class WifiHotspotTipActivity extends AppCompatActivity {

    public static void start(Context context, String token, String ssid, String pass) {
        // Uses the same extra keys as the pairing page, so both read the token, name and password
        // the same way.
        context.startActivity(new Intent(context, WifiHotspotTipActivity.class)
                .putExtra("config_token", token).putExtra("wifi_ssid", ssid).putExtra("wifi_pass", pass));
    }
}
