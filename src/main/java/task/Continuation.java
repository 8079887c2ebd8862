package task;

/** Turns the result of a task of TResult into a TContinuationResult; declares no method. */
public interface Continuation<TResult, TContinuationResult> {
}
