package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper for posting work to the UI thread.
 */
public final class MainHandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandlerHolder() {
    }
}
