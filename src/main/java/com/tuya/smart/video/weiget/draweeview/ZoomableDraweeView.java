/*
 * Each draw wraps the drawee's own drawing in the ZoomableController's translation and scale. Each
 * touch event is fed to a GestureDetector whose listener delegates to a DoubleTapZoomListener
 * built on this view. The controller is created with the view and exposed through
 * getZoomableController, so outside code works on the same controller that onDraw reads.
 */
package com.tuya.smart.video.weiget.draweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.GenericDraweeView;

import unnamed.DelegatingGestureListener;
import unnamed.DoubleTapZoomListener;
import unnamed.ZoomableController;

/**
 * A drawee view drawn with its controller's zoom; a double tap zooms, a double tap and drag scales.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    private final ZoomableController zoomableController = new ZoomableController(this);
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DelegatingGestureListener listener = new DelegatingGestureListener();
        listener.setDelegate(new DoubleTapZoomListener(this));
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount confine the transform to this draw, so later drawing on the
        // canvas is not zoomed.
        int saveCount = canvas.save();
        // Translation comes before scale, so the offset is in unscaled pixels. Example: with
        // translate 100 and scale 2, a point at x 10 lands at 120.
        canvas.translate(zoomableController.getTranslateX(), zoomableController.getTranslateY());
        canvas.scale(zoomableController.getScale(), zoomableController.getScale());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // The whole gesture is taken, so the detector also sees the first tap's UP.
        return true;
    }
}
