/*
 * Static helpers that show or hide a view and set or clear the end compound drawable of a TextView
 * while keeping its other three relative drawables.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setEndDrawable(TextView view, int drawableRes) {
        setEnd(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public static void clearEndDrawable(TextView view) {
        setEnd(view, null);
    }

    private static void setEnd(TextView view, Drawable end) {
        // Index 2 is the end slot in the relative order start, top, end, bottom; the other slots
        // are written back as they were, so clearing the end icon leaves them in place.
        Drawable[] d = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], end, d[3]);
    }
}
