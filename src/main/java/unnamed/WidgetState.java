package unnamed;

import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the scene widget shows: a title, and either the no-content tip or the scenes.
 */
public class WidgetState {
    /**
     * One state shared by the executor and the provider. Every accessor is synchronized on it.
     */
    private static final WidgetState INSTANCE = new WidgetState();

    private String title;
    private String noContentTip;
    private List<WidgetItemBean> items = new ArrayList<>();

    public static WidgetState getInstance() {
        return INSTANCE;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    /** The tip, or null while scenes are shown. */
    public synchronized String getNoContentTip() {
        return noContentTip;
    }

    public synchronized void setNoContentTip(String noContentTip) {
        this.noContentTip = noContentTip;
        // The tip and the scenes exclude each other: setting one always clears the other.
        items = new ArrayList<>();
    }

    /**
     * This is the held list itself. setItems copies on the way in, so later changes to the
     * caller's list never reach it.
     */
    public synchronized List<WidgetItemBean> getItems() {
        return items;
    }

    public synchronized void setItems(List<WidgetItemBean> items) {
        this.items = new ArrayList<>(items);
        noContentTip = null;
    }
}
