/*
 * Checks that DelegatingGestureListener passes GestureDetector callbacks to whatever delegate has
 * been set, and that a touch is not consumed before any delegate is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelegatingGestureListenerTest {

    @Test
    public void callbacksReachTheDelegateThatWasSet() {
        DelegatingGestureListener listener = new DelegatingGestureListener();
        GestureDetector detector = new GestureDetector(RuntimeEnvironment.getApplication(), listener);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // With no delegate set, the down is not consumed and onTouchEvent returns false.
        assertFalse(detector.onTouchEvent(down));

        List<String> calls = new ArrayList<>();
        listener.setDelegate(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                calls.add("down");
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                calls.add("tapUp");
                return true;
            }
        });
        // The new down comes 400 ms after the first, so it starts a separate gesture. Both events
        // return true because the delegate's return values are passed back to the detector.
        assertTrue(detector.onTouchEvent(MotionEvent.obtain(t + 400, t + 400, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(detector.onTouchEvent(MotionEvent.obtain(t + 400, t + 450, MotionEvent.ACTION_UP, 10, 10, 0)));
        // Only callbacks made after setDelegate are recorded, in the order they happened.
        assertEquals(List.of("down", "tapUp"), calls);
    }
}
