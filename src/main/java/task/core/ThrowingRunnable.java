/*
 * Stateless Runnable with a public no-argument constructor and no fields.
 */
package task.core;

public class ThrowingRunnable
    implements Runnable
{

    public final void run()
    {
        throw null;
    }

    public ThrowingRunnable()
    {
    }
}
