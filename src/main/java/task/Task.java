package task;

/**
 * A piece of work that completes once, with a result, an exception or a cancellation;
 * task.core.TaskImpl is the implementation.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    /** Completed, not cancelled and without an exception. */
    public abstract boolean isSuccessful();
}
