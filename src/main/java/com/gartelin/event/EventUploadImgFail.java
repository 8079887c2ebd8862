/*
 * Pairs the UploadTask that failed with the failure message string given by the sender.
 */
package com.gartelin.event;

import com.gartelin.haokanugc.uploadimg.upload.UploadTask;

public class EventUploadImgFail {
    public EventUploadImgFail(UploadTask task, String failMsg) {
        mTask = task;
        mFailMsg = failMsg;
    }
    public UploadTask mTask;
    public String mFailMsg;
}
