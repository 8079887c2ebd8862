package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;

import com.hk.quademex.utils.ActivityExtensionsKt;

import callback.VoidCallback;

public final class LoginAfterCheckRunnable implements Runnable {
    public final FragmentActivity activity;
    public final boolean autoLogin;
    public final VoidCallback callback;

    public LoginAfterCheckRunnable(FragmentActivity activity, boolean autoLogin, VoidCallback callback) {
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.activity;
        // The activity may have finished before this runs on the UI thread. If so, the login sheet
        // is not shown.
        if (!ActivityExtensionsKt.isAlive(activity)) {
            return;
        }
        LoginSheetKt.showLoginSheet(activity, autoLogin, callback);
    }
}
