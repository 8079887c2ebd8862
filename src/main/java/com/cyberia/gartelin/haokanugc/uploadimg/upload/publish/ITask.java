/*
 * Contract for queued tasks. It covers the lifecycle hooks, the priority and sequence that
 * compareTo orders by, and a block and release pair that holds a worker thread until the scheduler
 * signals it.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

/**
 *  任务的执行接口
 */

public interface ITask extends Comparable<ITask>, Runnable {

    void onAdded();

    void onRun();

    void onFinish();

    void onStop();

    //设置优先级
    void setPriority(TaskPriority priority);

    //设置序号
    void setSequence(int sequence);

    //获取优先级
    TaskPriority getPriority();

    //获取序号
    int getSequence();


    /**
     * 任务阻塞：只有接受到调度模块传递来的通知消息后方可击穿阻塞。
     *
     * @throws InterruptedException interruptException
     */
    void blockTask() throws InterruptedException;

    /**
     * 释放任务
     */
    void releaseTask();


}
