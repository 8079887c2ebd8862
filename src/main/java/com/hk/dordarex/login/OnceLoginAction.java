/*
 * Callback that opens the login sheet at most once per started flag. The first invocation to flip
 * the flag from false to true posts a LoginAfterCheckRunnable to the UI thread, and every later
 * invocation does nothing.
 */
package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class OnceLoginAction implements Function0<Unit> {
    public final AtomicBoolean started;
    public final FragmentActivity activity;
    public final boolean autoLogin;
    public final Function0<Unit> callback;

    public OnceLoginAction(AtomicBoolean started, FragmentActivity activity, boolean autoLogin, Function0<Unit> callback) {
        this.started = started;
        this.activity = activity;
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        // compareAndSet makes the check and the set one atomic step, so two concurrent calls
        // cannot both pass.
        if (started.compareAndSet(false, true)) {
            FragmentActivity activity = this.activity;
            boolean autoLogin = this.autoLogin;
            Function0<Unit> callback = this.callback;
            activity.runOnUiThread(new LoginAfterCheckRunnable(activity, autoLogin, callback));
        }
        return Unit.INSTANCE;
    }
}
