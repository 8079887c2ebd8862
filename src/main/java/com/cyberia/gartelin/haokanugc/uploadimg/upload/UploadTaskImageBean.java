/*
 * Wraps a publish task that is still running as a DetailPageBean, so that it can sit in a list of
 * posts before the server has one. The constructor sets type 10, takes the preview image and size
 * from the task's first selected image, and takes the author avatar and name from the current
 * user. Equality depends only on the task id, so a list can find the entry for a given task.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.Objects;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;
import unnamed.UserManager;

public class UploadTaskImageBean extends DetailPageBean {
    private BaseUploadTask uploadTask;
    public UploadTaskImageBean(BaseUploadTask uploadIotTask){
        this.uploadTask = uploadIotTask;
        // Type 10 marks the entry as a local upload placeholder; it is distinct from the video
        // type 9 that UploadImgModel assigns.
        type = 10;

        UploadBean uploadBean = uploadIotTask.getUploadBean();
        // The task's imgList must hold at least one image, since entry 0 supplies the preview.
        SelectImgBean selectImgBean = uploadBean.imgList.get(0);
        //Videos show their local cover, images their filtered picture; both fall back to the original image
        if (uploadBean.isVideo) {
            this.url = TextUtils.isEmpty(uploadBean.videoLocalCoverUrl) ? selectImgBean.getImgUrl() : uploadBean.videoLocalCoverUrl;
        } else {
            this.url = TextUtils.isEmpty(selectImgBean.getFiltedImgUrl()) ? selectImgBean.getImgUrl() : selectImgBean.getFiltedImgUrl();
        }
        // Width and height always come from the original image, even when a video cover is shown.
        this.width = selectImgBean.getWidth();
        this.height = selectImgBean.getHeight();
        this.smallUrl = selectImgBean.getImgUrl();
        authorUrl = UserManager.getInstance().avatar;
        authorName = UserManager.getInstance().nickname;
    }

    public BaseUploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(BaseUploadTask mTask) {
        this.uploadTask = mTask;
    }

    /**
     * Two beans are equal when their tasks have equal ids, even if their url or size differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // Requires the exact same runtime class, so a subclass instance never equals this one.
            if (getClass() != obj.getClass())
                return false;
            UploadTaskImageBean item = (UploadTaskImageBean) obj;
            // Objects.equals lets two tasks with null ids compare as equal instead of throwing.
            return Objects.equals(item.getUploadTask().getTaskId(), this.uploadTask.getTaskId());
        }
    }

}
