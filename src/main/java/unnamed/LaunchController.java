package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The start's main page and how far the start got (1 started, 2 signed in). */
public final class LaunchController {
    private static final LaunchController INSTANCE = new LaunchController();
    private WeakReference<Activity> main = new WeakReference<>(null);
    private int stage;

    private LaunchController() {
    }

    public static LaunchController getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        main = new WeakReference<>(activity);
        stage = Math.max(stage, 1);
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
