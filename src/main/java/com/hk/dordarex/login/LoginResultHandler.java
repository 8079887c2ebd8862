/*
 * Listener that receives each login result and hands it to a LoginStateRunnable on the UI thread.
 * It passes along the loading dialog, activity, auto-login flag, callback and started flag so that
 * task can react to the result.
 */
package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;

import app.onekey.LoginResult;
import onekey.LoginResultListener;

import com.hk.ui.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginResultHandler implements LoginResultListener {
    public final FragmentActivity activity;
    public final LoadingDialog dialog;
    public final boolean autoLogin;
    public final Function0<Unit> callback;
    /**
     * Passed through to LoginStateRunnable. Once it is set, that task skips reopening the login
     * sheet after a failure.
     */
    public final AtomicBoolean started;

    public LoginResultHandler(FragmentActivity activity, LoadingDialog dialog, boolean autoLogin, Function0<Unit> callback, AtomicBoolean started) {
        this.activity = activity;
        this.dialog = dialog;
        this.autoLogin = autoLogin;
        this.callback = callback;
        this.started = started;
    }

    public final void onLoginState(LoginResult state) {
        LoadingDialog dialog = this.dialog;
        FragmentActivity activity = this.activity;
        boolean autoLogin = this.autoLogin;
        Function0<Unit> callback = this.callback;
        AtomicBoolean started = this.started;
        // runOnUiThread runs the task at once if already on the UI thread and otherwise posts it,
        // so results arriving on any thread are handled on the UI thread.
        activity.runOnUiThread(new LoginStateRunnable(dialog, activity, state, autoLogin, callback, started));
    }
}
