/*
 * Renders the widget from the shared WidgetState singleton and hands work to SceneControlExecutor.
 * onUpdate draws the stored state, then sends the executor an update action. An
 * ACTION_WIDGET_UPDATE broadcast redraws every placed instance of this provider.
 * ACTION_WIDGET_CLICK broadcasts, which all the widget's own buttons send, go to the executor
 * unchanged. Each button's PendingIntent carries its action in EXTRA_ACTION, and scene items also
 * carry a JSON-encoded ShortcutCommandBean in EXTRA_COMMAND.
 */
package com.tuya.smart.scenewidget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

import unnamed.R;
import unnamed.SceneControlExecutor;
import unnamed.WidgetActions;
import unnamed.WidgetState;

/**
 * The scene widget: draws WidgetState and hands its updates and clicks to the executor.
 */
public class SceneControlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Drawing first shows the stored state at once, before the executor handles the update
        // action.
        draw(context, appWidgetManager, appWidgetIds);
        SceneControlExecutor.getInstance(context)
                .sendIntent(new Intent().putExtra(WidgetActions.EXTRA_ACTION, WidgetActions.ACTION_UPDATE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super keeps AppWidgetProvider's own dispatch, which calls onUpdate for the system's
        // update broadcast.
        super.onReceive(context, intent);
        if (WidgetActions.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // This broadcast brings no widget ids, so they are looked up here and every placed
            // copy is redrawn.
            draw(context, manager, manager.getAppWidgetIds(new ComponentName(context, SceneControlWidgetProvider.class)));
        } else if (WidgetActions.ACTION_WIDGET_CLICK.equals(intent.getAction())) {
            // The intent goes on as it came, with its action and command extras.
            SceneControlExecutor.getInstance(context).sendIntent(intent);
        }
    }

    private void draw(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        WidgetState state = WidgetState.getInstance();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control);
        String title = state.getTitle();
        // A null title falls back to the widget's default title string.
        views.setTextViewText(R.id.widget_scene_title, title != null ? title : context.getString(R.string.widget_scene_title));
        views.setOnClickPendingIntent(R.id.widget_scene_title, click(context, 0, WidgetActions.ACTION_OPEN_APP, null));
        views.setOnClickPendingIntent(R.id.widget_scene_refresh, click(context, 1, WidgetActions.ACTION_REFRESH, null));
        String tip = state.getNoContentTip();
        views.setTextViewText(R.id.widget_scene_tip, tip);
        // The tip view is hidden when the state has no tip and shown with the tip's text
        // otherwise.
        views.setViewVisibility(R.id.widget_scene_tip, tip != null ? View.VISIBLE : View.GONE);
        // The grid is emptied first, so items from the previous draw do not pile up next to the
        // new ones.
        views.removeAllViews(R.id.widget_scene_grid);
        List<WidgetItemBean> items = state.getItems();
        for (int i = 0; i < items.size(); i++) {
            ShortcutCommandBean command = new ShortcutCommandBean();
            command.setSceneId(items.get(i).getId());
            RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_scene_item);
            item.setTextViewText(R.id.widget_scene_name, items.get(i).getName());
            item.setOnClickPendingIntent(R.id.widget_scene_name,
                    click(context, 2 + i, WidgetActions.ACTION_OPERATE, JSON.toJSONString(command)));
            views.addView(R.id.widget_scene_grid, item);
        }
        // One RemoteViews tree is pushed to all the given ids alike.
        manager.updateAppWidget(appWidgetIds, views);
    }

    private static PendingIntent click(Context context, int requestCode, String action, String command) {
        // The explicit class sends the click back to this provider's onReceive, where the
        // ACTION_WIDGET_CLICK check routes it to the executor. command is null for the title and
        // refresh buttons.
        Intent intent = new Intent(WidgetActions.ACTION_WIDGET_CLICK)
                .setClass(context, SceneControlWidgetProvider.class)
                .putExtra(WidgetActions.EXTRA_ACTION, action)
                .putExtra(WidgetActions.EXTRA_COMMAND, command);
        // FLAG_UPDATE_CURRENT replaces an existing matching PendingIntent's extras with this
        // intent's, and FLAG_IMMUTABLE stops the sender from filling in changes.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
