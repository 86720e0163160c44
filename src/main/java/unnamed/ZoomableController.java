/*
 * Holds the zoom state of a view, its scale and translation, and changes it either at once or by
 * animation, invalidating the view after each change so drawing can read the getters. Every change
 * first cancels a running animation, so at most one animation drives the state. Only the animated
 * path can clamp the scale to 1 to 3 and keep the zoomed image covering the view, or centred when
 * smaller; scaleAroundPoint applies no limits.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * The zoom of a view: view point = image point * scale + translation. Image space is the view's
 * own space before zooming.
 */
public class ZoomableController {

    /**
     * Bit flags for animateScaleTo, combined with |; for example LIMIT_TRANSLATION_X | LIMIT_SCALE
     * is 5 and clamps x and scale but leaves y free.
     */
    public static final int LIMIT_TRANSLATION_X = 1;
    public static final int LIMIT_TRANSLATION_Y = 2;
    public static final int LIMIT_SCALE = 4;

    private final View view;
    private final float minScale = 1f;
    private final float maxScale = 3f;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private ValueAnimator animator;

    public ZoomableController(View view) {
        this.view = view;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public PointF mapViewToImage(PointF viewPoint) {
        // Inverts view = image * scale + translation; for example with scale 2 and translateX 10,
        // view x 50 maps to image x 20.
        return new PointF((viewPoint.x - translateX) / scale, (viewPoint.y - translateY) / scale);
    }

    /**
     * Sets the scale at once, with imagePoint drawn at viewPoint.
     */
    public void scaleAroundPoint(float scale, PointF imagePoint, PointF viewPoint) {
        // Without this cancel, an older animation would overwrite the new state on its next frame.
        cancelAnimation();
        set(scale, viewPoint.x - imagePoint.x * scale, viewPoint.y - imagePoint.y * scale);
    }

    /**
     * Animates to the scale with imagePoint drawn at viewPoint, within the limits the flags name:
     * the scale between min and max, the image covering the view (or centred when smaller).
     */
    public void animateScaleTo(float targetScale, PointF imagePoint, PointF viewPoint, int limitFlags,
                               long durationMs, final Runnable onAnimationComplete) {
        cancelAnimation();
        if ((limitFlags & LIMIT_SCALE) != 0) {
            targetScale = Math.max(minScale, Math.min(maxScale, targetScale));
        }
        // Solves viewPoint = imagePoint * scale + translation for the translation, so the chosen
        // image point lands under the view point; clamping afterwards may move it.
        float targetX = viewPoint.x - imagePoint.x * targetScale;
        float targetY = viewPoint.y - imagePoint.y * targetScale;
        if ((limitFlags & LIMIT_TRANSLATION_X) != 0) {
            targetX = limitTranslation(targetX, view.getWidth(), targetScale);
        }
        if ((limitFlags & LIMIT_TRANSLATION_Y) != 0) {
            targetY = limitTranslation(targetY, view.getHeight(), targetScale);
        }
        // Start and end values are captured as finals so each frame interpolates linearly between
        // them; from scale 1 to 2 at fraction 0.25 gives 1.25.
        final float fromScale = scale, fromX = translateX, fromY = translateY;
        final float toScale = targetScale, toX = targetX, toY = targetY;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                set(fromScale + (toScale - fromScale) * f, fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
                // The callback runs only on the frame whose fraction reaches 1, so an animation
                // cancelled by a later change never calls it.
                if (f == 1f && onAnimationComplete != null) {
                    onAnimationComplete.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Along one axis, a scaled image smaller than the view is centred: view 100 at scale 0.5 gives
     * (100 - 50) / 2 = 25. Otherwise the translation is kept between viewSize - imageSize and 0 so
     * no gap shows: view 100 at scale 2 allows -100 to 0, so 20 becomes 0 and -150 becomes -100.
     */
    private static float limitTranslation(float translation, int viewSize, float scale) {
        float imageSize = viewSize * scale;
        if (imageSize < viewSize) {
            return (viewSize - imageSize) / 2;
        }
        return Math.max(viewSize - imageSize, Math.min(0, translation));
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * All state changes pass through here so the view is always invalidated and redrawn with the
     * new values.
     */
    private void set(float scale, float translateX, float translateY) {
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
        view.invalidate();
    }
}
