/*
 * Runs on the main thread after UploadTask stores the avatar. It builds the image's public URL
 * from a fixed host prefix plus fileKey, then runs saveUserInfo again with doUpload false so only
 * the profile request is sent.
 */
package com.cyberia.gartelin.haokanugc.register;

import unnamed.Logger;

public class UploadSuccessHandler implements Runnable {
    public final UploadTask uploadTask;

    public UploadSuccessHandler(final UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        final String ossImgUrl = "https://cdn.example/" + this.uploadTask.fileKey;
        Logger.info("jdoe", "saveUserInfo ossUpload objectKey onDataSucess ossImgUrl = " + ossImgUrl);
        this.uploadTask.activity.saveUserInfo(this.uploadTask.name, this.uploadTask.sex, this.uploadTask.region, ossImgUrl, false);
    }
}
