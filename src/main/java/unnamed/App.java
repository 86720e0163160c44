package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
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
        // Must run before anything calls AccountSession.getContext(), such as
        // AppSchemeProvider.getScheme().
        AccountSession.init(this);
        Fresco.initialize(this);
        registerServices();
        // The scene widget's executor (with its event receiver) and the presenter it runs on.
        SceneControlExecutor widgetExecutor = SceneControlExecutor.getInstance(this);
        widgetExecutor.setPresenter(new SceneWidgetPresenter(widgetExecutor));
    }

    /**
     * Registers the statistics service and the voice-assistant login plugin, looked up by interface name.
     */
    private void registerServices() {
        // Keys are the interfaces' class names. findService callers must pass exactly these
        // strings.
        MicroServiceManager services = MicroServiceManager.getInstance();
        services.registerService(StatService.class.getName(), new StatService());
        services.registerService(com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin.class.getName(), new AmazonLoginPlugin());
    }
}
