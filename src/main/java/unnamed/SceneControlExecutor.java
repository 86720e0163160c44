/*
 * Runs scene widget commands on one background thread and pushes the results back to the widget.
 * Callers pass intents to sendIntent. The worker handler hands each one to dispatchIntent, which
 * reads the action extra and does one of three things: asks the presenter to load or reload
 * scenes, runs a parsed shortcut command, or opens the app on the main thread. The presenter
 * answers through the SceneContract.View methods, which store title, tip or items in WidgetState
 * and then broadcast an update type to SceneControlWidgetProvider. setPresenter must be called
 * before any update, operate or refresh intent arrives.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;

import java.util.List;

public class SceneControlExecutor implements SceneContract.View {

    private Context context;
    private SceneContract.Presenter presenter;

    /**
     * Runs on the HandlerThread's looper, so intents are dispatched one at a time, in the order
     * they were sent.
     */
    final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchIntent((Intent) msg.obj);
        }
    }

    /**
     * Assigned in the constructor through initWorker, so sendIntent can use it on any built
     * instance without a null check.
     */
    private volatile WorkerHandler handler;

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SceneControlExecutor instance;

    public SceneControlExecutor(Context context) {
        this.context = context;
        initWorker();
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static SceneControlExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (SceneControlExecutor.class) {
                if (instance == null) {
                    instance = new SceneControlExecutor(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setPresenter(SceneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when the intent is null or WidgetRegistry holds no widgets; an action matching
     * none of the four constants is also dropped.
     */
    private void dispatchIntent(Intent intent) {
        List itemData = WidgetRegistry.getWidgetList();
        L.i("SceneControlExecutor", "onStartCommand: intent = " + intent + ", size = " + itemData);
        if (intent == null || itemData == null || itemData.size() == 0) {
            L.i("SceneControlExecutor", "onStartCommand: stopSelf()");
        } else {
            String intentAction = intent.getStringExtra(WidgetActions.EXTRA_ACTION);
            if (TextUtils.equals(intentAction, WidgetActions.ACTION_UPDATE)) {
                presenter.loadScenes();
            } else if (TextUtils.equals(intentAction, WidgetActions.ACTION_OPERATE)) {
                handleOperate(intent);
            } else if (TextUtils.equals(intentAction, WidgetActions.ACTION_REFRESH)) {
                presenter.reloadScenes();
            } else if (TextUtils.equals(intentAction, WidgetActions.ACTION_OPEN_APP)) {
                launchApp(context);
            }
        }
    }

    /**
     * The start is posted to the main looper. FLAG_ACTIVITY_NEW_TASK is needed because the context
     * need not be an Activity. The URI is the lowercased scheme from AppSchemeProvider followed by
     * "://", restricted to this app's own package.
     */
    private void launchApp(Context context) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Intent activityIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(AppSchemeProvider.getScheme().toLowerCase() + "://"));
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activityIntent.setPackage(context.getApplicationInfo().packageName);
                        context.startActivity(activityIntent);
                    }
                });
    }

    /**
     * Queues the intent and returns at once; arg1 is set to 0, but dispatch reads only obj.
     */
    public void sendIntent(Intent intent) {
        Message message = handler.obtainMessage();
        message.arg1 = 0;
        message.obj = intent;
        handler.sendMessage(message);
    }

    private void initWorker() {
        new WidgetEventReceiver(context, this);
        L.d("SceneControlExecutor", "onCreate getPackageName " + context.getPackageName());
        // The thread is started before getLooper, which only returns a looper once the thread is
        // running.
        HandlerThread thread = new HandlerThread("SceneIntentService");
        thread.start();
        handler = new WorkerHandler(thread.getLooper());
    }

    /**
     * The command extra is a JSON string parsed by fastjson into ShortcutCommandBean. A missing or
     * empty extra, or a null parse result, ends in an error branch without calling the presenter.
     */
    private void handleOperate(Intent intent) {
        String bean = intent.getStringExtra(WidgetActions.EXTRA_COMMAND);
        if (!TextUtils.isEmpty(bean)) {
            ShortcutCommandBean commandBean = JSONObject.parseObject(bean, ShortcutCommandBean.class);
            L.d("SceneControlExecutor", "operateDeal: bean = " + commandBean);
            if (commandBean != null) {
                presenter.runScene(commandBean);
            } else {
                L.e("SceneControlExecutor", "can not found ShortcutCommandBean.");
            }

        } else {
            L.e("SceneControlExecutor", "none command.");
        }
    }

    /**
     * Each update stores its value in the WidgetState singleton first; the broadcast then only
     * names which part changed: title, no-content tip or grid.
     */
    @Override
    public void updateTitle(String title) {
        L.d("SceneControlExecutor", "updateTitle ." + title);
        WidgetState.getInstance().setTitle(title);
        sendWidgetBroadcast(WidgetActions.TYPE_TITLE);
    }

    @Override
    public void updateNoContentTip() {
        L.d("SceneControlExecutor", "updateNoneContentTip: ");
        WidgetState.getInstance().setNoContentTip(context.getString(R.string.widget_scene_no_home));
        sendWidgetBroadcast(WidgetActions.TYPE_NO_CONTENT);
    }

    /**
     * Broadcasts TYPE_GRID without replacing the items stored in WidgetState.
     */
    @Override
    public void refreshGridView() {
        sendWidgetBroadcast(WidgetActions.TYPE_GRID);
    }

    @Override
    public void updateGridView(List<WidgetItemBean> items) {
        L.d("SceneControlExecutor", "updateGridView .title = " + WidgetState.getInstance().getTitle() + ", data size = " + items.size());
        WidgetState.getInstance().setItems(items);
        sendWidgetBroadcast(WidgetActions.TYPE_GRID);
    }

    /**
     * setClass makes the broadcast explicit, so only SceneControlWidgetProvider receives it. The
     * parameter is an update type, not an intent action.
     */
    private void sendWidgetBroadcast(String action) {
        Intent intent = new Intent(WidgetActions.ACTION_WIDGET_UPDATE);
        intent.putExtra(WidgetActions.EXTRA_UPDATE_TYPE, action);
        intent.setClass(context, SceneControlWidgetProvider.class);
        context.sendBroadcast(intent);
    }
}
