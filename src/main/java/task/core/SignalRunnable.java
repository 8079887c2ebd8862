/*
 * Posted by FailureListener, it reads the task's exception and counts down the waiter's latch
 * under the listener's lock.
 */
package task.core;

public class SignalRunnable
    implements Runnable
{

    public final FailureListener listener;
    public final TaskImpl task;

    public SignalRunnable(FailureListener listener, TaskImpl task)
    {
        this.listener = listener;
        this.task = task;
    }

    public final void run()
    {
        synchronized(listener.lock)
        {
            Tasks.BlockingTaskListener waiter = listener.waiter;
            // A null waiter means the listener was cancelled before this ran, so nothing is
            // signalled.
            if(waiter != null)
            {
                task.getException();
                waiter.latch.countDown();
            }
        }
    }
}
