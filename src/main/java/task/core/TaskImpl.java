/*
 * Stores a task's outcome (completed and cancelled flags, exception, result) behind one lock,
 * together with a list of CompletionCallbacks. addListener queues a callback while the task is
 * incomplete and otherwise calls it at once. notifyListeners calls the queued callbacks in order
 * and then drops them. addOnCompleteListener routes a user listener through a ListenerHolder on
 * the platform's main-thread executor.
 */
package task.core;

import task.CompletionCallback;
import task.OnCompleteListener;
import task.Platform;
import task.Task;

import java.util.ArrayList;

public class TaskImpl<TResult> extends Task<TResult>
{

    public boolean completed;
    /**
     * Volatile because listener classes read it directly without taking the lock.
     */
    public volatile boolean cancelled;
    public Exception exception;
    public Object result;
    public final Object lock = new Object();
    /**
     * Set to null once notifyListeners has delivered to it.
     */
    public ArrayList listeners;

    public TaskImpl()
    {
        listeners = new ArrayList();
    }

    public final void addListener(CompletionCallback callback)
    {
        boolean complete;
        synchronized(lock)
        {
            // The check and the add happen in one lock hold, so completed cannot change between
            // them.
            complete = isComplete();
            if(!complete)
                listeners.add(callback);
        }
        if(complete)
        {
            // Runs on the caller's thread outside the lock, so a slow callback does not block
            // other access to the task.
            callback.onTaskComplete(this);
        }
    }

    public final void notifyListeners()
    {
        // Callbacks run while the lock is held, so another thread touching this task waits until
        // the loop ends. The same thread may re-enter, because Java monitors are reentrant.
        synchronized(lock)
        {
            ArrayList list = listeners;
            int size = list.size();
            for(int i = 0; i < size; i++)
            {
                CompletionCallback callback = (CompletionCallback)list.get(i);
                try
                {
                    callback.onTaskComplete(this);
                }
                catch(RuntimeException runtimeException)
                {
                    // Any exception stops the loop, leaving the remaining callbacks uncalled and
                    // the list in place. A checked exception is wrapped first.
                    throw runtimeException;
                }
                catch(Exception otherException)
                {
                    throw new RuntimeException(otherException);
                }
            }

            // Dropping the list means no callback gets the task twice, and the callbacks can be
            // collected.
            listeners = null;
        }
    }

    public final void addOnCompleteListener(OnCompleteListener listener)
    {
        Platform platform = Platform.instance;
        TaskExecutors.MainThreadExecutor mainExecutor = platform.executor;
        ListenerHolder holder = new ListenerHolder(mainExecutor, listener);
        addListener(holder);
    }

    public final Exception getException()
    {
        synchronized(lock)
        {
            return exception;
        }
    }

    public final Object getResult()
    {
        Object value;
        synchronized(lock)
        {
            // A stored exception is thrown wrapped in RuntimeException instead of returning the
            // result. Otherwise the value is returned, possibly null.
            if(exception != null)
                throw new RuntimeException(exception);
            value = result;
        }
        return value;
    }

    public final boolean isComplete()
    {
        synchronized(lock)
        {
            return completed;
        }
    }

    public final boolean isSuccessful()
    {
        boolean successful;
        synchronized(lock)
        {
            // Example: a task that is completed with no exception but cancelled gives false.
            successful = completed && !cancelled && exception == null;
        }
        return successful;
    }
}
