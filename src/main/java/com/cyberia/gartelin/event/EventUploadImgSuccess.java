/*
 * Pairs an upload task with a DetailPageBean. The constructor sets both, and public setters can
 * replace either one later. A code holding the event can therefore change what a later receiver
 * reads.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;

/**
 * 图片上传成功*
 */
public class EventUploadImgSuccess {
    public BaseUploadTask mTask;
    public DetailPageBean detailPageBean;

    public EventUploadImgSuccess(BaseUploadTask task, DetailPageBean bean) {
        this.mTask = task;
        detailPageBean = bean;
    }

    public DetailPageBean getDetailPageBean() {
        return detailPageBean;
    }

    public void setDetailPageBean(DetailPageBean detailPageBean) {
        this.detailPageBean = detailPageBean;
    }

    public BaseUploadTask getTask() {
        return mTask;
    }

    public void setTask(BaseUploadTask task) {
        this.mTask = task;
    }
}
