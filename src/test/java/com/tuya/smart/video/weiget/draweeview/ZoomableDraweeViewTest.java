/*
 * Drives a ZoomableDraweeView hosted in a Robolectric activity with synthetic double-tap gestures,
 * then checks the scale and the view-to-image mapping reported by its controller. setUp attaches
 * the view and idles the main looper before reading the controller. doubleTap feeds events through
 * dispatchTouchEvent and idles again so posted work runs. Each test records the image point under
 * the tap first, so assertUnder can show that the zoom kept that point fixed.
 */
package com.tuya.smart.video.weiget.draweeview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.ZoomableController;

@RunWith(RobolectricTestRunner.class)
public class ZoomableDraweeViewTest {

    private ZoomableDraweeView view;
    private ZoomableController zoom;
    /**
     * Event clock base. doubleTap advances it by 1000 ms after each gesture, so two gestures in a
     * row are never read as extra taps of one gesture.
     */
    private long t;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ZoomableDraweeView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        zoom = view.getZoomableController();
        t = SystemClock.uptimeMillis();
    }

    /** A double tap whose second touch goes down at (x, y), moves by the (dx, dy) pairs and lifts at the last. */
    private void doubleTap(float x, float y, float... moves) {
        send(t, t, MotionEvent.ACTION_DOWN, x, y);
        send(t, t + 50, MotionEvent.ACTION_UP, x, y);
        // The second down comes 150 ms after the first, inside the platform double-tap window, so
        // the detector reports a double tap.
        long down = t + 150;
        send(down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < moves.length; i += 2) {
            x += moves[i];
            y += moves[i + 1];
            // Event times grow with i (10, 12 ms after the down) so the moves stay in order. With
            // moves (0, 100, 0, 100) the finger ends 200 px below where it went down.
            send(down, down + 10 + i, MotionEvent.ACTION_MOVE, x, y);
        }
        // 20 + moves.length is always later than 10 plus the last i, so the lift follows every
        // move.
        send(down, down + 20 + moves.length, MotionEvent.ACTION_UP, x, y);
        t += 1000;
        // Idling 400 ms lets delayed work from the gesture run before the assertions read the
        // scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void send(long downTime, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    private void assertUnder(float x, float y, PointF imagePoint) {
        PointF p = zoom.mapViewToImage(new PointF(x, y));
        assertEquals(imagePoint.x, p.x, 0.01f);
        assertEquals(imagePoint.y, p.y, 0.01f);
    }

    @Test
    public void doubleTapZoomsInToMaxAndBackToMinAroundTheTap() {
        PointF under = zoom.mapViewToImage(new PointF(100, 150));
        doubleTap(100, 150);
        assertEquals(zoom.getMaxScale(), zoom.getScale(), 0.001f);
        assertUnder(100, 150, under);

        doubleTap(100, 150);
        assertEquals(zoom.getMinScale(), zoom.getScale(), 0.001f);
        assertUnder(100, 150, under);
    }

    @Test
    public void doubleTapDragScalesAroundTheFirstTouchAndLiftDoesNotToggle() {
        PointF under = zoom.mapViewToImage(new PointF(100, 150));
        doubleTap(100, 150, 0, 100, 0, 100);
        assertEquals(1.2f, zoom.getScale(), 0.001f);
        assertUnder(100, 150, under);
    }

    @Test
    public void dragUpShrinksRelativeToTheScaleAtTouchDown() {
        // Starting at scale 2 shows that the drag is measured against the scale at touch-down: a
        // 200 px upward drag divides it by 1.2, the inverse of the downward case.
        zoom.scaleAroundPoint(2f, new PointF(0, 0), new PointF(0, 0));
        doubleTap(100, 150, 0, -100, 0, -100);
        assertEquals(2f / 1.2f, zoom.getScale(), 0.001f);
    }
}
