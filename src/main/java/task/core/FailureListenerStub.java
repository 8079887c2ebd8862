/*
 * Empty failure listener with no fields or methods of its own.
 */
package task.core;

import task.OnFailureListener;

public class FailureListenerStub
    implements OnFailureListener
{

    public FailureListenerStub()
    {
    }

}
