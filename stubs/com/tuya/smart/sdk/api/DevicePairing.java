// Stand-in for the devices being paired and found nearby: they report what a test or try tells them to,
// and a device nearby answers a scan when a test or try calls scanResponse().
package com.tuya.smart.sdk.api;

import java.util.Map;

public class DevicePairing {

    public interface Listener {
        void onProgress(long progress);

        /** 1 found, 2 registered with the cloud, 3 active. */
        void onStep(int step);

        void onError(String code, String msg);
    }

    private static String mode;
    private static Map<String, ?> args;
    private static Listener listener;
    private static Runnable scanResponse;

    public static void start(String pairingMode, Map<String, ?> pairingArgs, Listener pairingListener) {
        mode = pairingMode;
        args = pairingArgs;
        listener = pairingListener;
    }

    /** Later reports no longer reach this listener. */
    public static void stop(Listener pairingListener) {
        if (listener == pairingListener) {
            listener = null;
        }
    }

    /** Devices found nearby answer through onResponse; null ends the scan. */
    public static void scan(Runnable onResponse) {
        scanResponse = onResponse;
    }

    /** The mode of the last pairing started, or null. */
    public static String startedMode() {
        return mode;
    }

    public static Map<String, ?> startedArgs() {
        return args;
    }

    public static void progress(long progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public static void step(int step) {
        if (listener != null) {
            listener.onStep(step);
        }
    }

    public static void error(String code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    public static void scanResponse() {
        if (scanResponse != null) {
            scanResponse.run();
        }
    }

    public static void reset() {
        mode = null;
        args = null;
        listener = null;
        scanResponse = null;
    }
}
