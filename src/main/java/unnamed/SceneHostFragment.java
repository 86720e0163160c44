/*
 * The ScenePresenter is created in onCreate, and its SceneManager listener is removed in
 * onDestroy. Each resume sends the home's scene requests, and the answers come back through the
 * presenter to updateSceneList. The two child lists get type 0 and type 1 and one gray default
 * background. The other view callbacks are empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene lists: the manual scenes above the automations, each a SceneManualFragment sharing this
 * page's presenter. The lists are asked again each time the page shows.
 */
public class SceneHostFragment extends BaseFragment implements ISceneListView {
    boolean editing;
    ScenePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ScenePresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scene_host_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Child fragments survive recreation in the child manager, so checking the manual frame
        // first keeps a restored pair from being added twice.
        if (getChildFragmentManager().findFragmentById(R.id.fl_scene_manual) == null) {
            // commitNow makes both children present in the child manager as soon as this returns.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_manual, newList(0))
                    .add(R.id.fl_scene_auto, newList(1))
                    .commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends SceneManager's three list requests for the current home; the answers come back
        // through the presenter's listener, not as a return value.
        presenter.refreshScenes();
    }

    @Override
    public void onDestroy() {
        // Removing the presenter's listener stops later scene answers from calling updateSceneList
        // on this page.
        presenter.onDestroy();
        super.onDestroy();
    }

    private Fragment newList(int type) {
        ArrayList<String> defaultBgs = new ArrayList<>();
        defaultBgs.add("res:///" + R.drawable.scene_bg_gray);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putStringArrayList("defaultbgs", defaultBgs);
        Fragment fragment = new SceneManualFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter has scenes: each list with a view loads its sections.
     */
    @Override
    public void updateSceneList() {
        // A child whose view is null, before creation or after teardown, is skipped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SceneManualFragment && fragment.getView() != null) {
                SceneManualFragment list = (SceneManualFragment) fragment;
                // SceneManager notifies once for each answered request, so one refresh with its
                // three requests can reload every section up to three times.
                list.loadManualScenes();
                list.loadCollectedScenes();
                list.loadRecommendScenes();
            }
        }
    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.a(getActivity(), getString(R.string.ty_member_not_operate),
                getString(R.string.ty_contact_manager), getString(R.string.got_it), null);
    }

    @Override
    public void showToast(String msg) {
        AuthErrorHandler.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int msgRes) {
        AuthErrorHandler.showToast(getActivity(), msgRes);
    }

    @Override
    public void updateScene(SmartSceneBean bean) {
        // The changed scene is written into SceneManager's lists, whose listener then calls
        // updateSceneList here, or later if operating is off.
        presenter.updateScene(bean);
    }

    /**
     * This and the callbacks below are empty, so calling them changes nothing on this page.
     */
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
    public void filterScenes(int sceneTypeToFilter, boolean resetFilterOrNot) {
    }
}
