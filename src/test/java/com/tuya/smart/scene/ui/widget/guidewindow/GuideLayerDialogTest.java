/*
 * Robolectric test of the guide dialog: it builds a two-page dialog, shows it, and checks the
 * pager, page content and step dots, then checks that the action button moves to the next page and
 * on the last page closes the dialog. Pressing back and touching outside must not dismiss it.
 */
package com.tuya.smart.scene.ui.widget.guidewindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class GuideLayerDialogTest {

    @Test
    public void pagesFollowTheActionButtonUntilItCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GuideLayerDialog dialog = new GuideLayerDialog.Builder(activity)
                .setItems(new GuideLayerDialog.GuideItem[]{
                        new GuideLayerDialog.GuideItem("First", "https://example.com/first.gif"),
                        new GuideLayerDialog.GuideItem("Second", null)})
                .build();
        dialog.show();
        // Idling the main looper runs the work the dialog posted while showing, so the pager has
        // its pages before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.svp_content);
        ViewGroup dots = dialog.findViewById(R.id.ll_circle_guide);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("First", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_guide_content)).getText().toString());
        // The first item has an image address, so its image view is expected to have a controller
        // set.
        assertNotNull(((SimpleDraweeView) pager.getChildAt(0).findViewById(R.id.sdv_guide_icon)).getController());
        assertEquals(R.drawable.scene_ui_guide_layer_step_checked, dotOf(dots, 0));

        // Back is pressed here only to show that the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        View action = dialog.findViewById(R.id.iv_action_button);
        action.performClick();
        // The first click moves to page 1: the dots swap their checked and unchecked backgrounds,
        // and the action button's background becomes the close icon.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.scene_ui_guide_layer_step_unchecked, dotOf(dots, 0));
        assertEquals(R.drawable.scene_ui_guide_layer_step_checked, dotOf(dots, 1));
        assertEquals(R.drawable.scene_ui_guide_close_icon, shadowOf(action.getBackground()).getCreatedFromResId());
        // On the last page the same button dismisses the dialog instead of paging.
        action.performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Reads which drawable resource a dot's background was created from, through Robolectric's
     * drawable shadow.
     */
    private static int dotOf(ViewGroup dots, int index) {
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }
}
