package com.tuya.smart.personal.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
    private final TextView title = head.findViewById(R.id.tv_title);
    private final TextView edit = head.findViewById(R.id.tv_edit);

    private MessageStatusBean bind(boolean isEdit, boolean checked) {
        MessageStatusBean status = new MessageStatusBean();
        status.setTitle("Today");
        status.setEdit(isEdit);
        status.setChecked(checked);
        head.bind(status, false);
        return status;
    }

    private void assertIcon(int colorRes) {
        GradientDrawable icon = (GradientDrawable) edit.getCompoundDrawables()[2];
        assertEquals(ContextCompat.getColor(context, colorRes), icon.getColor().getDefaultColor());
    }

    @Test
    public void titleHidesEditAndClickReportsBoundStatus() {
        head.setHeadTitle("Earlier");
        assertEquals("Earlier", title.getText().toString());
        assertEquals(View.GONE, edit.getVisibility());

        MessageStatusBean[] clicked = new MessageStatusBean[1];
        head.setOnEditClickListener(s -> clicked[0] = s);
        MessageStatusBean status = bind(true, true);
        assertEquals("Today", title.getText().toString());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(context.getString(R.string.ty_ez_select_all), edit.getText().toString());
        assertIcon(R.color.primary_button_bg_color);
        edit.performClick();
        assertSame(status, clicked[0]);
    }

    @Test
    public void uncheckedShowsEmptyBoxAndOutsideEditOnlyTheEditIcon() {
        bind(true, false);
        assertIcon(R.color.list_sub_color);

        bind(false, false);
        assertEquals("", edit.getText().toString());
        assertIcon(R.color.account_edit_icon);
    }
}
