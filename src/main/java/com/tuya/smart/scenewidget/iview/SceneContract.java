package com.tuya.smart.scenewidget.iview;

import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

public interface SceneContract {

    interface View {
        /** Hands in the presenter. */
        void a(Presenter presenter);

        /** Shows the home's name as the title. */
        void a(String title);

        /** Shows the no-home tip. */
        void a();

        /** Draws the grid again as it stands. */
        void b();

        /** Shows the scenes as the grid. */
        void a(List<WidgetItemBean> items);
    }

    interface Presenter {
        /** Loads the current home's scenes. */
        void a();

        /** Loads the scenes again. */
        void b();

        /** Runs the command's scene. */
        void a(ShortcutCommandBean command);
    }
}
