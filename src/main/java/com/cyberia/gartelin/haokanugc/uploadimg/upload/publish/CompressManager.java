/*
 * Lazily created singleton that puts compression tasks on one static TaskQueue shared by every
 * caller.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

public class CompressManager {
    private CompressManager() {}
    public static class SingletonHolder {
        public static final CompressManager INSTANCE = new CompressManager();
    }

    /**
     * Static, so the queue exists independently of getInstance.
     */
    public static TaskQueue<CompressTask> compressTaskQueue = new TaskQueue<>(1);

    public static CompressManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加入压缩队列
     */
    public void postTask(CompressTask task) {
        compressTaskQueue.add(task);
    }



}
