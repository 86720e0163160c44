package com.tuya.smart.scenewidget.iview;

import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

/**
 * The scene widget and its presenter: the presenter loads and runs scenes and pushes the results
 * to the view.
 */
public interface SceneContract {

    /**
     * updateTitle may receive null, which stands for the provider's default title.
     */
    interface View {
        /** Hands in the presenter. */
        void setPresenter(Presenter presenter);

        /** Shows the home's name as the title. */
        void updateTitle(String title);

        /** Shows the no-home tip. */
        void updateNoContentTip();

        /** Draws the grid again as it stands. */
        void refreshGridView();

        /** Shows the scenes as the grid. */
        void updateGridView(List<WidgetItemBean> items);
    }

    /**
     * In SceneWidgetPresenter, reloadScenes does the same as loadScenes.
     */
    interface Presenter {
        /** Loads the current home's scenes. */
        void loadScenes();

        /** Loads the scenes again. */
        void reloadScenes();

        /** Runs the command's scene. */
        void runScene(ShortcutCommandBean command);
    }
}
