/*
 * Reacts to a task that succeeded and was not cancelled by posting a ResultRunnable to its
 * executor. That runnable reads the result and releases the waiter's latch. cancel() nulls the
 * waiter under the shared lock, so a runnable that runs later does nothing.
 */
package task.core;

import task.CompletionCallback;

import java.util.concurrent.Executor;

public class SuccessListener<TResult>
    implements CompletionCallback<TResult>
{

    public final Executor executor;
    public final Object lock = new Object();
    public Tasks.BlockingTaskListener waiter;

    public SuccessListener(TaskExecutors.MainThreadExecutor executor, Tasks.BlockingTaskListener waiter)
    {
        this.waiter = waiter;
        this.executor = executor;
    }

    public final void cancel()
    {
        synchronized(lock)
        {
            waiter = null;
        }
    }

    public final void onTaskComplete(TaskImpl task)
    {
        // isSuccessful already excludes cancelled tasks, and the volatile cancelled flag is read
        // again here without the task lock.
        if(task.isSuccessful() && !task.cancelled)
        {
            Runnable runnable = new ResultRunnable(this, task);
            executor.execute(runnable);
        }
    }
}
