/*
 * Robolectric tests of the scene widget from end to end: a current home is set through the SDK and
 * the key-value store, scene.list answers are queued with Business.answer, a widget is placed
 * through the widget-manager shadow, and the loopers are idled until broadcasts and requests have
 * run. The tests then read the rendered views and the requests Business recorded. Each test clears
 * the executor's static instance and reruns the application's onCreate so it starts with a new
 * executor.
 */
package com.tuya.smart.scenewidget.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.KeyValueStore;
import unnamed.R;
import unnamed.SceneControlExecutor;
import unnamed.SceneHomeActivity;
import unnamed.SceneManager;
import unnamed.WidgetActions;

@RunWith(RobolectricTestRunner.class)
public class SceneControlWidgetProviderTest {

    /**
     * Two scenes, type 0 with id s1 and type 1 with id a1; the tests expect only the type 0 scene
     * in the grid.
     */
    private static final String SCENES = "[{\"id\":\"s1\",\"name\":\"Lights off\",\"type\":0},"
            + "{\"id\":\"a1\",\"name\":\"At dusk\",\"type\":1}]";

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        // The executor is one per process: drop the last test's and run the app's start again.
        Field instance = SceneControlExecutor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
        // Both resets run before every test, so request counts and homes set by an earlier test
        // are not seen here.
        Business.reset();
        TuyaHomeSdk.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Adds home 7 named Flat, makes it current through the store key current_home_id, whose value
     * is kept as a string, and sets the answer to scene.list.
     */
    private void home(String scenes) {
        HomeBean home = new HomeBean();
        home.setHomeId(7);
        home.setName("Flat");
        TuyaHomeSdk.addHome(home);
        KeyValueStore.put("current_home_id", "7");
        Business.answer("scene.list", scenes);
    }

    private View place() {
        // Placing a widget makes the provider update the new id; settle() runs the resulting work
        // before the rendered view is read.
        int id = widgets.createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control);
        settle();
        return widgets.getViewFor(id);
    }

    private void settle() {
        // Work run on one looper can post more to another, so three rounds over every looper are
        // used instead of one.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private long requests(String api) {
        // Counts the recorded requests with the given API name.
        return Business.requests().stream().filter(p -> p.getApiName().equals(api)).count();
    }

    @Test
    public void placedWidgetShowsTheHomeAndItsManualScenes() {
        home(SCENES);
        View widget = place();
        assertEquals("Flat", text(widget, R.id.widget_scene_title));
        ViewGroup grid = widget.findViewById(R.id.widget_scene_grid);
        // Only one of the two scenes is shown: the type 1 scene is left out of the grid.
        assertEquals(1, grid.getChildCount());
        assertEquals("Lights off", ((TextView) grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAHomeTheTipShowsUnderTheDefaultTitle() {
        home(SCENES);
        View widget = place();
        // Home 8 was never added, so after a refresh the widget must fall back to the default
        // title, the no-home tip and an empty grid.
        KeyValueStore.put("current_home_id", "8");
        widget.findViewById(R.id.widget_scene_refresh).performClick();
        settle();
        assertEquals(app.getString(R.string.widget_scene_title), text(widget, R.id.widget_scene_title));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_scene_tip).getVisibility());
        assertEquals(app.getString(R.string.widget_scene_no_home), text(widget, R.id.widget_scene_tip));
        assertEquals(0, ((ViewGroup) widget.findViewById(R.id.widget_scene_grid)).getChildCount());
    }

    @Test
    public void tappingASceneRunsIt() {
        home(SCENES);
        ViewGroup grid = place().findViewById(R.id.widget_scene_grid);
        grid.getChildAt(0).performClick();
        settle();
        List<ApiParams> requests = Business.requests();
        // The last recorded request must run s1, the scene in the first grid cell.
        ApiParams run = requests.get(requests.size() - 1);
        assertEquals("scene.execute", run.getApiName());
        assertEquals("s1", run.getPostData().get("sceneId"));
    }

    @Test
    public void anEmptyOrNullCommandIsOnlyLogged() {
        place();
        // Both an empty command and the text null must end without any scene.execute request.
        for (String command : new String[]{"", "null"}) {
            app.sendBroadcast(new Intent(WidgetActions.ACTION_WIDGET_CLICK).setClass(app, SceneControlWidgetProvider.class)
                    .putExtra(WidgetActions.EXTRA_ACTION, WidgetActions.ACTION_OPERATE)
                    .putExtra(WidgetActions.EXTRA_COMMAND, command));
        }
        settle();
        assertEquals(0, requests("scene.execute"));
    }

    @Test
    public void refreshReloadsTheScenes() {
        home(SCENES);
        View widget = place();
        Business.answer("scene.list", "[{\"id\":\"s2\",\"name\":\"Movie\",\"type\":0}]");
        widget.findViewById(R.id.widget_scene_refresh).performClick();
        settle();
        // One scene.list from placing and one from the refresh; the new answer replaces the grid's
        // first cell.
        assertEquals(2, requests("scene.list"));
        ViewGroup grid = widget.findViewById(R.id.widget_scene_grid);
        assertEquals("Movie", ((TextView) grid.getChildAt(0)).getText().toString());
    }

    @Test
    public void titleOpensTheAppThroughItsScheme() {
        place().findViewById(R.id.widget_scene_title).performClick();
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("smarthome://", started.getDataString());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals(SceneHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void scenesLoadedInTheAppUpdateOnlyAPlacedWidget() {
        home(SCENES);
        SceneManager.getInstance().requestScenes(7);
        settle();
        // With no widget placed, the in-app load makes exactly one scene.list request and the
        // widget side adds none.
        assertEquals(1, requests("scene.list"));
        place();
        SceneManager.getInstance().requestScenes(7);
        settle();
        // After placing, the same in-app load is expected to lift the total to 4, so loaded scenes
        // now reach the placed widget and it requests its scenes again.
        assertEquals(4, requests("scene.list"));
    }
}
