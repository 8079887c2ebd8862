/*
 * Uploads the local avatar file at headUrl to object storage under fileKey. The upload runs
 * synchronously on the RxJava IO worker that saveUserInfo created. Afterwards one outcome is
 * posted to the main handler: UploadSuccessHandler or UploadFailureHandler. The task also carries
 * the name, sex and region, so the success handler can finish the profile save without going back
 * to the screen's fields.
 */
package com.cyberia.gartelin.haokanugc.register;

import com.cyberia.gartelin.GarteLinApplication;

import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import io.reactivex.Scheduler;

public class UploadTask implements Runnable {
    public final CompleteRegisterInfoActivity activity;

    public final String headUrl;

    public final String fileKey;

    public final String name;

    public final int sex;

    public final String region;

    /**
     * Created for this single task; run disposes of it after either outcome.
     */
    public final Scheduler.Worker worker;

    public UploadTask(final CompleteRegisterInfoActivity activity, final String headUrl, final String fileKey, final String name, final int sex, final String region, final Scheduler.Worker worker) {
        this.activity = activity;
        this.headUrl = headUrl;
        this.fileKey = fileKey;
        this.name = name;
        this.sex = sex;
        this.region = region;
        this.worker = worker;
    }

    @Override
    public void run() {
        try {
            // Blocks until the upload ends; any exception it throws is treated as a failure.
            OssManager.getInstance().ossUploadImageSync(this.headUrl, this.fileKey, false, null);
            GarteLinApplication.mainHandler.post(new UploadSuccessHandler(this));
        } catch (Exception e) {
            GarteLinApplication.mainHandler.post(new UploadFailureHandler(this));
            e.printStackTrace();
        }
        // Runs after both the success and failure posts, releasing the worker that saveUserInfo
        // created.
        this.worker.dispose();
    }
}
