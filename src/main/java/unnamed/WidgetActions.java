package unnamed;

/**
 * The scene widget's broadcasts and extras.
 */
public class WidgetActions {
    /** Sent by the executor to the provider: draw WidgetState. */
    public static final String ACTION_WIDGET_UPDATE = "unnamed.action.SCENE_WIDGET_UPDATE";
    /** A click on the widget, sent to the provider and handed on to the executor. */
    public static final String ACTION_WIDGET_CLICK = "unnamed.action.SCENE_WIDGET_CLICK";
    /** Sent within the app by SceneManager when the current home's own scenes have loaded. */
    public static final String ACTION_SCENES_CHANGED = "unnamed.action.SCENE_WIDGET_SCENES_CHANGED";

    /**
     * Names which part of WidgetState an update draws; the value is one of the TYPE_ constants
     * below.
     */
    public static final String EXTRA_UPDATE_TYPE = "update_type";
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_NO_CONTENT = "no_content";
    public static final String TYPE_GRID = "grid";

    /**
     * The sub-action carried by a click or an executor intent. EXTRA_COMMAND goes with
     * ACTION_OPERATE and holds what to run.
     */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_COMMAND = "command";
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_OPERATE = "operate";
    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_OPEN_APP = "open_app";
}
