/*
 * A single shared instance reads Wi-Fi state from the system WifiManager through the application
 * context that init stores, so init must run before any other call. On each network state
 * broadcast, and only while connected, it tells every registered callback the current name, first
 * through onSsidChanged and then through onConnected. The static band checks all go through
 * frequency(), which reports 0 when not connected.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's Wi-Fi, read from Android's WifiManager.
 */
public class Wifi {

    public static final Wifi INSTANCE = new Wifi();

    public interface WifiCallback {
        /**
         * A network is connected.
         */
        void onConnected(String ssid);

        /**
         * The connected network's name, on every change.
         */
        void onSsidChanged(String ssid);
    }

    /**
     * Copy-on-write, so a callback can add or remove itself while a broadcast is iterating the
     * list.
     */
    private final List<WifiCallback> callbacks = new CopyOnWriteArrayList<>();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (isConnected()) {
                String ssid = getSsid();
                for (WifiCallback callback : callbacks) {
                    callback.onSsidChanged(ssid);
                    callback.onConnected(ssid);
                }
            }
        }
    };

    /**
     * Starts listening to network changes; once per application is enough.
     */
    public void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Registering only when the application context changes keeps repeat calls from
        // registering the receiver twice.
        if (context != app) {
            context = app;
            context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    public void addCallback(WifiCallback callback) {
        // Adding the same callback twice has no effect, so each callback gets one call per
        // broadcast.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(WifiCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The connected network's name, or "" when none is connected.
     */
    public String getSsid() {
        if (!isConnected()) {
            return "";
        }
        String ssid = info().getSSID();
        // The system quotes a readable name, so "\"Home\"" becomes "Home"; a lone quote mark of
        // length 1 is kept as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The platform's unknown-name placeholder, which it gives for example without location
        // access, is also mapped to "".
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    public boolean isConnected() {
        WifiInfo info = info();
        return manager().isWifiEnabled() && info != null && info.getNetworkId() != -1;
    }

    /**
     * Opens the Wi-Fi settings.
     */
    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Needed because the start comes from the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean is5GWifi() {
        int frequency = frequency();
        // Frequencies are in MHz: 5180 counts as 5 GHz, while 2437 and 0 (not connected) do not.
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean is5GWifi(String ssid) {
        // True only when the name matches the connected network, so a hand-typed other name is
        // never counted as 5 GHz.
        return ssid.equals(INSTANCE.getSsid()) && is5GWifi();
    }

    /**
     * Connected on a band that is neither 2.4 GHz nor 5 GHz.
     */
    public static boolean isIncompatibleWifi() {
        int frequency = frequency();
        // Example: 2437 lies inside 2400 to 2500, so the result is false; 5955 is above 2500 and
        // outside the 5 GHz range, so it is true; 0 when disconnected gives false.
        return frequency > 0 && (frequency < 2400 || frequency > 2500) && !is5GWifi();
    }

    private static int frequency() {
        return INSTANCE.isConnected() ? INSTANCE.info().getFrequency() : 0;
    }

    private WifiManager manager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo info() {
        return manager().getConnectionInfo();
    }
}
