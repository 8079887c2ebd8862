/*
 * Receives the result of a portrait upload started by UploadTask and moves each outcome onto the
 * main thread through MainHandlerHolder.handler. Failure ends the guide state and shows a
 * localized toast, success finishes the profile save through the task's activity, and progress
 * reports are ignored.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.os.Handler;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ToastUtil;
import unnamed.UploadException;
import unnamed.UploadListener;
import unnamed.UploadManager;

public class UploadCallback implements UploadListener {
    public final UploadTask task;

    public UploadCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String url, int statusCode, UploadException exception) {
        MainHandlerHolder.handler.post(this::notifyUploadFailed);
    }

    private void notifyUploadFailed() {
        task.activity.postGuideEventOne();
        ToastUtil.show(task.activity, LanguageUtil.getString("uploadFailWeb", R.string.uploadFailWeb));
    }

    @Override
    public void onSuccess(String url, int statusCode) {
        Handler handler = MainHandlerHolder.handler;
        UploadTask ownerTask = task;
        String remoteKey = ownerTask.remoteKey;
        String nickname = ownerTask.nickname;
        int sex = ownerTask.sex;
        String region = ownerTask.region;
        String desc = ownerTask.desc;
        handler.post(() -> retryUpload(remoteKey, nickname, sex, region, desc));
    }

    private void retryUpload(String remoteKey, String nickname, int sex, String region, String desc) {
        // The portrait URL is the upload base URL followed by the remote key. Passing false makes
        // saveUserInfo take its non-upload branch, so the profile request is sent without
        // uploading the file again.
        String httpPortrait = UploadManager.getInstance().getBaseUrl() + remoteKey;
        task.activity.saveUserInfo(nickname, sex, region, desc, httpPortrait, false);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }
}
