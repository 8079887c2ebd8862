/*
 * Posted by SuccessListener, it reads the task's result and counts down the waiter's latch under
 * the listener's lock.
 */
package task.core;

public class ResultRunnable implements Runnable
{

    public final SuccessListener listener;
    public final TaskImpl task;

    public ResultRunnable(SuccessListener listener, TaskImpl task)
    {
        this.listener = listener;
        this.task = task;
    }

    public final void run()
    {
        synchronized(listener.lock)
        {
            Tasks.BlockingTaskListener waiter = listener.waiter;
            // A null waiter means cancel() ran first, so the latch is left alone.
            if(waiter != null)
            {
                task.getResult();
                waiter.latch.countDown();
            }
        }
    }
}
