/*
 * Runs one portrait upload on the io worker created by UserInfoEditActivity.saveUserInfo. It
 * carries the edited profile values so that UploadCallback can finish the save once the file is
 * stored. If starting the upload throws, the guide reset and failure toast are posted to the main
 * thread.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ToastUtil;
import unnamed.UploadManager;
import io.reactivex.Scheduler;

public class UploadTask implements Runnable {
    public final UserInfoEditActivity activity;
    public final String nickname;
    public final String remoteKey;
    public final String desc;
    public final String localPath;
    public final Scheduler.Worker taskHandle;
    public final int sex;
    public final String region;

    public UploadTask(UserInfoEditActivity activity, String localPath, String remoteKey, String nickName, int sex, String region, String desc, Scheduler.Worker taskHandle) {
        this.activity = activity;
        this.localPath = localPath;
        this.remoteKey = remoteKey;
        this.nickname = nickName;
        this.sex = sex;
        this.region = region;
        this.desc = desc;
        this.taskHandle = taskHandle;
    }

    @Override
    public void run() {
        try {
            UploadManager.getInstance().upload(localPath, remoteKey, false, new UploadCallback(this));
        } catch (Exception e) {
            MainHandlerHolder.handler.post(this::showUploadFailure);
            e.printStackTrace();
        }
        // The worker is disposed once upload returns or throws. Each save creates its own worker,
        // so nothing else is using it.
        taskHandle.dispose();
    }

    private void showUploadFailure() {
        activity.postGuideEventOne();
        ToastUtil.show(activity, LanguageUtil.getString("uploadFailWeb", R.string.uploadFailWeb));
    }
}
