/*
 * Callback that shows the dialog for the captured request code on the AppCompatActivity the
 * tracker reports as current. It skips the call when there is no current activity, or when that
 * activity is a splash or deeplink screen, and always returns Unit.
 */
package com.hk.dordarex.http;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.DialogState;

import com.hk.dordarex.base.CurrentActivityTracker;
import com.hk.dordarex.deeplink.DeeplinkActivity;
import com.hk.dordarex.splash.SplashActivity;

import kotlin.Unit;


public final class ShowTopActivityDialog implements kotlin.jvm.functions.Function0<Unit> {
    public final int requestCode;

    public ShowTopActivityDialog(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public final Unit invoke() {
        AppCompatActivity activity = CurrentActivityTracker.currentAppCompatActivity();
        if (activity != null) {
            // Splash and deeplink screens are not used as hosts
            if (activity instanceof SplashActivity || activity instanceof DeeplinkActivity) {
                activity = null;
            }
            if (activity != null) {
                // The request code is passed unchanged to DialogState.show.
                DialogState.show(activity, this.requestCode);
            }
        }
        return Unit.INSTANCE;
    }
}
