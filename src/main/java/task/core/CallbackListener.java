/*
 * Empty listener type that can be registered for success, cancellation and failure at once.
 */
package task.core;

import task.OnCanceledListener;
import task.OnFailureListener;
import task.OnSuccessListener;

public class CallbackListener<TResult>
    implements OnSuccessListener<TResult>, OnCanceledListener, OnFailureListener
{

    public CallbackListener()
    {
    }
}
