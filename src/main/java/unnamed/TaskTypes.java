package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The kinds of work TaskRunner hands out.
 */
public final class TaskTypes {
    private TaskTypes() {
    }

    /** One piece of background work: scheduled once, disposed when done or no longer wanted. */
    public static final class Task {
        private final ExecutorService executor;
        private Future<?> future;
        private boolean disposed;

        Task(ExecutorService executor) {
            this.executor = executor;
        }

        public synchronized void schedule(Runnable work) {
            if (!disposed && future == null) {
                future = executor.submit(work);
            }
        }

        public synchronized void dispose() {
            disposed = true;
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }
        }

        public synchronized boolean isDisposed() {
            return disposed;
        }
    }
}
