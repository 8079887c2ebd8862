package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Background threads of the Java screens: one shared pool for tasks, and RxJava io workers.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /** A new io worker; the caller disposes it when done. */
    public Scheduler.Worker getWorker() {
        return Schedulers.io().createWorker();
    }
}
