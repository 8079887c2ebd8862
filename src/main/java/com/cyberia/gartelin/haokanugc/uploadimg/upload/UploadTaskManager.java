/*
 * Keeps one process-wide list of upload tasks. Each task is wrapped in an UploadTaskImageBean that
 * holds what a list item shows: a picture url, size, thumbnail and the author's avatar and name.
 * startUpload and startPreUpload reuse the entry whose task holds the same UploadBean object,
 * create one only when none exists, and then hand the task to PublishManager. addTask lists a task
 * built elsewhere and publishes it, and removeTaskBean drops the entry and has the task remove its
 * database record.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.text.TextUtils;

import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.BaseUploadTask;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.PublishManager;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadImageTask;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.publish.UploadVideoTask;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

/**
 * UploadTaskManager.
 * 管理“上传上传任务”.
 */

public class UploadTaskManager {
    /**
     * getUploadBeans returns this list itself, so callers see changes right away and can change it
     * too.
     */
    private ArrayList<UploadTaskImageBean> mUploadBeans = new ArrayList<>();

    //------------单例------------
    private UploadTaskManager() {
    }

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call; class initialization makes sure this happens only
         * once.
         */
        private static final UploadTaskManager INSTANCE = new UploadTaskManager();
    }

    public static UploadTaskManager getInstance() {
        return UploadTaskManager.SingletonHolder.INSTANCE;
    }
    //------------单例------------

    public ArrayList<UploadTaskImageBean> getUploadBeans() {
        return mUploadBeans;
    }

    // ----------------public api----------------
    //发布
    public UploadTaskImageBean startUpload(Context context, UploadBean bean) {
        //先检查是否已经存在相应任务
        UploadTaskImageBean taskBean = findOrGenerateTaskBeanByUploadbean(context, bean);
        // The task is published whether it was just created or already listed.
        PublishManager.getInstance().publish(taskBean.getUploadTask());

        return taskBean;
    }

    //预上传
    public UploadTaskImageBean startPreUpload(Context context, UploadBean bean) {
        //先检查是否已经存在相应任务
        UploadTaskImageBean taskBean = findOrGenerateTaskBeanByUploadbean(context, bean);
        // Uses the same lookup as startUpload, so a pre-upload followed by a publish of the same
        // bean acts on a single task.
        PublishManager.getInstance().preUpload(taskBean.getUploadTask());

        return taskBean;
    }
    // ----------------public api----------------


    //1.检查是否已经存在相应任务
    //2.不存在，创建新任务
    private UploadTaskImageBean findOrGenerateTaskBeanByUploadbean(Context context, UploadBean bean) {
        //1.
        UploadTaskImageBean taskBean = null;
        for (int i = 0; i < mUploadBeans.size(); i++) {
            taskBean = mUploadBeans.get(i);
            // The match is by reference: an UploadBean that is equal but a separate object gets a
            // new task.
            if (taskBean.getUploadTask().getUploadBean() == bean) {
                break;
            }

            // Reset on each miss, so after the loop taskBean is null unless a match caused the
            // break.
            taskBean = null;
        }

        //2.
        if (null == taskBean) {
            // The bean's video flag picks the task type; anything that is not a video gets an
            // image task.
            BaseUploadTask task = bean.isVideo ? new UploadVideoTask(context, bean) : new UploadImageTask(context, bean);
            taskBean = new UploadTaskImageBean(task);
            // Back link from the task to its wrapper, which addTask and removeTaskBean rely on.
            task.mBelongUploadImageBean = taskBean;

            // The first selected image supplies the list item's fields; an empty imgList throws
            // here.
            SelectImgBean selectBean = bean.imgList.get(0);
            // For images the url is always set. For a video it is set only if the wrapper's
            // constructor left it empty. The filtered file is used when it has a path; for
            // example, an empty filtedImgUrl falls back to imgUrl.
            if (!bean.isVideo || TextUtils.isEmpty(taskBean.url)) {
                taskBean.url = TextUtils.isEmpty(selectBean.filtedImgUrl) ? selectBean.imgUrl : selectBean.filtedImgUrl;
            }
            taskBean.width = selectBean.width;
            taskBean.height = selectBean.height;
            // The thumbnail is always the unfiltered original path.
            taskBean.smallUrl = selectBean.imgUrl;

            // Author details are copied from the current user when the task is created, not read
            // again later.
            taskBean.authorUrl = UserManager.getInstance().avatar;
            taskBean.authorName = UserManager.getInstance().nickname;

            mUploadBeans.add(taskBean);
        }

        return taskBean;
    }

    /**
     * Lists a task made elsewhere (a post published again, an upload restored from the database)
     * and hands it to the publish queue.
     */
    public void addTask(BaseUploadTask task) {
        // A task without a wrapper gets one, so every listed entry links back to its task.
        if (task.mBelongUploadImageBean == null) {
            task.mBelongUploadImageBean = new UploadTaskImageBean(task);
        }
        // Listing is skipped if the wrapper is already present, so adding a task again does not
        // duplicate it. The task is still published on every call.
        if (!mUploadBeans.contains(task.mBelongUploadImageBean)) {
            mUploadBeans.add(task.mBelongUploadImageBean);
        }
        PublishManager.getInstance().publish(task);
    }

    public void removeTaskBean(BaseUploadTask task) {
        // removeDb runs even if the task had no entry in the list.
        if (task.mBelongUploadImageBean != null && mUploadBeans.contains(task.mBelongUploadImageBean)) {
            mUploadBeans.remove(task.mBelongUploadImageBean);
        }

        task.removeDb();
    }

    public void clearUploadTask(){
        // Only the list is emptied here; nothing is passed to PublishManager or to the tasks'
        // database records.
        mUploadBeans.clear();
    }

}
