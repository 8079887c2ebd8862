package task;

import task.core.TaskImpl;

/**
 * What a task keeps to call once it completes: [onTaskComplete] runs once, [cancel] drops the
 * listener it forwards to.
 */
public interface CompletionCallback<TResult> {
    void onTaskComplete(TaskImpl task);

    void cancel();
}
