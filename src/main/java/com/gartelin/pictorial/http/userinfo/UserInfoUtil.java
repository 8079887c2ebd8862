/*
 * Resolves the current user's id, token and nickname by reading Prefs first and falling back to a
 * network fetch through UserInfoApi. A reset flag in Prefs can wipe the stored values before they
 * are checked. A provider-based reader copies the first stored user row into Prefs.
 */
package com.gartelin.pictorial.http.userinfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.Prefs;

public class UserInfoUtil {
    /**
     * Cache first: when id, token and nickname are all stored, it answers synchronously from
     * Prefs and makes no request.
     */
    public static void getUserInfo(UserInfoApi.UserInfoListener userInfoListener) {
        // The reset check defaults to true, so when no flag is stored the cached values are
        // cleared and a network fetch follows if the network is up. This method does not change
        // the flag itself.
        if (Prefs.shouldResetUserInfo(AppContext.get(), true)) {
            Prefs.setUserId(AppContext.get(), "");
            Prefs.setUserToken(AppContext.get(), "");
            Prefs.setUserNickname(AppContext.get(), "");
            Prefs.setUserIsGuest(AppContext.get(), true);
        }
        // The cache counts as complete only when the id, token and nickname are all non-empty; the
        // guest flag is not part of this check.
        if (!TextUtils.isEmpty(Prefs.getUserId(AppContext.get(), ""))
                && !TextUtils.isEmpty(Prefs.getUserToken(AppContext.get(), ""))
                && !TextUtils.isEmpty(Prefs.getUserNickname(AppContext.get(), ""))) {
            if (userInfoListener != null) {
                userInfoListener.getUserInfo(Prefs.getUserId(AppContext.get(), ""),
                        Prefs.getUserToken(AppContext.get(), ""),
                        Prefs.getUserNickname(AppContext.get(), ""),
                        Prefs.getUserIsGuest(AppContext.get(), true));
            }
        } else {
            try {
                // When offline, the listener still gets whatever partial values Prefs holds, which
                // may be empty strings, and no failure callback is made.
                if (!ClickUtils.isNetworkAvailable()) {
                    if (userInfoListener != null) {
                        userInfoListener.getUserInfo(Prefs.getUserId(AppContext.get(), ""),
                                Prefs.getUserToken(AppContext.get(), ""),
                                Prefs.getUserNickname(AppContext.get(), ""),
                                Prefs.getUserIsGuest(AppContext.get(), true));
                    }
                    return;
                }

                // This call returns at once; the listener is called later on the main thread when
                // the request finishes.
                RemoteApi.get().userInfoApi().getUserInfoFromNet(userInfoListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Deprecated
    private static UserInfo getUserInfoFrom92() {
        try {
            ContentResolver cr = AppContext.get().getContentResolver();
            // Columns are read by position, so their order here must match the getString and
            // getInt indexes below.
            Cursor cursor = cr.query(PictorialProvider.USER_INFO_URI, new String[]{"user_id", "user_token", "user_nickname",
                    "user_is_guest", "createtime"}, null, null, null);
            if (cursor == null) {
                return null;
            }
            ArrayList<UserInfo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Each row becomes a UserInfo, whose constructor leaves the id at 0 for a
                // non-numeric value.
                list.add(new UserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
            }
            cursor.close();
            // 当前只取第一个数据
            if (list.size() > 0) {
                UserInfo userInfo = list.get(0);
                Prefs.setUserId(AppContext.get(), userInfo.getUserId());
                Prefs.setUserToken(AppContext.get(), userInfo.token);
                Prefs.setUserNickname(AppContext.get(), userInfo.nickname);
                Prefs.setUserIsGuest(AppContext.get(), userInfo.getIsGuest());
                return userInfo;
            }
        } catch (SecurityException e) {
            // 若无此权限，则获取游客id为空
        }

        return null;
    }
}
