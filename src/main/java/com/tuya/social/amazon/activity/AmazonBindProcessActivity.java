package com.tuya.social.amazon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The voice-assistant bind page (extras title, type, skill, devId); its page lies beyond this app.
 */
public class AmazonBindProcessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of the extras named above, only the title is read here. The others are left unread.
        setTitle(getIntent().getStringExtra("title"));
    }
}
