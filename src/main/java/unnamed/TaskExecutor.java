package unnamed;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread, on RxJava's io threads.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    /** A piece of work; run() calls rundo(). */
    public abstract static class Task implements Runnable {
        public abstract void rundo();

        @Override
        public final void run() {
            rundo();
        }
    }

    public static void execute(Runnable task) {
        Schedulers.io().scheduleDirect(task);
    }
}
