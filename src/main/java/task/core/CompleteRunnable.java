/*
 * Posted by ListenerHolder, it hands the finished task to the holder's complete listener on the
 * executor's thread.
 */
package task.core;

import task.OnCompleteListener;

public class CompleteRunnable
    implements Runnable
{

    public final ListenerHolder listenerHolder;
    public final TaskImpl task;

    public CompleteRunnable(ListenerHolder holder, TaskImpl task)
    {
        listenerHolder = holder;
        this.task = task;
    }

    public final void run()
    {
        // The listener is read under the holder's lock, so a cancel() that ran before this stops
        // delivery.
        synchronized(listenerHolder.lock)
        {
            OnCompleteListener listener = listenerHolder.listener;
            if(listener != null)
                listener.onComplete(task);
        }
    }
}
