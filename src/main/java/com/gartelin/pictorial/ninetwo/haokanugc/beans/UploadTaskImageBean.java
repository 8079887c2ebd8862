/*
 * Shows an in-progress UploadImgTask as a DetailPageBean entry. The constructor fills the cover
 * URL, size and thumbnail from the task's first image, and the author fields from UserManager's
 * current user. Two such entries are equal when their tasks share a task id.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.text.TextUtils;

import java.util.Objects;

import unnamed.UploadImgTask;
import unnamed.UserManager;

public class UploadTaskImageBean extends DetailPageBean{
    private UploadImgTask mTask;

    public UploadTaskImageBean(UploadImgTask task) {
        mTask = task;
        type = 10;
        UploadBean uploadBean = task.getUploadBean();
        // Needs at least one image, since get(0) throws on an empty imgList.
        SelectImgBean imgBean = uploadBean.imgList.get(0);
        if (uploadBean.isVideo) {
            // For video, the local cover wins when it is non-empty, otherwise the first image URL
            // is used; for images, the filtered URL wins over the original.
            url = TextUtils.isEmpty(uploadBean.videoLocalCoverUrl) ? imgBean.getImgUrl() : uploadBean.videoLocalCoverUrl;
        }else {
            url = TextUtils.isEmpty(imgBean.getFiltedImgUrl()) ? imgBean.getImgUrl() : imgBean.getFiltedImgUrl();
        }
        width = imgBean.getWidth();
        height = imgBean.getHeight();
        smallUrl = imgBean.getImgUrl();
        authorUrl = UserManager.getInstance().avatar;
        authorName = UserManager.getInstance().nickname;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        // The getClass check above guarantees the cast succeeds; Objects.equals also treats two
        // null task ids as equal.
        UploadImgTask task = ((UploadTaskImageBean)obj).getTask();
        return Objects.equals(task.getTaskId(), mTask.getTaskId());
    }

    public UploadImgTask getTask() {
        return mTask;
    }

    public void setTask(UploadImgTask task) {
        mTask = task;
    }
}
