package task;

/** A listener for a task that succeeds; it declares no callback of its own. */
public interface OnSuccessListener<TResult> {
}
