/*
 * Holds executor settings for the task code: pool sizes derived from the processor count when the
 * class loads, a shared instance, and a main-thread executor.
 */
package task.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors
{
    public static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;
    public static final TaskExecutors instance;
    public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    public static class MainThreadExecutor
        implements Executor
    {

        /**
         * Each call makes a new Handler on the main looper and posts to it, so the runnable always
         * runs later on the main thread, never inline, even when called from there.
         */
        public final void execute(Runnable runnable)
        {
            (new Handler(Looper.getMainLooper())).post(runnable);
        }

        public MainThreadExecutor()
        {
        }
    }


    public TaskExecutors()
    {
    }

    static 
    {
        int processorCount = Runtime.getRuntime().availableProcessors();
        // Example: with 4 processors, core size is 5 and maximum size is 9.
        CORE_POOL_SIZE = processorCount + 1;
        MAXIMUM_POOL_SIZE = processorCount * 2 + 1;
        instance = new TaskExecutors();
    }
}
