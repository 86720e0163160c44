package unnamed;

/**
 * The device the current pages work on.
 */
public class DeviceContextHolder {
    /**
     * Volatile, so a page on another thread reads the latest id set.
     */
    private static volatile String deviceId;

    public static void setDeviceId(String id) {
        deviceId = id;
    }
}
