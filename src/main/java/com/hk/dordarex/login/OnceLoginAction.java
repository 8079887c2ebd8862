package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import callback.VoidCallback;

public final class OnceLoginAction implements VoidCallback {
    public final AtomicBoolean started;
    public final FragmentActivity activity;
    public final boolean autoLogin;
    public final VoidCallback callback;

    public OnceLoginAction(AtomicBoolean started, FragmentActivity activity, boolean autoLogin, VoidCallback callback) {
        this.started = started;
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // compareAndSet lets only the first call that shares this flag open the login sheet, and
        // later calls do nothing. The sheet is shown on the UI thread.
        if (started.compareAndSet(false, true)) {
            FragmentActivity activity = this.activity;
            boolean autoLogin = this.autoLogin;
            VoidCallback callback = this.callback;
            activity.runOnUiThread(new LoginAfterCheckRunnable(activity, autoLogin, callback));
        }
        return Unit.INSTANCE;
    }
}
