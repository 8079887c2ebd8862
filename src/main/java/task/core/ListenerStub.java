/*
 * Empty cancellation listener with no state or behaviour of its own.
 */
package task.core;

import task.OnCanceledListener;

public class ListenerStub
    implements OnCanceledListener
{

    public ListenerStub()
    {
    }

}
