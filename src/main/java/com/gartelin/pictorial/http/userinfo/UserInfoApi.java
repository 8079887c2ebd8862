/*
 * Fetches the current user's profile from the server on an IO thread, caches the id, token,
 * nickname and guest flag in Prefs, and hands them to a UserInfoListener on the main thread. The
 * background step packs the values into a Bundle, and the observer unpacks it using the key
 * constants below. A result with no user id is reported as a failure. At the end the listener's
 * onDestroy receives the subscription's Disposable so it can release it.
 */
package com.gartelin.pictorial.http.userinfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.gartelin.pictorial.http.Rapi;
import unnamed.RetrofitManager;

import retrofit2.Response;

import unnamed.AppContext;
import unnamed.Logger;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.Prefs;
import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserInfoApi {
    private static final String TAG = "UserInfoApi";

    /**
     * These keys only name Bundle entries passed from the background step to the observer; Prefs
     * is written through its own setters.
     */
    private final String key_user_id = "key_user_id";
    private final String key_user_token = "key_user_token";
    private final String key_user_nickname = "key_user_nickname";
    private final String key_user_is_guest = "key_user_is_guest";

    public void getUserInfoFromNet(UserInfoListener userInfoListener) throws Exception {
        try {
            // Observable.create routes any exception thrown in this lambda, including one from
            // execute(), to the observer's onError.
            Observable observable = Observable.create(emitter -> {
                Bundle data = new Bundle();
                UserInfoReq userInfoReq = new UserInfoReq();
                userInfoReq.createBody().createHeader();
                Response<UserInfoResp> response = RetrofitManager.getInstance().create(Rapi.class).getUserInfo(userInfoReq).execute();

                // Success here needs only an HTTP success, a body and status 0. The header result
                // code is not checked, unlike the social and bind calls.
                if (response.isSuccessful() && response.body() != null && response.body().body != null
                        && response.body().body.status == 0) {
                    UserInfo userInfo = response.body().body;
                    if (userInfo.getUserId() != null) {
                        data.putString(key_user_id, userInfo.getUserId());
                        // Each value goes both into the Bundle for this callback and into Prefs,
                        // where UserInfoUtil.getUserInfo() later reads it as the cache.
                        Prefs.setUserId(AppContext.get(), userInfo.getUserId());
                    }
                    if (userInfo.token != null) {
                        data.putString(key_user_token, userInfo.token);
                        Prefs.setUserToken(AppContext.get(), userInfo.token);
                    }
                    if (userInfo.nickname != null) {
                        data.putString(key_user_nickname, userInfo.nickname);
                        Prefs.setUserNickname(AppContext.get(), userInfo.nickname);
                    }
                    // In the success branch the guest flag is stored without any check. getIsGuest
                    // is true only when isGuest equals 1.
                    data.putBoolean(key_user_is_guest, userInfo.getIsGuest());
                    Prefs.setUserIsGuest(AppContext.get(), userInfo.getIsGuest());
                    Prefs.setFetchUserInfoFlag(AppContext.get(), false);
                } else {
                    emitter.onError(new ApiException(-1, "response is empty"));
                }
                emitter.onNext(data);
                emitter.onComplete();
            });
            // subscribeOn runs the blocking request on the IO scheduler, and observeOn delivers
            // every callback on the Android main thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bundle>() {
                private Disposable mDisposable;

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    mDisposable = disposable;
                }

                @Override
                public void onNext(@NonNull Bundle data) {
                    String userId = data.getString(key_user_id, "");
                    // A Bundle without a non-empty user id counts as a failure, so onNext calls
                    // either getUserInfo or getUserInfoFailed, never both.
                    if (TextUtils.isEmpty(userId)) {
                        if (userInfoListener != null) {
                            userInfoListener.getUserInfoFailed("UserIdApi getUserIdFromNet failed isEmpty");
                        }
                        return;
                    }
                    if (userInfoListener != null) {
                        // Missing entries fall back to empty strings and to guest = true.
                        userInfoListener.getUserInfo(data.getString(key_user_id, ""),
                                data.getString(key_user_token, ""),
                                data.getString(key_user_nickname, ""),
                                data.getBoolean(key_user_is_guest, true));
                    }
                    Logger.debug("TAG_GET_USERINFO_FROM_NET", "UserId:" + data.getString(key_user_id, "") + "    "
                            + "NickName:" + data.getString(key_user_nickname, "") + "    "
                            + "isGuest:" + data.getBoolean(key_user_is_guest, true)
                    );
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.error(TAG, "getUserIdFromNet", e);
                    if (userInfoListener != null) {
                        userInfoListener.getUserInfoFailed(e.getMessage());
                        // onDestroy follows the failure callback here; on success it comes from
                        // onComplete instead.
                        userInfoListener.onDestroy(mDisposable);
                    }
                }

                @Override
                public void onComplete() {
                    if (userInfoListener != null) {
                        userInfoListener.onDestroy(mDisposable);
                    }
                }
            });
        } catch (Throwable e) {
            // Only exceptions from building or subscribing reach this catch, because request
            // failures arrive in onError. Nothing is rethrown to the caller.
            Logger.error(TAG, "getUserIdFromNet", e);
        }
    }


    public interface UserInfoListener {
        void getUserInfo(String userId, String token, String nickname, boolean isGuest);

        void getUserInfoFailed(String errorMsg);

        void onDestroy(Disposable d);
    }


}
