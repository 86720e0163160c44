package unnamed;

/**
 * The state of the pairing under way, shared by its pages.
 */
public class ConfigConstant {
    private static String currentSsid = "";
    private static String currentPass = "";
    private static LevelThirdBean levelThirdBean;

    // No page of this app starts a scan-led pairing, asks for a reset first or asks the step to finish.
    public static boolean isConfigStarted() {
        return false;
    }

    public static boolean isResetNeeded() {
        return false;
    }

    public static boolean isFinishRequired() {
        return false;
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
