/*
 * Resolves the app's launcher activity through the package manager, starts it under Robolectric
 * and prints its title, then a tree of its visible views. print walks the window's decor view
 * depth first and prints one line per view, indented two more spaces per level. Each line gives
 * the class's simple name, the id's resource entry name when it resolves, and any non-empty
 * TextView text.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start under Robolectric, its host here (README): launches the manifest's launcher activity and
 * prints what its screen holds. Run on its own: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package keeps launcher activities of other installed
        // packages out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // An empty result fails with a readable message instead of an IndexOutOfBoundsException
        // from get(0).
        if (launchers.isEmpty()) {
            throw new AssertionError("the manifest has no launcher activity");
        }
        // When the manifest declares several launcher activities, only the first match is started;
        // its class is loaded by reflection, hence the unchecked cast.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
        // setClassName makes the MAIN/LAUNCHER intent explicit, so the activity's getIntent
        // matches a real launch.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(context, cls.getName())).setup().get();
        // Runs messages posted to the main looper during startup, so the printed tree includes
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + cls.getName() + ", title \"" + activity.getTitle() + "\":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning before the recursion also drops every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
