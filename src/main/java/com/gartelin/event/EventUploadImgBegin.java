/*
 * Wraps the UploadTask whose upload is beginning, for event subscribers.
 */
package com.gartelin.event;

import com.gartelin.haokanugc.uploadimg.upload.UploadTask;

public class EventUploadImgBegin {
    public EventUploadImgBegin(UploadTask task) {
        mTask = task;

    }

    public UploadTask mTask;
}
