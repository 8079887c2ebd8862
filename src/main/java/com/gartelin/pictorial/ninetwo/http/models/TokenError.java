/*
 * Handles a rejected token. It wipes the local caches, shows the userTokenNull text when that text
 * is non-empty, logs the current user out and clears UserManager. It then reloads the app config
 * with the LOGOUT source. One AppConfigModel is created on first use and kept in a static field
 * for later calls.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.text.TextUtils;

import com.gartelin.pictorial.R;
import com.cyberia.gartelin.event.EventLogoutSuccess;

import unnamed.AppContext;
import unnamed.ConfigSource;
import unnamed.LocalDataCleaner;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

public class TokenError {

    private static AppConfigModel appConfigModel;

    public static void error(String msg) {
        //清除整个缓存
        LocalDataCleaner.clearAll(AppContext.get());
        String tokenNullText = LanguageUtil.getString("userTokenNull", R.string.userTokenNull);
        if (!TextUtils.isEmpty(tokenNullText)) {
            ToastUtil.show(AppContext.get(), tokenNullText);
        }
        // The logout event and per-user cleanup run only while a token is still stored. They must
        // come before UserManager.clear, because the userId is read from UserManager.
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            String userId = UserManager.getInstance().userId;
            EventBus.getDefault().post(new EventLogoutSuccess(userId));
            LocalDataCleaner.getInstance(AppContext.get()).clearUserData(AppContext.get(), userId, null);
        }

        UserManager.getInstance().clear(AppContext.get());
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel();
        }
        // The listener argument is null, so nobody is told the result of the config reload.
        appConfigModel.getAllConfigList(ConfigSource.LOGOUT, AppContext.get(), null);
    }
}
