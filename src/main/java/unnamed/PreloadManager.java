package unnamed;

/**
 * The background work that fills the lock screen: whether WorkManager could start (the periodic
 * update runs through it), whether a guide is on screen, and the report of the magazine switch.
 */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public volatile boolean workAvailable = true;
    public volatile boolean guideShowing;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /** WorkManager failed to initialise: the periodic update cannot run in this process. */
    public void onWorkInitError() {
        workAvailable = false;
        android.util.Log.w("PreloadManager", "WorkManager could not be initialised");
    }

    /** Reports the magazine switch ("open" or "close"). */
    public void reportSwitchState(String state) {
        Tracker.getInstance().reportEvent("pictorial_switch", state);
    }

    public void onGuideEnter() {
        guideShowing = true;
    }

    public void onGuideLeave() {
        guideShowing = false;
    }
}
