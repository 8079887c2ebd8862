/*
 * Stateless complete listener that wraps its onComplete handling in a try block catching
 * Exception.
 */
package task.core;

import task.OnCompleteListener;
import task.Task;

public class ExceptionCompleteListener
    implements OnCompleteListener<Object>
{

    public ExceptionCompleteListener()
    {
    }

    public final void onComplete(Task task)
    {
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
