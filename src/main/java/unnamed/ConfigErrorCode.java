package unnamed;

/**
 * The errors a device reports while pairing.
 */
public enum ConfigErrorCode {
    ROUTER_NOT_FOUND, UNKNOWN;

    /**
     * The error of this code, UNKNOWN for codes not listed.
     */
    public static ConfigErrorCode from(String code) {
        for (ConfigErrorCode error : values()) {
            // Matches the exact enum name, case-sensitive. A null or unknown code gives UNKNOWN.
            if (error.name().equals(code)) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
