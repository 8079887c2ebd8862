package task;

/** A listener for a task that fails; it declares no callback of its own. */
public interface OnFailureListener {
}
