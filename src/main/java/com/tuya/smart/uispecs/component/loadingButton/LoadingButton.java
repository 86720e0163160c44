/*
 * setLoading is the only entry point. It toggles enabled, always stops and drops any current
 * spinner, builds a fresh one only when loading, and sets that spinner, or null, as the start
 * drawable.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows a spinning indicator beside its text and takes no clicks while loading.
 */
public class LoadingButton extends AppCompatButton {
    private Drawable spinner;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setEnabled(!loading);
        // The old spinner is stopped before it is dropped, so repeated true calls leave only one
        // animation running.
        if (spinner instanceof Animatable) {
            ((Animatable) spinner).stop();
        }
        spinner = null;
        if (loading) {
            spinner = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall).getIndeterminateDrawable();
            // The text size in pixels sets both sides. Example: 42px text gives a 42 by 42
            // spinner.
            int size = (int) getTextSize();
            spinner.setBounds(0, 0, size, size);
            if (spinner instanceof Animatable) {
                ((Animatable) spinner).start();
            }
        }
        setCompoundDrawablesRelative(spinner, null, null, null);
    }
}
