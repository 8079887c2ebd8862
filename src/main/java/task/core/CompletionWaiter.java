/*
 * Completion callback with no fields, so it keeps no state between cancel and onTaskComplete.
 */
package task.core;

import task.CompletionCallback;

public class CompletionWaiter<TResult>
    implements CompletionCallback<TResult>
{

    public final void cancel()
    {
        throw null;
    }

    public final void onTaskComplete(TaskImpl task)
    {
        if(task.cancelled)
            throw null;
    }

    public CompletionWaiter()
    {
    }
}
