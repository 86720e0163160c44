// Stand-in for the devices being paired: they report what a test or try tells them to; none is found nearby.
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

    /** Devices found nearby would answer through onResponse; none is found here. */
    public static void scan(Runnable onResponse) {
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

    public static void reset() {
        mode = null;
        args = null;
        listener = null;
    }
}
