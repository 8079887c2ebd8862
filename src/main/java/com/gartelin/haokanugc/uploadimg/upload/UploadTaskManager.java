/*
 * Process-wide singleton keeping the list of live UploadTasks. createUploadTask adds a task
 * without starting it, and each task's default listener removes it on success or failure.
 * getUploadTask returns the oldest entry, and getUploadTaskItem builds a placeholder feed item
 * from a task's first image and the account's name and avatar.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;

import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskManager {

    /**
     * Plain ArrayList with no locking; tasks remove themselves from it in their listener
     * callbacks.
     */
    private List<UploadTask> mUploadTaskList;

    private UploadTaskManager() {
        mUploadTaskList = new ArrayList<>();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final UploadTaskManager INSTANCE = new UploadTaskManager();
    }

    public static UploadTaskManager getInstance() {
        return UploadTaskManager.SingletonHolder.INSTANCE;
    }

    /**
     * The returned task is not started; the caller must call beginUploadSequence.
     */
    public UploadTask createUploadTask(Context context, UploadBean bean) {
        UploadTask mTask = new UploadTask(context, bean);
        mUploadTaskList.add(mTask);
        return mTask;
    }

    public List<UploadTask> getUploadTaskList() {
        return mUploadTaskList;
    }

    /**
     * Returns the earliest added task still listed, or null when none.
     */
    public UploadTask getUploadTask() {
        if (mUploadTaskList.size() > 0) {
            return mUploadTaskList.get(0);
        }
        return null;
    }

    /**
     * Needs a non-empty imgList, since get(0) throws otherwise; url and smallUrl both hold the
     * local image path.
     */
    public UploadTaskImageBean getUploadTaskItem(UploadTask mTask) {
        UploadTaskImageBean bean = new UploadTaskImageBean();
        SelectImgBean imgBean = mTask.mUploadBean.imgList.get(0);
        bean.url = imgBean.imgUrl;
        bean.width = imgBean.width;
        bean.height = imgBean.height;
        bean.smallUrl = imgBean.imgUrl;
        bean.authorUrl = HkAccount.getInstance().mHeadUrl;
        bean.authorName = HkAccount.getInstance().mNickName;
        bean.mTask = mTask;

        return bean;
    }

    /**
     * Implemented by UploadTask itself.
     */
    public interface UploadListener {

        public void onUploadBegin(UploadTask bean);

        public void onUploadSuccess(UploadTask bean);

        public void onUploadFailed(UploadTask bean, String message);

        public void onUploadPregress(UploadTask bean);
    }

}
