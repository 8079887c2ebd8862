package unnamed;

import android.util.Log;

/** Tasks posted to views and handlers. */
public final class TaskUtils {
    private TaskUtils() {
    }

    /** A posted task whose failure is logged instead of crashing the main thread. */
    public abstract static class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                rundo();
            } catch (Exception e) {
                Log.e("TaskUtils", "task failed", e);
            }
        }

        public abstract void rundo();
    }
}
