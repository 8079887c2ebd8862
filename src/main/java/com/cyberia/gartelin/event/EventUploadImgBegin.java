/*
 * Carries one BaseUploadTask reference, stored from the constructor in a public field.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;

public class EventUploadImgBegin {
    public BaseUploadTask mTask;

    public EventUploadImgBegin(BaseUploadTask task) {
        this.mTask = task;
    }
}
