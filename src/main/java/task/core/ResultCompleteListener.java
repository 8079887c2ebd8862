/*
 * Complete listener that handles success first, then checks cancellation on the task cast to
 * TaskImpl, and otherwise treats the task as failed.
 */
package task.core;

import task.OnCompleteListener;
import task.Task;

public class ResultCompleteListener
    implements OnCompleteListener<Object>
{

    public ResultCompleteListener()
    {
    }

    public final void onComplete(Task task)
    {
        if(task.isSuccessful())
            throw null;
        if(((TaskImpl)task).cancelled)
            throw null;
        else
            throw null;
    }
}
