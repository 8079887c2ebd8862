/*
 * Wraps the UploadImgTask that is starting, in a public field.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgBegin {
    public UploadImgTask mTask;

    public EventUploadImgBegin(UploadImgTask task) {
        this.mTask = task;
    }
}
