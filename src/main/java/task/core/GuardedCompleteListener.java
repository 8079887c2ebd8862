/*
 * Complete listener that first checks the cancelled flag of the task, which must be a TaskImpl,
 * and then handles the rest inside a try block catching Exception.
 */
package task.core;

import task.OnCompleteListener;
import task.Task;

public class GuardedCompleteListener
    implements OnCompleteListener<Object>
{

    public GuardedCompleteListener()
    {
    }

    public final void onComplete(Task task)
    {
        if(((TaskImpl)task).cancelled)
            throw null;
        try
        {
            throw null;
        }
        catch(Exception exception)
        {
            throw null;
        }
    }
}
