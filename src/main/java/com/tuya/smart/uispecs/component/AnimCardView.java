package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The card a scene item is drawn on.
 */
public class AnimCardView extends FrameLayout {

    public AnimCardView(Context context) {
        // Cards built in code come here with no attributes.
        this(context, null);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
