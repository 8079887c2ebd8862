/*
 * Entry point for queueing upload tasks on one shared TaskQueue with five core threads. preUpload
 * starts an upload that ends without publishing, while publish marks a task to publish once its
 * upload finishes, then starts UploadImgService and posts EventUploadImgBegin. Neither method
 * queues a task that is already waiting or uploading.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload.publish;

import android.content.Intent;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgService;

import com.cyberia.gartelin.event.EventUploadImgBegin;
import unnamed.UserManager;

import org.greenrobot.eventbus.EventBus;
import androidx.annotation.NonNull;

/**
 * 管理上传任务
 */
public class PublishManager {

    /**
     * The holder class creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    public static class SingletonHolder {//持有单例类的引用

        public static final PublishManager INSTANCE = new PublishManager();//单例对象

    }

    public static PublishManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static TaskQueue<BaseUploadTask> uploadTaskQueue = new TaskQueue<>(5);



    private PublishManager() {
    }


    /**
     * 提前一步上传主动发布的图片
     */
    public void preUpload(BaseUploadTask baseUploadTask) {
        // Pre-upload runs only while a user id is set.
        if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
            return;
        }

        // 不在上传，也没有在等待上传
        if (baseUploadTask.getUploadStatus() != UploadStatus.STATUS_WAITING && baseUploadTask.getUploadStatus() != UploadStatus.STATUS_UPLOADING) {
            baseUploadTask.setNeedPublish(false);
            uploadTaskQueue.add(baseUploadTask);
        }
    }

    /**
     * 何时upload，何时直接publish
     */
    public void publish(@NonNull BaseUploadTask task) {
        // A task already waiting or uploading only gets its flag flipped; the running task reads
        // it after its uploads finish.
        if (task.getUploadStatus() != UploadStatus.STATUS_UPLOADING && task.getUploadStatus() != UploadStatus.STATUS_WAITING) {
            task.setNeedPublish(true);
            uploadTaskQueue.add(task);
        } else {
            task.setNeedPublish(true);
        }

        // The upload service shows the progress notification while posts upload.
        App.sApp.startService(new Intent(App.sApp, UploadImgService.class));
        EventBus.getDefault().post(new EventUploadImgBegin(task));
    }

    public void removeTask(BaseUploadTask baseUploadTask) {
        uploadTaskQueue.remove(baseUploadTask);
    }
}
