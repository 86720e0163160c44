/*
 * Robolectric tests of the sticky message header: setHeadTitle shows a title and hides the edit
 * button, while bind shows the edit button with text and icon colour chosen from the bean's edit
 * and checked flags and reports clicks with the bound bean. The header is built from an empty
 * attribute set per test, and one check builds it with the code-only constructor.
 */
package com.tuya.smart.personal.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.personal.base.bean.MessageStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MessageStickyHeadViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MessageStickyHeadView head =
            new MessageStickyHeadView(context, Robolectric.buildAttributeSet().build());
    private final TextView edit = head.findViewById(R.id.tv_edit);

    /**
     * Binds a bean and checks the edit button: a text of 0 means no text is expected, and
     * iconColor is the colour resource the end icon must be drawn in.
     */
    private MessageStatusBean bind(boolean isEdit, boolean checked, int iconColor, int text) {
        MessageStatusBean status = new MessageStatusBean();
        status.setTitle("Today");
        status.setEdit(isEdit);
        status.setChecked(checked);
        head.bind(status, false);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(text == 0 ? "" : context.getString(text), edit.getText().toString());
        assertEquals(context.getColor(iconColor), drawnColor(edit.getCompoundDrawables()[2]));
        return status;
    }

    /** The colour the icon is drawn in: its tint where it has one, else its fill. */
    private static int drawnColor(Drawable icon) {
        int[] color = new int[1];
        icon.draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                drawOval(rect, paint);
            }

            @Override
            public void drawOval(RectF oval, Paint paint) {
                color[0] = paint.getColorFilter() instanceof BlendModeColorFilter
                        ? ((BlendModeColorFilter) paint.getColorFilter()).getColor() : paint.getColor();
            }
        });
        return color[0];
    }

    @Test
    public void titleHidesEditAndBindShowsStateAndReportsClicks() {
        TextView title = head.findViewById(R.id.tv_title);
        head.setHeadTitle("Earlier");
        assertEquals("Earlier", title.getText().toString());
        assertEquals(View.GONE, edit.getVisibility());

        MessageStatusBean[] clicked = new MessageStatusBean[1];
        head.setOnEditClickListener(s -> clicked[0] = s);
        // Not editing gives no text and the plain edit icon colour; editing unchecked gives the
        // select-all text in the title colour; editing and checked keeps that text with the
        // primary colour.
        bind(false, false, R.color.account_edit_icon, 0);
        bind(true, false, R.color.personal_service_item_title_color, R.string.ty_ez_select_all);
        MessageStatusBean status = bind(true, true, R.color.primary_button_bg_color, R.string.ty_ez_select_all);
        assertEquals("Today", title.getText().toString());
        edit.performClick();
        // The click listener must receive the bean from the most recent bind.
        assertSame(status, clicked[0]);

        // The one-argument constructor must inflate the same layout, or tv_title would not be
        // found.
        MessageStickyHeadView inCode = new MessageStickyHeadView(context);
        inCode.setHeadTitle("Earlier");
        assertEquals("Earlier", ((TextView) inCode.findViewById(R.id.tv_title)).getText().toString());
    }
}
