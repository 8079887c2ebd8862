/*
 * Reports a finished image upload as the UploadImgTask together with the DetailPageBean it
 * produced, both given to the constructor and replaceable through setters.
 */
package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import unnamed.UploadImgTask;

public class EventUploadImgSuccess {
    private UploadImgTask mTask;
    /**
     * Holds whatever bean the constructor or setter was given, null included.
     */
    private DetailPageBean detailPageBean;

    public EventUploadImgSuccess(UploadImgTask task, DetailPageBean pageBean) {
        this.mTask = task;
        this.detailPageBean = pageBean;
    }

    public DetailPageBean getDetailPageBean() {
        return detailPageBean;
    }

    public UploadImgTask getTask() {
        return mTask;
    }

    public void setDetailPageBean(DetailPageBean detailPageBean) {
        this.detailPageBean = detailPageBean;
    }

    public void setTask(UploadImgTask task) {
        mTask = task;
    }
}
