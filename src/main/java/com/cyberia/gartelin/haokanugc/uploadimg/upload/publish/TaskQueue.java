/*
 * Runs BaseTask subclasses on a ThreadPoolExecutor whose waiting tasks sit in a priority queue,
 * ordered by the tasks' own comparison. add numbers each task from a shared counter before
 * executing it. remove stops a task, drops it from the queue and resets the counter once nothing
 * waits.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.Nullable;

/**
 * 任务队列
 */
public class TaskQueue<T extends BaseTask> {
    public AtomicInteger mAtomicInteger = new AtomicInteger();

    public final PriorityBlockingQueue<Runnable> mTaskQueue = new PriorityBlockingQueue<>();

    public ThreadPoolExecutor executor;

    public TaskQueue(int thread_count) {
        // Because the work queue is unbounded, the pool stays at thread_count threads and extra
        // tasks wait in mTaskQueue.
        executor = new ThreadPoolExecutor(thread_count, Integer.MAX_VALUE,
                10, TimeUnit.SECONDS, mTaskQueue);
    }

    public int add(T task) {
        task.setSequence(mAtomicInteger.incrementAndGet());
        task.onAdded();
        executor.execute(task);

        // Counts only waiting tasks, so it can be 0 when a thread took the task at once.
        return mTaskQueue.size();
    }


    @Nullable
    public T getTask(String taskId) {
        Iterator<Runnable> iterator = mTaskQueue.iterator();
        while (iterator.hasNext()) {
            T task = (T) iterator.next();
            if (Objects.equals(task.getTaskId(), taskId)) {
                return task;
            }
        }

        return null;
    }

    public void remove(T task) {
        task.onStop();
        executor.remove(task);

        if (mTaskQueue.size() == 0) {
            mAtomicInteger.set(0);
        }
    }

    public int size() {
        return mTaskQueue.size();
    }

}
