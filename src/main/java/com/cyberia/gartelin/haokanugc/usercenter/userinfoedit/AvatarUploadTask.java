/*
 * Uploads a chosen avatar file to object storage on a background worker, then hands control back
 * to the main thread. On success an UploadSuccessTask continues the profile save; on any exception
 * an UploadFailTask clears the loading state. The task carries every edited profile field so the
 * success path can resubmit them.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import com.cyberia.gartelin.GarteLinApplication;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import io.reactivex.Scheduler;

//头像上传OSS
public class AvatarUploadTask implements Runnable {

    public final UserInfoEditActivity activity;
    public final String headUrl;
    public final String fileKey;
    public final String name;
    public final int sex;
    public final String region;
    public final String desc;
    public final Scheduler.Worker worker;

    public AvatarUploadTask(UserInfoEditActivity activity, String headUrl, String fileKey, String name,
                            int sex, String region, String desc, Scheduler.Worker worker) {
        this.activity = activity;
        this.headUrl = headUrl;
        this.fileKey = fileKey;
        this.name = name;
        this.sex = sex;
        this.region = region;
        this.desc = desc;
        this.worker = worker;
    }

    @Override
    public void run() {
        try {
            OssManager.getInstance().ossUploadImageSync(headUrl, fileKey, false, null);
            GarteLinApplication.mainHandler.post(new UploadSuccessTask(this));
        } catch (Exception e) {
            GarteLinApplication.mainHandler.post(new UploadFailTask(this));
            e.printStackTrace();
        }
        // Runs after either outcome is posted, so the one-off worker made by saveUserInfo is
        // released whether the upload succeeded or threw.
        worker.dispose();
    }
}
