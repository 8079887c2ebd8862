package task;

import task.core.TaskExecutors;

/** Where task callbacks run: the main thread. */
public final class Platform {
    public static final Platform instance = new Platform();

    public final TaskExecutors.MainThreadExecutor executor = TaskExecutors.instance.mainThreadExecutor;
}
