/*
 * Reacts to a task that finished with an error and was not cancelled by posting a SignalRunnable
 * to its executor. That runnable reads the exception and releases the waiter's latch. cancel()
 * nulls the waiter under the shared lock, so a runnable that runs later does nothing.
 */
package task.core;

import task.CompletionCallback;

import java.util.concurrent.Executor;

public class FailureListener<TResult>
    implements CompletionCallback<TResult>
{

    public final Executor executor;
    public final Object lock = new Object();
    public Tasks.BlockingTaskListener waiter;

    public FailureListener(TaskExecutors.MainThreadExecutor executor, Tasks.BlockingTaskListener waiter)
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
        // isSuccessful is also false for cancelled tasks, so the second test keeps cancellations
        // out.
        if(!task.isSuccessful() && !task.cancelled)
        {
            Runnable runnable = new SignalRunnable(this, task);
            executor.execute(runnable);
        }
    }
}
