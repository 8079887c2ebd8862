/*
 * Handles one login result on the UI thread. It always dismisses the waiting dialog first, then
 * acts by result type only if the activity is alive. An opened auth page or a cancellation does
 * nothing more. A success shows a "logging in" dialog and launches a coroutine that logs in with
 * the returned token. A failure reopens the login sheet unless the started flag is already set.
 */
package com.hk.dordarex.login;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.onekey.LoginResult;

import com.hk.quademex.utils.ActivityExtensionsKt;
import com.hk.quademex.utils.DialogExtensionsKt;
import com.hk.ui.LoadingDialog;

import com.cyberia.gartelin.R;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginStateRunnable implements Runnable {
    public final LoadingDialog dialog;
    public final FragmentActivity activity;
    public final LoginResult state;
    public final boolean autoLogin;
    public final Function0<Unit> callback;
    public final AtomicBoolean started;

    public LoginStateRunnable(LoadingDialog dialog, FragmentActivity activity, LoginResult state, boolean autoLogin, Function0<Unit> callback, AtomicBoolean started) {
        this.dialog = dialog;
        this.activity = activity;
        this.state = state;
        this.autoLogin = autoLogin;
        this.callback = callback;
        this.started = started;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before the liveness check, so it is closed even when the
        // activity has gone.
        DialogExtensionsKt.dismissSafely(dialog);
        FragmentActivity activity = this.activity;
        if (ActivityExtensionsKt.isAlive(activity)) {
            LoginResult.AuthPageOpened pageOpened = LoginResult.AuthPageOpened.INSTANCE;
            LoginResult state = this.state;
            // AuthPageOpened is not a final result, so nothing happens beyond closing the dialog.
            if (!state.equals(pageOpened)) {
                boolean isSuccess = state instanceof LoginResult.Success;
                boolean autoLogin = this.autoLogin;
                Function0<Unit> callback = this.callback;
                if (isSuccess) {
                    String token = ((LoginResult.Success) state).getToken();
                    if (ActivityExtensionsKt.isAlive(activity)) {
                        LoadingDialog loading = new LoadingDialog(activity);
                        loading.setMessage(activity.getString(R.string.cw_logging_in));
                        DialogExtensionsKt.showSafely(loading);
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                        // The coroutine runs on the main dispatcher in the activity's lifecycle
                        // scope, so it is cancelled if the activity is destroyed. It receives the
                        // new loading dialog together with the callback and auto-login flag.
                        BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoginByTokenCoroutine(token, loading, activity, callback, autoLogin, null));
                        return;
                    }
                } else if (!state.equals(LoginResult.Cancelled.INSTANCE)) {
                    if (!(state instanceof LoginResult.Failed)) {
                        // Any LoginResult subtype other than success, cancelled or failed throws
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                    // Once the started flag is set, a failure ends here without opening another
                    // sheet.
                    if (!started.get()) {
                        LoginSheetKt.showLoginSheet(activity, autoLogin, callback);
                        return;
                    }
                }
            }
        }
    }
}
