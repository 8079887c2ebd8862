package task;

import task.core.TaskImpl;

/**
 * Completes its [task] once, with a result or an exception, and then tells the task's listeners.
 */
public class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> task = new TaskImpl<TResult>();

    public void setResult(TResult result) {
        synchronized (task.lock) {
            if (task.completed) throw new IllegalStateException("Task is already complete");
            task.result = result;
            task.completed = true;
        }
        task.notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (task.completed) throw new IllegalStateException("Task is already complete");
            task.exception = exception;
            task.completed = true;
        }
        task.notifyListeners();
    }
}
