/*
 * Continuation typed over Void and a list of objects, declaring no members of its own.
 */
package task.core;

import task.Continuation;

import java.util.List;

public final class ListContinuation
    implements Continuation<Void, List<Object>>
{
}
