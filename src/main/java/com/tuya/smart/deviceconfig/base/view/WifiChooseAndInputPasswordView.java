/*
 * A vertical layout that inflates its own fields, exposes the network name and password as plain
 * text, and toggles the no-Wi-Fi, permission and password-error tips. Whether the name field is
 * enabled also serves as the flag that shouldSkipWifiCheck reports, so setSsidEditable decides
 * both. The three listener setters only wrap the given Runnable; the caller decides what each tap
 * or edit does.
 */
package com.tuya.smart.deviceconfig.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * The network name and password fields of the Wi-Fi step.
 */
public class WifiChooseAndInputPasswordView extends LinearLayout {
    private final EditText etSsid;
    private final EditText etPassword;
    private final View tvChangeWifi;
    private final View tvNoWifi;
    private final View tvPermission;
    private final View tvPasswordError;

    public WifiChooseAndInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view itself, so the layout's children become this layout's children and
        // each findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.config_wifi_choose_input_view, this, true);
        etSsid = findViewById(R.id.etSsid);
        etPassword = findViewById(R.id.etPassword);
        tvChangeWifi = findViewById(R.id.tvChangeWifi);
        tvNoWifi = findViewById(R.id.tvNoWifi);
        tvPermission = findViewById(R.id.tvPermission);
        tvPasswordError = findViewById(R.id.tvPasswordError);
    }

    public String getSsid() {
        // Returns what the field holds now, which may be text the user typed rather than the
        // connected network.
        return etSsid.getText().toString();
    }

    public void setSsid(String ssid) {
        etSsid.setText(ssid);
    }

    public String getPassword() {
        return etPassword.getText().toString();
    }

    public void setPassword(String password) {
        etPassword.setText(password);
    }

    /**
     * Connected: the no-Wi-Fi tip is hidden.
     */
    public void hideNoWifiTip() {
        tvNoWifi.setVisibility(GONE);
    }

    /**
     * Not connected: the no-Wi-Fi tip shows.
     */
    public void showNoWifiTip() {
        tvNoWifi.setVisibility(VISIBLE);
    }

    /**
     * Shows or hides the prompt to allow reading the network name.
     */
    public void setPermissionTipVisible(boolean enabled) {
        tvPermission.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Whether the network name may be typed by hand.
     */
    public void setSsidEditable(boolean enabled) {
        etSsid.setEnabled(enabled);
    }

    /**
     * A name typed by hand is not the connected network, so its band cannot be checked.
     */
    public boolean shouldSkipWifiCheck() {
        // Tied to setSsidEditable: enabling the field for hand entry also makes this return true.
        return etSsid.isEnabled();
    }

    public void showPasswordError() {
        tvPasswordError.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier change-Wi-Fi listener, since a view keeps only one click listener.
     */
    public void setOnChangeWifiListener(final Runnable listener) {
        tvChangeWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.run();
            }
        });
    }

    public void setOnClickPermissionListener(final Runnable listener) {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.run();
            }
        });
    }

    /**
     * Each call adds another watcher rather than replacing one, and the Runnable also runs when
     * setSsid changes the text, not only when the user types.
     */
    public void setOnSsidChangeListener(final Runnable listener) {
        etSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.run();
            }
        });
    }
}
