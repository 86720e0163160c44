package com.tuya.smart.deviceconfig.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The list of all pairing methods (a page beyond this source).
 */
public class ConfigAllDMSActivity extends AppCompatActivity {
}
