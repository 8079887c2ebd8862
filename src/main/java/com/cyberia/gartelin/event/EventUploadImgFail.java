/*
 * Pairs an upload task with a failure message string, both stored unchanged from the constructor
 * in public fields.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;

public class EventUploadImgFail {
    public BaseUploadTask mTask;
    public String mFailMsg;

    public EventUploadImgFail(BaseUploadTask task, String failMsg) {
        this.mTask = task;
        this.mFailMsg = failMsg;
    }
}
