package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.statapi.StatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneHomeActivityTest {
    /**
     * Message the tests expect in the dialog once the current home is no longer admin.
     */
    private static final String NOT_ADMIN = "Please ask the home's administrator";
    private ActivityController<SceneHomeActivity> controller;
    private SceneHomeActivity activity;

    @Before
    public void setUp() {
        // Business keeps its answers and request log in static fields, so without this reset one
        // test's answers and request counts would reach the next.
        Business.reset();
        home(true);
        // Stored as the string "1" to match the id 1 that home gives the bean.
        KeyValueStore.put(AppContextHolder.KEY_CURRENT_HOME, "1");
    }

    @After
    public void tearDown() {
        // controller is set only by start, so a test that never calls start would fail here with a
        // NullPointerException.
        controller.pause().stop().destroy();
    }

    /**
     * The last test calls this again for the same id 1 with admin false and then expects the
     * not-admin dialog.
     */
    private static void home(boolean admin) {
        HomeBean home = new HomeBean();
        home.setHomeId(1);
        home.setAdmin(admin);
        TuyaHomeSdk.addHome(home);
    }

    private static void answer(String api, String json) {
        // Lets tests write JSON with single quotes: {'id':'m1'} is stored as {"id":"m1"}. Every
        // apostrophe is replaced, so a value cannot contain one.
        Business.answer(api, json.replace('\'', '"'));
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(SceneHomeActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Cloud answers, the lists built on the worker, then shown on the main thread. */
    private static void settle() throws Exception {
        // Each of the three rounds first advances the main looper 20 ms, running what Business
        // posted there. It then queues an empty task on the single worker thread and waits on it,
        // which returns only after every task queued before it has run. Three rounds cover chains
        // of up to three main-to-worker hops; the final idle shows what the last worker task
        // posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TuyaExecutor.getInstance().getTuyaExecutorService().submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private View row(int tab, int position) throws Exception {
        // Each tab's container holds its own rv_scene, so the search starts from the tab's view.
        RecyclerView list = activity.findViewById(tab).findViewById(R.id.rv_scene);
        // Scrolling and then settling lays the position out; findViewByPosition returns null for a
        // row that is not laid out.
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        // View.NO_ID means the view itself is the TextView; a view that is not a TextView gives a
        // ClassCastException either way.
        return ((TextView) (id == View.NO_ID ? view : view.findViewById(id))).getText().toString();
    }

    private static void click(View view) throws Exception {
        view.performClick();
        settle();
    }

    private Intent route(String route) {
        // Pops the next started intent, so each call consumes one; when nothing was started the
        // intent is null and the test fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("smarthome://" + route, intent.getDataString());
        return intent;
    }

    private static ShadowAlertDialog dialog() {
        // Fails unless the latest alert dialog is still showing, so a dialog that was already
        // dismissed does not pass.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static long requests(String api) {
        // Counts every request since setUp's reset, so repeated taps add up.
        return Business.requests().stream().filter(p -> p.getApiName().equals(api)).count();
    }

    @Test
    public void startShowsStripAboveBothLists() throws Exception {
        // Only m1 is marked top, so the strip gets one page and no dots; m2 carries a cover color
        // and a condition of entityType 10, m3 neither.
        answer("scene.list", "[{'id':'m1','deviceNum':2,'top':true},{'id':'m2','coverColor':'FF0000',"
                + "'conditions':[{'entityType':10}]},{'id':'m3'}]");
        answer("scene.collect.list", "[{'id':'c1'}]");
        answer("scene.recommend.list", "[{'id':'r1'}]");
        start();
        View strip = activity.findViewById(R.id.fl_scene_home_view);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, ((ViewPager) strip.findViewById(R.id.scenePager)).getAdapter().getCount());
        assertEquals(View.GONE, strip.findViewById(R.id.dot_lay).getVisibility());
        assertEquals(90, strip.findViewById(R.id.home_scene_lay).getLayoutParams().height);

        // Own scenes come two to a row: row 0 holds m1 and m2, row 1 holds m3, then come the
        // Collected header at 2, c1 at 3, the Recommended header at 4 and r1 at 5.
        ViewGroup pair = (ViewGroup) row(R.id.fl_scene_manual, 0);
        // m1 sets no coverColor and is expected in 0xFF63A993, while m2's 'FF0000' shows as opaque
        // 0xFFFF0000.
        assertEquals(0xFF63A993, ((ColorDrawable) pair.getChildAt(0).findViewById(R.id.view_color).getBackground()).getColor());
        assertEquals("2 devices", text(pair.getChildAt(0), R.id.tv_device_num));
        View restricted = pair.getChildAt(1);
        assertEquals(0xFFFF0000, ((ColorDrawable) restricted.findViewById(R.id.view_color).getBackground()).getColor());
        // The entityType 10 condition is what leaves m2 dimmed to 0.6 and not clickable.
        assertEquals(0.6f, restricted.getAlpha(), 0.001f);
        assertFalse(restricted.isClickable());
        assertEquals(2, ((ViewGroup) row(R.id.fl_scene_manual, 1)).getChildCount());
        assertEquals("Collected", text(row(R.id.fl_scene_manual, 2), View.NO_ID));
        assertEquals("Recommended", text(row(R.id.fl_scene_manual, 4), View.NO_ID));
        assertEquals(View.VISIBLE, row(R.id.fl_scene_manual, 5).findViewById(R.id.iv_recomand_add).getVisibility());
        assertEquals(View.GONE, row(R.id.fl_scene_manual, 5).findViewById(R.id.iv_more).getVisibility());
    }

    @Test
    public void ownManualSceneOpensDetailOrListCopyAndEdits() throws Exception {
        answer("scene.list", "[{'id':'m1','name':'Morning'}]");
        answer("scene.detail", "{'id':'m1','name':'Detail'}");
        start();
        // The first tap asks scene.detail, and the route carries the detail answer, whose name
        // Detail differs from the list's Morning.
        click(row(R.id.fl_scene_manual, 0).findViewById(R.id.itemLay));
        assertTrue(route("scene_detail").getStringExtra("scene").contains("Detail"));

        Business.fail("scene.detail", "E1", "Detail failed");
        click(row(R.id.fl_scene_manual, 0).findViewById(R.id.itemLay));
        assertEquals("Detail failed", ShadowToast.getTextOfLatestToast());
        // After the failure, the toast shows the error message and the route still opens with the
        // list's own copy of the scene.
        assertTrue(route("scene_detail").getStringExtra("scene").contains("Morning"));

        answer("scene.detail", "{'id':'m1'}");
        click(row(R.id.fl_scene_manual, 0).findViewById(R.id.iv_more));
        // The edit route carries type 0 for this manual scene, against 1 for the automation in the
        // next test.
        assertEquals(0, route("scene_edit").getIntExtra("type", -1));
        // One scene.detail request per tap: three taps, three requests.
        assertEquals(3, requests("scene.detail"));
    }

    @Test
    public void automationMenuEditsAndSwitchRunsWithLock() throws Exception {
        // Both scenes have type 1, so both land on the automation tab and the manual tab shows its
        // empty text; with no top scene the strip is hidden.
        answer("scene.list", "[{'id':'a1','name':'On','type':1,'enabled':true},"
                + "{'id':'a2','type':1,'conditions':[{'entityType':10}]}]");
        answer("scene.detail", "{'id':'a1','type':1}");
        answer("scene.disable", "true");
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_scene_home_view).getVisibility());
        assertEquals("No tap-to-run scenes yet", text(row(R.id.fl_scene_manual, 0), View.NO_ID));
        click(row(R.id.fl_scene_auto, 0));
        ListView menu = (ListView) dialog().getView();
        // a1 is enabled, so the menu's second item offers Disable.
        assertEquals("Disable", menu.getAdapter().getItem(1));
        // performItemClick hands position 0, the edit item, to the list's click listener.
        menu.performItemClick(null, 0, 0);
        settle();
        assertEquals(1, route("scene_edit").getIntExtra("type", -1));
        click(row(R.id.fl_scene_auto, 1));
        // a2's entityType 10 condition turns the tap into this dialog instead of the menu.
        assertEquals("This scene has a condition that is not supported on this phone", dialog().getTitle().toString());

        // The lists asked again after the switch show only once the second has passed.
        answer("scene.list", "[{'id':'a1','name':'Off','type':1}]");
        click(row(R.id.fl_scene_auto, 0).findViewById(R.id.sb_auto));
        assertEquals(1, requests("scene.disable"));
        // The click's settle and the row's settle advance the clock 80 ms each, 160 ms in all,
        // which is still short of the second.
        assertEquals("On", text(row(R.id.fl_scene_auto, 0), R.id.tv_auto_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Off", text(row(R.id.fl_scene_auto, 0), R.id.tv_auto_title));
    }

    @Test
    public void copyAddLimitAndEditingHost() throws Exception {
        StringBuilder own = new StringBuilder("[{'id':'m0'}");
        // Builds exactly SCENE_COUNT_LIMIT own scenes, m0 up to m(limit - 1), so the tap-to-run
        // count sits at the limit.
        for (int i = 1; i < ScenePresenter.SCENE_COUNT_LIMIT; i++) {
            own.append(",{'id':'m").append(i).append("'}");
        }
        answer("scene.list", own + "]");
        answer("scene.collect.list", "[{'id':'c1'}]");
        answer("scene.recommend.list", "[{'id':'r1'}]");
        start();
        // Own scenes fill limit/2 rows, the Collected header follows, and then c1. With a limit of
        // 10 that gives pair rows 0-4, the header at 5, c1 at 6 and r1 at 8; the arithmetic holds
        // for an even limit.
        int collected = ScenePresenter.SCENE_COUNT_LIMIT / 2 + 1;
        // The collected scene's more icon opens the edit route from the list entry alone:
        // saveAsNew is set and scene.detail is never asked.
        click(row(R.id.fl_scene_manual, collected).findViewById(R.id.iv_more));
        assertTrue(route("scene_edit").getBooleanExtra("saveAsNew", false));
        assertEquals(0, requests("scene.detail"));

        // Adding r1 would go past the limit, so a dialog appears and nothing is started.
        click(row(R.id.fl_scene_manual, collected + 2).findViewById(R.id.iv_recomand_add));
        assertEquals("You have reached the maximum number of tap-to-run scenes", dialog().getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((SceneHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_scene_host)).editing = true;
        // Clearing the latest dialog lets the null check below see only what this tap shows.
        ShadowAlertDialog.reset();
        // With the host fragment's editing flag set, the same tap that opened the edit route above
        // now shows nothing and starts nothing.
        click(row(R.id.fl_scene_manual, collected).findViewById(R.id.iv_more));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private View pagerCard(String name) {
        // Searches only the pages the ViewPager has attached as children, each read as a TextView.
        // A name not found among them fails with an AssertionError naming it.
        ViewPager pager = activity.findViewById(R.id.scenePager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), View.NO_ID).equals(name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void stripOpensTopScenesAndNonAdminsAreNotAllowed() throws Exception {
        final List<String> events = new ArrayList<>();
        // The override records every event id it is handed, so the test can count the events of a
        // strip tap.
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), new StatService() {
            @Override
            public void a(String eventId) {
                events.add(eventId);
            }
        });
        // 'New' is a top scene with no id, m0 is an own scene that is not top, and S1 to S120 are
        // top scenes.
        StringBuilder own = new StringBuilder("[{'name':'New','top':true},{'id':'m0'}");
        for (int i = 1; i <= 120; i++) {
            own.append(",{'id':'m").append(i).append("','name':'S").append(i).append("','top':true}");
        }
        answer("scene.list", own + "]");
        answer("scene.detail", "{'id':'m1','name':'S1 detail'}");
        start();
        assertEquals(120, ((ViewPager) activity.findViewById(R.id.scenePager)).getAdapter().getCount());
        // Unlike the single page in the first test, this strip shows its dots.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dot_lay).getVisibility());
        click(pagerCard("S1"));
        assertEquals(2, events.size());
        assertTrue(route("scene_detail").getStringExtra("scene").contains("S1 detail"));
        // New has no id, so its tap opens the edit route with type 0 rather than the detail route,
        // even though scene.detail still has an answer.
        click(pagerCard("New"));
        assertEquals(0, route("scene_edit").getIntExtra("type", -1));
        Business.fail("scene.detail", "E1", "No scene id");
        click(pagerCard("New"));
        // With scene.detail failing, the edit route carries the list's own copy, serialized with
        // the name New.
        assertTrue(route("scene_edit").getStringExtra("scene").contains("\"New\""));

        // From here the current home is not admin, so both the strip tap and an own scene's more
        // icon end at the not-admin dialog.
        home(false);
        click(pagerCard("New"));
        assertEquals(NOT_ADMIN, dialog().getMessage().toString());
        ShadowAlertDialog.reset();
        click(row(R.id.fl_scene_manual, 0).findViewById(R.id.iv_more));
        assertEquals(NOT_ADMIN, dialog().getMessage().toString());
    }
}
