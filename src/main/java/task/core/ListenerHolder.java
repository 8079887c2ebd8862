/*
 * Turns an OnCompleteListener into a task CompletionCallback. Whatever the outcome, completion
 * posts a CompleteRunnable to the given executor. cancel() nulls the listener under the lock, so a
 * runnable still queued skips delivery.
 */
package task.core;

import task.CompletionCallback;
import task.OnCompleteListener;

import java.util.concurrent.Executor;

public class ListenerHolder<TResult>
    implements CompletionCallback<TResult>
{

    public final Executor executor;
    public final Object lock = new Object();
    public OnCompleteListener listener;

    public ListenerHolder(Executor executor, OnCompleteListener listener)
    {
        this.listener = listener;
        this.executor = executor;
    }

    public final void cancel()
    {
        synchronized(lock)
        {
            listener = null;
        }
    }

    public final void onTaskComplete(TaskImpl task)
    {
        // A new runnable is posted for each completion, so the listener never runs on the thread
        // that completed the task unless the executor runs inline.
        Runnable runnable = new CompleteRunnable(this, task);
        executor.execute(runnable);
    }
}
