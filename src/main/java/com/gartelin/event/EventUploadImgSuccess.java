/*
 * Carries the UploadTask that finished, as its one public field.
 */
package com.gartelin.event;

import com.gartelin.haokanugc.uploadimg.upload.UploadTask;

public class EventUploadImgSuccess {

        public EventUploadImgSuccess(UploadTask task) {
            mTask = task;
        }

    public UploadTask mTask;
}
