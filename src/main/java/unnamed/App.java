package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.statapi.StatService;

/**
 * The app's start: image loading, the context holder and the service registry.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The app context answers theme attributes (list rows read them through it).
        setTheme(R.style.AppTheme);
        AccountSession.init(this);
        Fresco.initialize(this);
        registerServices();
    }

    /**
     * Every service the app looks up by interface name is registered here.
     */
    private void registerServices() {
        MicroServiceManager services = MicroServiceManager.getInstance();
        services.registerService(StatService.class.getName(), new StatService());
    }
}
