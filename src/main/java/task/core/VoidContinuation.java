/*
 * Continuation typed over Void and a list of tasks, declaring no members of its own.
 */
package task.core;

import task.Continuation;
import task.Task;

import java.util.List;

public final class VoidContinuation
    implements Continuation<Void, List<Task<?>>>
{
}
