/*
 * Keeps the pairing state in static fields, so every page reads and writes the same copy. A value
 * lasts until it is set again or the process ends, not until a page closes. Nothing here resets
 * the values: the flags start false and the Wi-Fi name and password start empty.
 */
package unnamed;

/**
 * The state of the pairing under way, shared by its pages.
 */
public class ConfigConstant {
    private static boolean configStarted;
    private static boolean resetNeeded;
    private static boolean finishRequired;
    /**
     * Starts empty rather than null, but a setter can still store null.
     */
    private static String currentSsid = "";
    private static String currentPass = "";
    /**
     * Null until setLevelThirdBean is called.
     */
    private static LevelThirdBean levelThirdBean;

    public static boolean isConfigStarted() {
        return configStarted;
    }

    public static void setConfigStarted(boolean started) {
        configStarted = started;
    }

    public static boolean isResetNeeded() {
        return resetNeeded;
    }

    public static void setResetNeeded(boolean needed) {
        resetNeeded = needed;
    }

    public static boolean isFinishRequired() {
        return finishRequired;
    }

    public static void setFinishRequired(boolean required) {
        finishRequired = required;
    }

    public static String getCurrentSsid() {
        return currentSsid;
    }

    public static void setCurrentSsid(String ssid) {
        currentSsid = ssid;
    }

    public static String getCurrentPass() {
        return currentPass;
    }

    public static void setCurrentPass(String pass) {
        currentPass = pass;
    }

    public static LevelThirdBean getLevelThirdBean() {
        return levelThirdBean;
    }

    public static void setLevelThirdBean(LevelThirdBean bean) {
        levelThirdBean = bean;
    }
}
