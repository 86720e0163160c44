package com.tuya.smart.deviceconfig.bluetooth.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ConfigErrorCode;

/**
 * The failure page of Bluetooth and hotspot pairing (a page beyond this source).
 */
public class BleWifiOrAPConfigFailureActivity extends AppCompatActivity {

    public enum FailureType {
        OTHER, NOT_FOUND_ROUTER
    }

    public static void launch(Context context, FailureType type, ConfigErrorCode code) {
        // type travels as a Serializable enum extra under "failure_type". The page reads the code
        // under "error_code".
        context.startActivity(new Intent(context, BleWifiOrAPConfigFailureActivity.class)
                .putExtra("failure_type", type).putExtra("error_code", code));
    }
}
