/*
 * Forwards every gesture callback to a replaceable SimpleOnGestureListener. The listener given to
 * a GestureDetector can stay fixed while the handling behind it changes. Until setDelegate
 * replaces it, the delegate is a plain SimpleOnGestureListener, whose callbacks do nothing and
 * return false.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DelegatingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private GestureDetector.SimpleOnGestureListener delegate = new GestureDetector.SimpleOnGestureListener();

    /**
     * The delegate must be non-null, since each callback calls it without a check.
     */
    public void setDelegate(GestureDetector.SimpleOnGestureListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        delegate.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return delegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return delegate.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        delegate.onShowPress(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return delegate.onDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return delegate.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return delegate.onDoubleTapEvent(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return delegate.onSingleTapUp(e);
    }
}
