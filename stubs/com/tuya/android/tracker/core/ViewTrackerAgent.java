// Stand-in for the click analytics agent: records nothing.
package com.tuya.android.tracker.core;

import android.view.View;
import android.widget.CompoundButton;

public class ViewTrackerAgent {

    public static void onClick(View view) {
    }

    public static void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
