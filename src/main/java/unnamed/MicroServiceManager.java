/*
 * One shared registry that maps names to service objects; a name that was never registered looks
 * up as null.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services, registered at start under their interface's class name.
 */
public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, Object service) {
        // Registering a name again replaces the earlier service, and a null name or service
        // throws, because ConcurrentHashMap rejects nulls.
        services.put(name, service);
    }

    public Object findServiceByInterface(String name) {
        return services.get(name);
    }
}
