/*
 * Runs on the main thread after a failed avatar upload. It hides the loading layout that
 * saveUserInfo showed and shows a localized upload-failed toast, leaving the screen open for
 * another try.
 */
package com.cyberia.gartelin.haokanugc.register;

import com.cyberia.gartelin.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtils;

public class UploadFailureHandler implements Runnable {
    public final UploadTask uploadTask;

    public UploadFailureHandler(final UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        this.uploadTask.activity.dismissAllPromptLayout();
        ToastUtils.showToast(this.uploadTask.activity, LanguageUtil.getString("uploadFail", R.string.uploadFail));
    }
}
