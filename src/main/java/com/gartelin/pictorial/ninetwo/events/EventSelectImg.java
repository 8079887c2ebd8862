package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Posted when a work was picked for upload.
 */
public class EventSelectImg {
    public UploadBean uploadBean;

    public EventSelectImg(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }
}
