package unnamed;

import java.util.List;

/**
 * The cloud's data of the device kind being paired: its pairing modes and what the Wi-Fi step shows.
 */
public class LevelThirdBean {
    /**
     * Public non-final fields with no setters: whatever fills this class sets them directly by
     * name.
     */
    public List<Integer> linkModeTypes;
    public Display display;

    public static class Display {
        public String wifiIconUrl;
        public String wifiTitle;
        public String wifiContent;
        public List<DeviceState> deviceStates;
    }

    /**
     * A state the device may be in (its light blinking fast, say) and the pairing mode that state takes.
     */
    public static class DeviceState {
        public String stateDes;
        public int linkMode;
    }
}
