package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs the wallpaper change in this process, every period on the main thread, for devices where
 * WorkManager is not used. One task at a time: schedule replaces the one before.
 */
public class WorkScheduler {
    private static final WorkScheduler INSTANCE = new WorkScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeating;

    public static WorkScheduler getInstance() {
        return INSTANCE;
    }

    /** Whether the periodic change is to run: the changing-wallpaper settings are complete. */
    public static boolean shouldStartWork(Context context) {
        return WallpaperStateUtil.isWallpaperStateValid(context);
    }

    public synchronized void schedule(final Runnable task, Context context, long period, TimeUnit unit) {
        cancel();
        final long periodMs = Math.max(1, unit.toMillis(period));
        repeating = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (WorkScheduler.this) {
                    if (repeating == this) {
                        handler.postDelayed(this, periodMs);
                    }
                }
            }
        };
        handler.postDelayed(repeating, periodMs);
    }

    public synchronized void cancel() {
        if (repeating != null) {
            handler.removeCallbacks(repeating);
            repeating = null;
        }
    }

    public synchronized boolean isScheduled() {
        return repeating != null;
    }
}
