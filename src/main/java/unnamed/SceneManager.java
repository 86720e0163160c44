/*
 * A singleton cache filled by three cloud requests per home. Each answer is split by type into a
 * manual list and an automation list under the object's lock. After every answer, failure or local
 * update, each registered Runnable runs inside that callback and reads copies through the
 * synchronized getters. release destroys the Business, puts a new one in its place and empties all
 * six lists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current home's scenes as the cloud last gave them: own, collected and recommended, each split into
 * manual scenes and automations. The getters hand out copies, as the lists are read off the
 * main thread.
 */
public class SceneManager {
    private static final SceneManager INSTANCE = new SceneManager();

    /**
     * Not final because release puts a fresh instance in place after destroying this one.
     */
    private Business business = new Business();
    private final List<SmartSceneBean> manualScenes = new ArrayList<>();
    private final List<SmartSceneBean> autoScenes = new ArrayList<>();
    private final List<SmartSceneBean> collectedManualScenes = new ArrayList<>();
    private final List<SmartSceneBean> collectedAutoScenes = new ArrayList<>();
    private final List<SmartSceneBean> recommendManualScenes = new ArrayList<>();
    private final List<SmartSceneBean> recommendAutoScenes = new ArrayList<>();
    /**
     * A fixed-size list of the six same list objects, not copies, so updateScene and release can
     * loop over all of them.
     */
    private final List<List<SmartSceneBean>> allLists = Arrays.asList(manualScenes, autoScenes,
            collectedManualScenes, collectedAutoScenes, recommendManualScenes, recommendAutoScenes);
    /**
     * Copy-on-write, so a listener may add or remove listeners during notifyListeners; the loop
     * sees the set as it was when it began.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public static boolean isManual(SmartSceneBean bean) {
        // Type 0 is a manual scene; every other value is sorted as an automation.
        return bean.getType() == 0;
    }

    /**
     * Each copy is made under the lock, so a reader never sees a list halfway through being
     * cleared and refilled.
     */
    public synchronized List<SmartSceneBean> getManualScenes() {
        return new ArrayList<>(manualScenes);
    }

    public synchronized List<SmartSceneBean> getAutoScenes() {
        return new ArrayList<>(autoScenes);
    }

    public synchronized List<SmartSceneBean> getCollectedManualScenes() {
        return new ArrayList<>(collectedManualScenes);
    }

    public synchronized List<SmartSceneBean> getCollectedAutoScenes() {
        return new ArrayList<>(collectedAutoScenes);
    }

    public synchronized List<SmartSceneBean> getRecommendManualScenes() {
        return new ArrayList<>(recommendManualScenes);
    }

    public synchronized List<SmartSceneBean> getRecommendAutoScenes() {
        return new ArrayList<>(recommendAutoScenes);
    }

    /**
     * Listeners hear of every answer to a scene list request, a failed one too (the lists then stay).
     */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /**
     * The three requests are independent; each answer replaces only its own pair of lists and
     * notifies on its own, in whatever order the answers arrive.
     */
    public void requestScenes(long homeId) {
        requestList("scene.list", homeId, false, manualScenes, autoScenes);
        requestList("scene.collect.list", homeId, false, collectedManualScenes, collectedAutoScenes);
        requestList("scene.recommend.list", homeId, true, recommendManualScenes, recommendAutoScenes);
    }

    private void requestList(String api, long homeId, final boolean recommended,
                             final List<SmartSceneBean> manual, final List<SmartSceneBean> auto) {
        // The home id is sent as the gid post field, and the answer is parsed as a list of
        // SmartSceneBean.
        business.asyncArrayList(new ApiParams(api, "1.0").putPostData("gid", homeId), SmartSceneBean.class,
                new Business.ResultListener<ArrayList<SmartSceneBean>>() {
                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                        // Clearing and refilling share one lock with the getters and updateScene,
                        // so a copy is taken either wholly before or wholly after the replacement.
                        synchronized (SceneManager.this) {
                            manual.clear();
                            auto.clear();
                            for (SmartSceneBean bean : result) {
                                // Each bean is marked as recommended only on the recommended
                                // request's answer, before it is split.
                                bean.setRecommended(recommended);
                                (isManual(bean) ? manual : auto).add(bean);
                            }
                        }
                        // Only the own-scenes answer sends the broadcast; the collected and
                        // recommended answers do not.
                        if ("scene.list".equals(api)) {
                            // The scene widget shows the home's own scenes.
                            Context context = AccountSession.getContext();
                            // setPackage keeps the broadcast inside this app's own package.
                            context.sendBroadcast(new Intent(WidgetActions.ACTION_SCENES_CHANGED)
                                    .setPackage(context.getPackageName()));
                        }
                        // Listeners run after the synchronized block, so the lock is not held
                        // while they work.
                        notifyListeners();
                    }

                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                        notifyListeners();
                    }
                });
    }

    /**
     * Puts the changed scene in place of the one with its id.
     */
    public void updateScene(SmartSceneBean bean) {
        // In all six lists, every entry whose id equals the bean's is replaced; for example, a
        // scene that is both collected and recommended is replaced in both. A bean with a null id
        // changes nothing, but listeners are still told.
        synchronized (this) {
            for (List<SmartSceneBean> list : allLists) {
                for (int i = 0; i < list.size(); i++) {
                    if (bean.getId() != null && bean.getId().equals(list.get(i).getId())) {
                        list.set(i, bean);
                    }
                }
            }
        }
        notifyListeners();
    }

    public void requestSceneDetail(String sceneId, final SceneCacheDataManager.SceneDataDetailRequestListener listener) {
        business.asyncRequest(new ApiParams("scene.detail", "1.0").putPostData("sceneId", sceneId), SmartSceneBean.class,
                new Business.ResultListener<SmartSceneBean>() {
                    @Override
                    public void onSuccess(BusinessResponse response, SmartSceneBean result, String apiName) {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFailure(BusinessResponse response, SmartSceneBean result, String apiName) {
                        listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                    }
                });
    }

    /**
     * Drops the lists and every answer still on its way.
     */
    public synchronized void release() {
        // Runs under the object lock, so the emptying cannot interleave with an answer's refill or
        // a getter's copy.
        business.onDestroy();
        business = new Business();
        for (List<SmartSceneBean> list : allLists) {
            // Listeners stay registered and are not run here.
            list.clear();
        }
    }

    private void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
