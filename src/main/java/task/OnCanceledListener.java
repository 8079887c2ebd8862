package task;

/** A listener for a task that is cancelled; it declares no callback of its own. */
public interface OnCanceledListener {
}
