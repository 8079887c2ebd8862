/*
 * Empty success listener for any result type, with no state or behaviour of its own.
 */
package task.core;

import task.OnSuccessListener;

public class CancellableTaskStub
    implements OnSuccessListener<Object>
{

    public CancellableTaskStub()
    {
    }

}
