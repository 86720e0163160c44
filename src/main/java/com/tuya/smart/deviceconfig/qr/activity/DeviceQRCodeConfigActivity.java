package com.tuya.smart.deviceconfig.qr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Pairing by the device's QR code (a page beyond this source).
 */
public class DeviceQRCodeConfigActivity extends AppCompatActivity {

    /**
     * Success and failure both just close the page and set no result.
     */
    public void onConfigFinished() {
        finish();
    }

    public void onConfigFailed() {
        finish();
    }
}
