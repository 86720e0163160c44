/*
 * An image view whose setImageAndStart shows a drawable resource and, when that drawable is
 * animatable, starts its animation at once; a still picture is simply shown.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The pairing page's main picture; an animated picture starts when set.
 */
public class ProgressImage extends AppCompatImageView {

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageAndStart(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
