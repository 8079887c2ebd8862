package unnamed;

import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;

import org.greenrobot.eventbus.EventBus;

/**
 * How the pictorial shows the lock screen's pictures (its plan): SHOW_ORIGIN the original picture
 * first (plan a), SHOW_CARD album cards (plan b), SHOW_INFORMATION_FEED or SHOW_NONE the feed
 * (plan c). The mode is kept in the preferences; the lock-screen source chosen last is kept too.
 */
public final class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    public static final String KEY_SHOW_MODE = "pictorial_show_mode";
    public static final String KEY_SOURCE = "pictorial_lock_source";
    private volatile ShowMode currentMode;

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public ShowMode getShowMode() {
        ShowMode current = currentMode;
        if (current != null) {
            return current;
        }
        int ordinal = Prefs.getInt(AppContext.get(), KEY_SHOW_MODE, ShowMode.SHOW_ORIGIN.ordinal());
        ShowMode[] modes = ShowMode.values();
        return ordinal >= 0 && ordinal < modes.length ? modes[ordinal] : ShowMode.SHOW_ORIGIN;
    }

    /** Sets the mode; save keeps it for the next start too. */
    public void setShowMode(ShowMode mode, boolean save) {
        currentMode = save ? null : mode;
        if (save) {
            Prefs.putInt(AppContext.get(), KEY_SHOW_MODE, mode.ordinal());
        }
        AppFlags.showOrigin = mode == ShowMode.SHOW_ORIGIN;
        AppFlags.showFeed = mode == ShowMode.SHOW_INFORMATION_FEED;
    }

    /** The plan of the current mode: "a", "b" or "c". */
    public String getStrategyId() {
        switch (getShowMode()) {
            case SHOW_ORIGIN:
                return "a";
            case SHOW_CARD:
                return "b";
            default:
                return "c";
        }
    }

    public void reportEvent(String event, int type) {
        Tracker.getInstance().reportEvent(event, String.valueOf(type));
    }

    /** The user chose another lock-screen source: kept, and the pages waiting for it are told. */
    public void switchSource(String source, int tipType) {
        Prefs.putString(AppContext.get(), KEY_SOURCE, source);
        EventUpdateDatasEnd end = new EventUpdateDatasEnd();
        end.setShowAction(tipType);
        end.setShowCloudSuccessTip(true);
        EventBus.getDefault().post(end);
    }
}
