package com.tuya.social.amazon.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The voice-assistant bind page (extras title, type, skill, devId); its page lies beyond this app.
 */
public class AmazonBindProcessActivity extends AppCompatActivity {
}
