package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the state with the thumb already in place, skipping the slide.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        // Must follow setChecked, because it ends the thumb animation that setChecked started.
        jumpDrawablesToCurrentState();
    }
}
