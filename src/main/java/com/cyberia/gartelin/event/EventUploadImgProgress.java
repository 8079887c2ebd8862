/*
 * Carries only a BaseUploadTask reference and holds no progress number of its own.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;

public class EventUploadImgProgress {
    public BaseUploadTask mTask;

    public EventUploadImgProgress(BaseUploadTask task) {
        this.mTask = task;
    }
}
