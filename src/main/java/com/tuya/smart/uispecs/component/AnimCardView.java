package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A card with rounded corners that shrinks a little while pressed.
 */
public class AnimCardView extends FrameLayout {

    public AnimCardView(Context context) {
        this(context, null);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? 0.96f : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
