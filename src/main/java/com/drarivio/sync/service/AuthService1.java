/*
 * Second copy of AuthService: it hosts its own AccountAuthenticator and hands out its binder only
 * for the authenticator intent action.
 */
package com.drarivio.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AccountAuthenticator;
import androidx.annotation.Nullable;

public class AuthService1 extends Service {
    public AccountAuthenticator authenticator;

    /**
     * Returns null for any action other than AccountManager.ACTION_AUTHENTICATOR_INTENT;
     * authenticator is already built in onCreate.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        if (android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            ret = authenticator.getIBinder();
        }
        return ret;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);

    }
}
