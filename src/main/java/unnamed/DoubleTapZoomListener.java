package unnamed;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView;

/**
 * A gesturelistener to handle a double-tap to zoom in/out. The double-tap-drag gesture can be used to scale the gesture
 * without lifting the finger that started the double tap.
 */
public class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Every coordinate kept in this class is in view space, except startFocus, which is in image
     * space.
     */
    private final ZoomableDraweeView draweeView;
    private final PointF startPoint = new PointF();
    private final PointF startFocus = new PointF();
    private float startScale = 1f;
    private boolean scaling = false;

    public DoubleTapZoomListener(ZoomableDraweeView drawee) {
        draweeView = drawee;
    }

    /**
     * Receives the DOWN, MOVE and UP events of the second tap. Returning true tells the detector
     * that every event was consumed.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        ZoomableController zoomableController = draweeView.getZoomableController();
        PointF curPoint = new PointF(e.getX(), e.getY());
        PointF curFocus = zoomableController.mapViewToImage(curPoint);

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(curPoint);
                startFocus.set(curFocus);
                // Recorded on DOWN so the later MOVE and UP steps scale relative to the scale at
                // touch-down, not compounding on each step.
                startScale = zoomableController.getScale();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!scaling) {
                    // Once the slop is exceeded, scaling stays true until UP, so later moves back
                    // inside the slop still scale.
                    scaling = isBeyondTapSlop(curPoint);
                }

                if (scaling) {
                    float targetScale = computeTargetScale(curPoint);
                    // Anchors the image point under the first touch to the view point where the
                    // touch started, so the image does not drift while dragging.
                    zoomableController.scaleAroundPoint(targetScale, startFocus, startPoint);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (scaling) {
                    // gesture ends here, do not use the double-tap to zoom.
                    float targetScale = computeTargetScale(curPoint);
                    zoomableController.scaleAroundPoint(targetScale, startFocus, startPoint);
                } else {
                    // Scale was not beyond tap slop, finish the gesture as double-tap.
                    float minScale = zoomableController.getMinScale();
                    float maxScale = zoomableController.getMaxScale();
                    // Below the midpoint of min and max it zooms in to max, otherwise it zooms out
                    // to min. For example, with min 1 and max 3 the midpoint is 2, so a scale of
                    // 1.5 goes to 3.
                    if (zoomableController.getScale() < (minScale + maxScale) / 2) {
                        zoomableController.animateScaleTo(
                                maxScale,
                                curFocus,
                                curPoint,
                                7,
                                300,
                                null);
                    } else {
                        zoomableController.animateScaleTo(
                                minScale,
                                curFocus,
                                curPoint,
                                7,
                                300,
                                null);
                    }
                }
                // Reset on UP only. The field persists into the next double tap if no UP arrives.
                scaling = false;
                break;
        }

        return true;
    }

    /**
     * Fixed slop of 20 view pixels measured from the DOWN point. A move of (12, 16) gives a
     * distance of exactly 20, which does not count.
     */
    private boolean isBeyondTapSlop(PointF curPoint) {
        return Math.hypot(curPoint.x - startPoint.x, curPoint.y - startPoint.y) > 20;
    }

    /**
     * Only vertical drag matters. Each pixel changes the scale by 0.1% relative to startScale. For
     * example, a 200 px drag down from scale 2 gives 2 × 1.2 = 2.4, and 200 px up gives 2 / 1.2 ≈
     * 1.67. The result is never zero or negative.
     */
    private float computeTargetScale(PointF curPoint) {
        final float factor = 0.001f;
        final float gap = curPoint.y - startPoint.y;
        final float factorGap = 1.0f + Math.abs(gap) * factor;
        return gap < 0 ? startScale / factorGap : startScale * factorGap;
    }
}
