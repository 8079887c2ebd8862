/*
 * Carries only the UploadTask reference, with no separate progress value.
 */
package com.gartelin.event;

import com.gartelin.haokanugc.uploadimg.upload.UploadTask;

public class EventUploadImgProgress {
    public EventUploadImgProgress(UploadTask task) {
        mTask = task;

    }

    public UploadTask mTask;
}
