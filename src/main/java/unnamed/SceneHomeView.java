/*
 * Shows the scenes flagged as top as a paged grid on a home page, through one shared object that
 * is also the presenter's ISceneListView. getInstance stores the current activity weakly.
 * createView then inflates the layout, binds views, creates a ScenePresenter for that activity and
 * wires the pager adapter. Tapping a grid item fetches the scene detail and opens or edits it,
 * depending on whether the scene has an id and whether the user is a home admin. release drops the
 * presenter, the activity reference and the shared instance, after which getInstance builds a new
 * one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SceneHomeView implements ISceneListView {

    /**
     * Static and replaced on every getInstance call, so it holds the activity of the most recent
     * caller; release clears it and sets it to null.
     */
    private static WeakReference<Activity> activityRef;
    private RelativeLayout sceneLayout;
    private ViewPager scenePager;
    private LinearLayout dotLayout;
    private HomeScenePagerAdapter pagerAdapter;
    private View rootView;
    private ScenePresenter presenter;

    /**
     * Lives until release; getInstance creates a new one after that.
     */
    private static SceneHomeView instance;

    public static SceneHomeView getInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            instance = new SceneHomeView();
        }
        return instance;
    }

    private SceneHomeView() {

    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * Order matters: bindViews fills scenePager and the other views that setupPager and
     * updateSceneList use, and createPresenter and setupPager both need the activity set by
     * getInstance.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean isAttachParent) {
        rootView = inflater.inflate(R.layout.scene_house_home_view, container, isAttachParent);
        bindViews();
        createPresenter();
        setupPager();
        return rootView;
    }

    private void bindViews() {
        sceneLayout = rootView.findViewById(R.id.home_scene_lay);
        scenePager = rootView.findViewById(R.id.scenePager);
        dotLayout = rootView.findViewById(R.id.dot_lay);

        scenePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupPager() {
        pagerAdapter = new HomeScenePagerAdapter(activityRef.get());
        scenePager.setAdapter(pagerAdapter);
        // Looked up once when the pager is set up; it may be null, so each tap checks it before
        // use.
        final StatService statService = (StatService) AccountSession.getInstance().findService(StatService.class.getName());
        pagerAdapter.setOnItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(int pos, final SmartSceneBean smartSceneBean) {
                // Read on every tap from the currently selected home id, so the admin flag
                // reflects that home.
                final HomeBean item = TuyaHomeSdk.newHomeInstance(AppContextHolder.getCurrentHomeId()).getHomeBean();
                // Three cases: a scene with an id opens its detail with the admin flag; a scene
                // without an id is edited as a manual scene, but only by an admin; anyone else
                // gets the no-permission dialog.
                if (smartSceneBean.getId() != null) {
                    if (statService != null) {
                        statService.a("41edqSThSxiNGInOJr2Rg");
                        statService.a("763800377cfbd4fec48bc7538752010f");
                    }
                    if (activityRef.get() != null) {
                        HomeUtils.showLoading(activityRef.get());
                    }
                    // The listener's parameter shadows the tapped scene, so the scene passed on is
                    // the freshly fetched one.
                    SceneManager.getInstance().requestSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                        @Override
                        public void onSuccess(SmartSceneBean smartSceneBean) {
                            HomeUtils.hideLoading();
                            // item comes from the current home and is not null-checked before
                            // isAdmin is read. A released view has no presenter left.
                            if (presenter != null) {
                                presenter.openSceneDetail(smartSceneBean, item.isAdmin());
                            }
                        }

                        @Override
                        public void onFailure(String code, String error) {
                            // A failed fetch only hides the loading state; nothing is opened.
                            HomeUtils.hideLoading();
                        }
                    });
                } else if (item.isAdmin()) {
                    if (activityRef.get() != null) {
                        HomeUtils.showLoading(activityRef.get());
                    }
                    // The tapped scene's id is null in this branch, yet the request is still made
                    // with it; on success the returned scene is edited.
                    SceneManager.getInstance().requestSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                        @Override
                        public void onSuccess(SmartSceneBean smartSceneBean) {
                            HomeUtils.hideLoading();
                            if (presenter != null) {
                                presenter.editManualScene(smartSceneBean);
                            }
                        }

                        // A scene without an id has no detail to fetch, so the tapped scene itself
                        // is edited.
                        @Override
                        public void onFailure(String code, String error) {
                            HomeUtils.hideLoading();
                            if (presenter != null) {
                                presenter.editManualScene(smartSceneBean);
                            }
                        }
                    });
                } else {
                    showNoPermissionDialog();
                }
            }
        });
    }

    /**
     * Kept across createView calls, so a view inflated again reuses the presenter made for the
     * first activity until release.
     */
    private void createPresenter() {
        if (presenter == null) {
            presenter = new ScenePresenter(activityRef.get(), this);
        }
    }

    /**
     * A second call finds the presenter and reference already null and only clears instance again.
     */
    public void release() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        instance = null;
    }

    @Override
    public void updateSceneList() {
        // Keeps only scenes flagged as top, at most 120, in manager order; for example 130 top
        // scenes give the first 120.
        List<SmartSceneBean> recList = SceneManager.getInstance().getManualScenes();


        List<SmartSceneBean> finalList = new ArrayList<>();
        for (SmartSceneBean sceneBean: recList){
            if (sceneBean.isTop() && finalList.size() < 120){
                finalList.add(sceneBean);
            }
        }

        pagerAdapter.setData(finalList);
        rootView.setVisibility(View.VISIBLE);
        // More than two scenes show the dot indicator and one or two hide it; both use a 90 dp
        // layout height. With none, the whole root view is hidden.
        if (finalList.size() > 2) {
            dotLayout.setVisibility(View.VISIBLE);
            setLayoutHeight(90f);
        } else if (finalList.size() > 0 && finalList.size() <= 2) {
            setLayoutHeight(90f);
            dotLayout.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void setLayoutHeight(float height) {
        ViewGroup.LayoutParams layoutParams = sceneLayout.getLayoutParams();
        layoutParams.height = dpToPixels(activityRef.get(), height);
        sceneLayout.setLayoutParams(layoutParams);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 90 dp at density
     * 2.75 gives 247.5 + 0.5, so 248 px.
     */
    private int dpToPixels(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void showToast(String msg) {
        AuthErrorHandler.showToast(activityRef.get(), msg);
    }

    @Override
    public void showToast(int msgRes) {
        AuthErrorHandler.showToast(activityRef.get(), msgRes);
    }

    @Override
    public void b() {

    }

    @Override
    public void a(String recommendScene) {

    }

    @Override
    public void a(String text, boolean flag) {

    }

    @Override
    public void a(List<BannerLeadBean> beans) {

    }

    @Override
    public void e() {

    }

    @Override
    public void d() {

    }

    /**
     * Needs a presenter, so it works only between createView and release.
     */
    @Override
    public void updateScene(SmartSceneBean bean) {
        presenter.updateScene(bean);
    }

    @Override
    public void a(SceneMenuBean bean) {

    }

    @Override
    public void a(boolean registerOrUnregister) {

    }

    @Override
    public void b(boolean progressVisible) {

    }

    @Override
    public void b(String msg) {

    }

    @Override
    public void g() {

    }

    @Override
    public void i() {

    }

    @Override
    public void h() {

    }

    @Override
    public void showNoPermissionDialog() {
        // Skips the dialog after release, when the reference is null, when the activity has been
        // collected, or while the activity is finishing.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            FamilyDialogUtils.a(activityRef.get(),
                    activityRef.get().getString(R.string.ty_member_not_operate),
                    activityRef.get().getString(R.string.ty_contact_manager),
                    activityRef.get().getString(R.string.got_it),
                    null);
        }
    }

    /**
     * sceneTypeToFilter is not used here; a reset only moves the pager back to its first page
     * without animation.
     */
    @Override
    public void filterScenes(int sceneTypeToFilter, boolean resetFilterOrNot) {
        if (resetFilterOrNot) {
            scenePager.setCurrentItem(0, false);
        }
    }

}
