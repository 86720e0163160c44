package unnamed;

import android.view.View;

public class ViewClickUtils {

    /**
     * Binds the click and keeps the clickable state the view had (a disabled item stays unclickable).
     */
    public static void bindClick(View view, View.OnClickListener listener) {
        boolean clickable = view.isClickable();
        // setOnClickListener makes the view clickable, so the earlier state is put back after it.
        view.setOnClickListener(listener);
        view.setClickable(clickable);
    }
}
