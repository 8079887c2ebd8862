/*
 * Base task that holds its worker thread until someone releases it. run calls onRun, then waits on
 * a token queue until releaseTask adds a token, and only then calls onFinish. Tasks order by
 * priority and then by sequence. Two tasks are equal when they share a taskId.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务的基类
 */

public abstract class BaseTask implements ITask {
    public int mSequence;
    /**
     * Token queue behind the block. Each releaseTask adds one Integer and each take removes one,
     * so a release that comes before the take lets the take return at once.
     */
    public PriorityBlockingQueue<Object> blockingDeque = new PriorityBlockingQueue<>();
    public TaskPriority mTaskPriority = TaskPriority.MEDIUM;
    public String taskId = UUID.randomUUID().toString();

    @Override
    public void blockTask() throws InterruptedException {
        blockingDeque.take();
    }
    /**
     * Equality and hash use only taskId, which is a random UUID unless setTaskId replaces it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseTask baseTask = (BaseTask) o;
        return Objects.equals(taskId, baseTask.taskId);
    }
    @Override
    public TaskPriority getPriority() {
        return mTaskPriority;
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId);
    }

    @Override
    public void releaseTask() {
        blockingDeque.add(1);
    }

    @Override
    public void run() {
        try {
            onRun();
            // 再次通过阻塞队列的方式来阻塞当前线程
            blockingDeque.take();
            // 任务执行完毕
            onFinish();
        } catch (InterruptedException e) {
            // An interrupt while waiting skips onFinish.
            e.printStackTrace();
        }
    }

    @Override
    public void setPriority(TaskPriority mTaskPriority) {
        this.mTaskPriority = mTaskPriority;
    }

    @Override
    public void setSequence(int mSequence) {
        this.mSequence = mSequence;
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public int compareTo(ITask another) {
        TaskPriority pri = another.getPriority();
        // With the same priority the lower sequence comes first; for example, 3 against 5 gives
        // -2. Otherwise the lower ordinal sorts first.
        if (pri == this.mTaskPriority) {
            return this.getSequence() - another.getSequence();
        } else {
            return this.mTaskPriority.ordinal() - pri.ordinal();
        }
    }
}
