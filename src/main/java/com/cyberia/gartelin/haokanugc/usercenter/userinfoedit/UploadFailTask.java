/*
 * Main-thread follow-up to a failed avatar upload: it removes the loading overlay shown by
 * saveUserInfo and shows a localized failure toast, and no profile fields are sent.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtils;

public class UploadFailTask implements Runnable {

    public final AvatarUploadTask task;

    public UploadFailTask(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissAllPromptLayout();
        ToastUtils.showToast(task.activity, LanguageUtil.getString("uploadFailWeb", R.string.uploadFailWeb));
    }
}
