/*
 * Wraps the UploadImgTask whose progress is being reported, in a public field.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadImgTask;

public class EventUploadImgProgress {
    public UploadImgTask mTask;

    public EventUploadImgProgress(UploadImgTask task) {
        this.mTask = task;
    }
}
