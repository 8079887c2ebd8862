/*
 * Runnable that opens the login sheet on the captured activity with the given auto-login flag and
 * callback, but only if the activity is still alive when it runs.
 */
package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;

import com.hk.quademex.utils.ActivityExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginAfterCheckRunnable implements Runnable {
    public final FragmentActivity activity;
    public final boolean autoLogin;
    public final Function0<Unit> callback;

    public LoginAfterCheckRunnable(FragmentActivity activity, boolean autoLogin, Function0<Unit> callback) {
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FragmentActivity activity = this.activity;
        // This check matters because the task is posted with runOnUiThread and may run after the
        // activity has been destroyed.
        if (!ActivityExtensionsKt.isAlive(activity)) {
            return;
        }
        LoginSheetKt.showLoginSheet(activity, autoLogin, callback);
    }
}
