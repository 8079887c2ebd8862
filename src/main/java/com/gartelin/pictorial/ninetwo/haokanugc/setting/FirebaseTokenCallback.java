/*
 * Handles the reply to the token bind request sent when the user logs out from SettingActivity. On
 * success it stores the current user id joined with the token under one preference key. In both
 * outcomes it calls the activity's logout.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import com.gartelin.pictorial.http.bind.BindApi;

import unnamed.AppContext;
import unnamed.Prefs;
import unnamed.UserManager;

public class FirebaseTokenCallback implements BindApi.BindFirebaseTokenListener {
    private final SettingActivity activity;
    private final String token;

    public FirebaseTokenCallback(SettingActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onSuccess() {
        String currentUid = UserManager.getInstance().userId;
        Prefs.putString(AppContext.get(), "file_lower_request", currentUid + token);
        activity.logout();
    }

    @Override
    public void onError(String errStr) {
        activity.logout();
    }
}
