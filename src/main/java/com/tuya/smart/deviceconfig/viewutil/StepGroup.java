/*
 * Builds a horizontal row of icon-and-label steps joined by lines from a list of step data, then
 * marks progress by setting the activated state on children by index. The current step is
 * remembered, so a newly set list keeps the same progress.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.R;

/**
 * The pairing steps in a row: step, line, step, line, step. Current step n activates the first n of them.
 */
public class StepGroup extends LinearLayout {

    public static class StepData {
        public final int imageRes;
        public final int textRes;

        public StepData(int imageRes, int textRes) {
            this.imageRes = imageRes;
            this.textRes = textRes;
        }
    }

    private int currentStep;

    public StepGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStepData(List<StepData> steps) {
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundResource(R.drawable.config_progress_line);
                // Width 0 with weight 1 makes the lines share the space the steps leave equally;
                // the height is 4 pixels.
                addView(line, new LayoutParams(0, 4, 1f));
            }
            LinearLayout step = new LinearLayout(getContext());
            step.setOrientation(VERTICAL);
            step.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(getContext());
            image.setImageResource(steps.get(i).imageRes);
            step.addView(image);
            TextView text = new TextView(getContext());
            text.setText(steps.get(i).textRes);
            step.addView(text);
            addView(step);
        }
        // Reapplied so that newly built children get the saved progress.
        setCurrentStep(currentStep);
    }

    public void setCurrentStep(int step) {
        currentStep = step;
        for (int i = 0; i < getChildCount(); i++) {
            // Counts every child, lines included: with three steps there are five children, and
            // step 2 activates the first step and the line after it.
            getChildAt(i).setActivated(i < step);
        }
    }
}
