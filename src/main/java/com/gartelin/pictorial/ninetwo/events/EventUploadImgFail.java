/*
 * Wraps the failed UploadImgTask together with its failure message, both in public fields.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgFail {
    public UploadImgTask mTask;
    public String mFailMsg;

    public EventUploadImgFail(UploadImgTask task, String failMsg) {
        this.mTask = task;
        this.mFailMsg = failMsg;
    }
}
