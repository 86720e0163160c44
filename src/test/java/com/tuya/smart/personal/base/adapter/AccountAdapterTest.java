/*
 * Robolectric tests of the menu list adapter: each builds MenuBean rows with row(), binds them in
 * a real RecyclerView laid out at 1080 by 4000, and checks title, subtitle, end arrow, switch
 * state and the listeners. Switch modes 0, 1, 2, 17 and 18 are checked for visibility, checked
 * state, clickability and alpha. The last test rebinds the same holder to a different row to check
 * that nothing from the earlier row stays.
 */
package com.tuya.smart.personal.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity,
     * adapter and list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AccountAdapter adapter = new AccountAdapter(activity);
    private final RecyclerView list = new RecyclerView(activity);

    /**
     * The row's data always has the title Row; the tests expect a subtitle colour of -1 to leave
     * the default list_sub_color in place.
     */
    private static MenuBean row(int mode, String subTitle, int subTitleColor, boolean click) {
        MenuBean bean = new MenuBean();
        bean.setSwitchMode(mode);
        bean.setData(new IMenuBean() {
            public String getTitle() { return "Row"; }
            public String getSubTitle() { return subTitle; }
            public int getSubTitleColor() { return subTitleColor; }
            public boolean isClick() { return click; }
        });
        return bean;
    }

    /**
     * The adapter is attached before the data is set, and the explicit measure and layout make the
     * RecyclerView create and bind holders without waiting for a frame.
     */
    private void show(MenuBean... beans) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setMenuBeans(Arrays.asList(beans));
        activity.setContentView(list);
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
    }

    private <T extends View> T view(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A clickable switch must be at full alpha and a locked one at 0.5; the delta of 0 demands the
     * exact values.
     */
    private void assertSwitch(int position, boolean checked, boolean clickable) {
        CompoundButton button = view(position, R.id.sb_subtitle);
        assertEquals(checked, button.isChecked());
        assertEquals(clickable, button.isClickable());
        assertEquals(clickable ? 1f : 0.5f, button.getAlpha(), 0f);
    }

    @Test
    public void rowsShowTitleSubtitleSwitchAndReportClicks() {
        MenuBean name = row(0, "Ann", -1, true);
        name.setItemContentDesc("name_row");
        MenuBean alerts = row(1, null, -1, false);
        alerts.setSwitchSubTitle("Push alerts");
        MenuBean[] clicked = new MenuBean[1];
        CompoundButton[] switched = new CompoundButton[1];
        // The item listener is set before show() and the switch listener after it, so the test
        // also checks that a switch listener set after binding is still called.
        adapter.setOnItem2ClickListener(bean -> clicked[0] = bean);
        show(name, alerts);
        adapter.setOnSwitchButtonCheckedListener((button, checked) -> switched[0] = button);

        TextView title = view(0, R.id.menu_list_title);
        assertEquals("Row", title.getText().toString());
        assertEquals(activity.getResources().getDimension(R.dimen.ts_16), title.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.list_primary), title.getCurrentTextColor());
        TextView sub = view(0, R.id.menu_list_sub_title);
        assertEquals("Ann", sub.getText().toString());
        assertEquals(activity.getColor(R.color.list_sub_color), sub.getCurrentTextColor());
        // A clickable row's subtitle is expected to carry an end drawable; the unclickable custom
        // row in the next test must have none.
        assertNotNull(sub.getCompoundDrawablesRelative()[2]);
        assertEquals(View.GONE, view(0, R.id.sb_subtitle).getVisibility());
        // The row view's content description must come from setItemContentDesc.
        assertEquals("name_row", list.getChildAt(0).getContentDescription());
        list.getChildAt(0).performClick();
        assertSame(name, clicked[0]);

        // Mode 1 is expected to show an on switch that can be clicked, with its own subtitle text.
        assertSwitch(1, true, true);
        assertEquals("Push alerts", ((TextView) view(1, R.id.sb_subtitle_text)).getText().toString());
        view(1, R.id.sb_subtitle).performClick();
        // The switch listener gets the button, and its tag must be the row's bean so the caller
        // can tell which row changed.
        assertSame(alerts, switched[0].getTag());
    }

    @Test
    public void setLooksAndSwitchModes() {
        // An opaque subtitle colour must be applied as given, and the row's own title size and
        // colour must replace the defaults.
        MenuBean custom = row(0, "On", 0xFF00AA00, false);
        custom.setTitleSize(30f);
        custom.setTitleColor(R.color.primary_button_bg_color);
        show(custom, row(0, "", -1, true), row(0, "", -1, false), row(17, null, -1, false),
                row(18, null, -1, false), row(2, null, -1, false));

        TextView title = view(0, R.id.menu_list_title);
        assertEquals(30f, title.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.primary_button_bg_color), title.getCurrentTextColor());
        assertEquals(0xFF00AA00, ((TextView) view(0, R.id.menu_list_sub_title)).getCurrentTextColor());
        assertNull(((TextView) view(0, R.id.menu_list_sub_title)).getCompoundDrawablesRelative()[2]);
        // Rows 1 and 2 differ only in the click flag: an empty subtitle stays visible on the
        // clickable row and is hidden on the other.
        assertEquals(View.VISIBLE, view(1, R.id.menu_list_sub_title).getVisibility());
        assertEquals(View.GONE, view(2, R.id.menu_list_sub_title).getVisibility());
        // Modes 17 and 18 are expected to be locked, one on and one off, while mode 2 is an off
        // switch that can still be clicked.
        assertSwitch(3, true, false);
        assertSwitch(4, false, false);
        assertSwitch(5, false, true);
    }

    @Test
    public void aRowBoundAgainDropsTheLockedSwitchAndItsSubtitle() {
        MenuBean locked = row(17, null, -1, false);
        locked.setSwitchSubTitle("Locked");
        show(locked);
        View holder = list.getChildAt(0);
        // New data followed by a new layout reuses the same holder, which assertSame confirms, so
        // binding must restore clickability and alpha and hide the subtitle left by the locked
        // row.
        adapter.setMenuBeans(Arrays.asList(row(2, null, -1, false)));
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        assertSame(holder, list.getChildAt(0));
        assertSwitch(0, false, true);
        assertEquals(View.GONE, view(0, R.id.sb_subtitle_text).getVisibility());
    }
}
