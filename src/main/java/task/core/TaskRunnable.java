/*
 * Calls a Callable and reports the outcome to a TaskCompletionSource. The returned value goes to
 * setResult, and any Exception thrown goes to setException.
 */
package task.core;

import task.TaskCompletionSource;

import java.util.concurrent.Callable;

public class TaskRunnable
    implements Runnable
{

    public final TaskCompletionSource source;
    public final Callable callable;

    public TaskRunnable(TaskCompletionSource source, Callable callable)
    {
        this.source = source;
        this.callable = callable;
    }

    public final void run()
    {
        TaskCompletionSource completionSource = source;
        try
        {
            // setResult also sits inside the try, so an Exception it throws is passed on to
            // setException as well.
            completionSource.setResult(callable.call());
        }
        catch(Exception exception)
        {
            completionSource.setException(exception);
        }
    }
}
