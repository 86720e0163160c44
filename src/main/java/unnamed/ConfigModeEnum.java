package unnamed;

/**
 * The ways a device is paired; type is the number the cloud's device data uses.
 */
public enum ConfigModeEnum {
    EZ(0), AP(1), QC(2), BLE(3), BLE_WIFI(4), ZIGSUB(5), SUB433(6), WN(7), MESH_GW(8), QRCODE(9);

    public final int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    /**
     * The mode of this type, or null.
     */
    public static ConfigModeEnum getFromType(int type) {
        for (ConfigModeEnum mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        // Null for a type outside 0 to 9, so callers must check the result.
        return null;
    }
}
