// Stand-in for the remote configuration service: the caller's default unless a test or try set a value.
package com.tuya.smart.android.tangram.api;

import java.util.HashMap;
import java.util.Map;

public class TuyaConfig {

    private static final Map<String, Object> VALUES = new HashMap<>();

    private final String path;

    private TuyaConfig(String path) {
        this.path = path;
    }

    public static TuyaConfig path(String path) {
        return new TuyaConfig(path);
    }

    public static synchronized void set(String path, String key, Object value) {
        VALUES.put(path + "/" + key, value);
    }

    public static synchronized void reset() {
        VALUES.clear();
    }

    public boolean valueBoolean(String key, boolean def) {
        Object value = value(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public long valueLong(String key, long def) {
        Object value = value(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    private Object value(String key) {
        synchronized (TuyaConfig.class) {
            return VALUES.get(path + "/" + key);
        }
    }
}
