/*
 * Holds BlockingTaskListener, a combined success, cancel and failure listener with a one-count
 * latch. SuccessListener and FailureListener release that latch through their runnables.
 */
package task.core;

import task.OnCanceledListener;
import task.OnFailureListener;
import task.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

public class Tasks
{
    public static class BlockingTaskListener<TResult>
        implements OnSuccessListener<TResult>, OnCanceledListener, OnFailureListener
    {

        /**
         * A count of 1 means the first countDown from either outcome opens it; later countDowns
         * have no effect.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        public BlockingTaskListener()
        {
        }
    }


    public Tasks()
    {
    }
}
