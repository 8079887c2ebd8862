package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.List;

/**
 * Reports a switch of the lock screen to the user's own pictures: how many were picked, and
 * whether the wallpaper was switched (with how long it took) or the switch was skipped.
 */
public final class WallpaperSwitchRecorder {
    public static final WallpaperSwitchRecorder INSTANCE = new WallpaperSwitchRecorder();

    private long startTime;

    private WallpaperSwitchRecorder() {
    }

    public void record(List<UploadBean> beans) {
        Tracker.getInstance().report(new EventBuilder().setEvent("wallpaper_switch_pick")
                .setValue(String.valueOf(beans == null ? 0 : beans.size())));
    }

    public synchronized void start() {
        startTime = System.currentTimeMillis();
    }

    public synchronized void end() {
        Tracker.getInstance().report(new EventBuilder().setEvent("wallpaper_switch")
                .setValue(String.valueOf(System.currentTimeMillis() - startTime)));
    }

    public void skip() {
        Tracker.getInstance().report(new EventBuilder().setEvent("wallpaper_switch_skip"));
    }
}
