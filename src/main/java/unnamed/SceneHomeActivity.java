/*
 * Builds the page in order: it inflates the layout, puts the scene strip into its frame, and adds
 * SceneHostFragment only on a fresh start. It then passes pauses and destruction on to the strip.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The start: the home scene strip above the scene lists.
 */
public class SceneHomeActivity extends BaseActivity {
    private SceneHomeView sceneHomeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_home_activity);
        sceneHomeView = SceneHomeView.getInstance(this);
        sceneHomeView.createView(getLayoutInflater(), (ViewGroup) findViewById(R.id.fl_scene_home_view), true);
        // After recreation the fragment manager restores the earlier SceneHostFragment, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_host, new SceneHostFragment())
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sceneHomeView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The strip is released before the activity finishes its own teardown.
        sceneHomeView.release();
        super.onDestroy();
    }
}
