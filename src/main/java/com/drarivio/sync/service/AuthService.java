/*
 * Hosts an AccountAuthenticator and hands its binder to the account system when bound with the
 * authenticator action.
 */
package com.drarivio.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AccountAuthenticator;
import androidx.annotation.Nullable;

public class AuthService extends Service {

    public AccountAuthenticator authenticator;

    /**
     * The platform calls onCreate before onBind, so authenticator is set by then. Any other intent
     * action gets a null binder.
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
