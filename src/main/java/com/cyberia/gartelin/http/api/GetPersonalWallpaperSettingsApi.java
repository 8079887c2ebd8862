package com.cyberia.gartelin.http.api;

import android.content.Context;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.PersonalWallpaperSettingsBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import unnamed.UserManager;

public class GetPersonalWallpaperSettingsApi extends BaseApi {
    public GetPersonalWallpaperSettingsApi(Context mContext) {
        super(mContext);
    }

    /**
     * Fetches targetUserId's wallpaper settings as seen by the current user. A null callback
     * returns before any request is built.
     */
    public void getPersonalWallpaperSettings(final String targetUserId, final HttpCallback<PersonalWallpaperSettingsBean> myHttpCallback) {
        if (myHttpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("targetUserId", targetUserId);
        // Results and errors pass straight through to myHttpCallback without being inspected.
        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getPersonalWallpaperSettings(params);
            }

        }, new HttpCallback<PersonalWallpaperSettingsBean>() {
            @Override
            public void onError(ApiException e) {
                myHttpCallback.onError(e);
            }

            @Override
            public void onSuccess(PersonalWallpaperSettingsBean result) {
                myHttpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Saves targetUserId's wallpaper settings. The three flags are sent as given, with no range
     * check here, so the caller decides which values are valid.
     */
    public void optionPersonalWallpaperSettings(String targetUserId, int showFlag, int rangeFlag, int orderFlag, HttpCallback<BaseResultBody> myHttpCallback){
        if (myHttpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("targetUserId", targetUserId);
        params.put("showFlag", showFlag);
        params.put("rangeFlag", rangeFlag);
        params.put("orderFlag", orderFlag);
        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.optionPersonalWallaperSettings(params);
            }

        }, new HttpCallback<BaseResultBody>() {
            @Override
            public void onError(ApiException e) {
                myHttpCallback.onError(e);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                myHttpCallback.onSuccess(result);
            }
        });
    }
}
