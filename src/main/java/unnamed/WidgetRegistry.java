/*
 * Lists the ids of the placed scene widgets by asking the AppWidgetManager for every instance of
 * the widget provider component.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class WidgetRegistry {

    /**
     * The ids of the scene widgets placed on the launcher.
     */
    public static List<Integer> getWidgetList() {
        Context context = AccountSession.getContext();
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SceneControlWidgetProvider.class));
        // Boxes the int array into a list, so with no widget placed the caller gets an empty list
        // rather than null.
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }
}
