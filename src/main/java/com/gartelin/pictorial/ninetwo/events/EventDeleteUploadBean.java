package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

/**
 * Posted when a picked work is removed from a preview: its position in the list and the work.
 */
public class EventDeleteUploadBean {
    public int position;
    public UploadBean bean;

    public EventDeleteUploadBean(int position, UploadBean bean) {
        this.position = position;
        this.bean = bean;
    }
}
