/*
 * Main-thread follow-up to a successful avatar upload: it appends the file key to a fixed base to
 * form the image address, then re-enters saveUserInfo with needUpdateHead false, so the profile is
 * sent without another upload.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import unnamed.Logger;

//上传成功回调
public class UploadSuccessTask implements Runnable {

    public final AvatarUploadTask task;

    public UploadSuccessTask(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String ossImgUrl = "https://cdn.example/" + task.fileKey;
        Logger.d("devuser", "saveUserInfo ossUpload objectKey onDataSucess ossImgUrl = " + ossImgUrl);
        task.activity.saveUserInfo(task.name, task.sex, task.region, task.desc, ossImgUrl, false);
    }
}
