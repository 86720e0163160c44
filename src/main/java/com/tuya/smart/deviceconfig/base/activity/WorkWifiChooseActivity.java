/*
 * Hosts the Wi-Fi step's fragment, passing it this intent's extras, and relays later intents and a
 * granted location permission to it. The fragment field is filled in onCreate, either with a new
 * fragment or with the one the fragment manager restored, and both onNewIntent and the permission
 * result rely on it being set.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import unnamed.WifiConfigFragment;

/**
 * The Wi-Fi step: hosts the Wi-Fi fragment with this intent's extras as its arguments.
 */
public class WorkWifiChooseActivity<T> extends AppCompatActivity {

    public enum ConfigType {
        LIST_DEV, AUTO_SCAN, LIST_SEARCH, BLUE_SCAN, FAILURE_FEEDBACK_OLD, FAILURE_FEEDBACK_NEW
    }

    public enum RestartType {
        PASSWORD_ERROR, SWITCH, H5_RETRY
    }

    private WifiConfigFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new WifiConfigFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            // After recreation the restored fragment is looked up rather than added again, so the
            // field refers to the fragment on screen.
            fragment = (WifiConfigFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so a later getIntent returns this intent instead of the one that started
        // the activity.
        setIntent(intent);
        fragment.handleIntent(intent);
    }

    /**
     * Asks for the location permission the network name needs.
     */
    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestLocationPermission; a denial, or the empty result an
        // interrupted request gives, does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fragment.onPermissionGranted();
        }
    }
}
