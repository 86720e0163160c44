package unnamed;

import android.widget.TextView;

public class TextViewUtils {

    /**
     * Enables the view, full-strength, or disables it, dimmed; the change fades in when animated.
     */
    public static void applyState(TextView view, boolean enabled, boolean animate) {
        // The enabled state changes at once, even while the fade is still running.
        view.setEnabled(enabled);
        float alpha = enabled ? 1f : 0.5f;
        if (animate) {
            // The animation starts by itself and runs from the current alpha.
            view.animate().alpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
