/*
 * Registers or unregisters this device's push token with the server for the signed-in user, using
 * a channel type chosen through PushChannelUtil. On success it records in shared preferences
 * whether the token is now bound for that user.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;

import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PushChannelUtil;
import unnamed.UserManager;

/**
 * 向服务器注册token
 */
public class PushTokenBindApi extends BaseApi {
    public PushTokenBindApi(Context context) {
        super(context);
    }

    public void bindTokenToServer(final int option, String bindToken, final HttpCallback<BaseResultBody> httpCallback){
        if(httpCallback == null){
            return;
        }
        // The first matching check sets type to a value from 1 to 4, with two checks sharing type
        // 2. If none matches, type stays 0, the request below is skipped, and httpCallback is
        // never called.
        int type = 0;
        if(PushChannelUtil.isHuawei()){
            type = 1;
        }else if(PushChannelUtil.isXiaomi() || PushChannelUtil.isOppo()){
            type = 2;
        }else if(PushChannelUtil.isVivo()){
            type = 3;
        }else if(PushChannelUtil.isMeizu()){
            type = 4;
        }
        // userId is read once and captured, so the preference written on success belongs to the
        // user the request was sent for.
        final String userId = UserManager.getUserInfo().userId;
        HashMap<String,Object> requestMap = new HashMap<>();
        requestMap.put("userId", userId);
        requestMap.put("token",UserManager.getUserInfo().token);
        requestMap.put("option",option);//0注册，1取消
        requestMap.put("type",type);
        requestMap.put("bindToken",bindToken);
        if(type > 0){
            doHttp(retrofitService -> retrofitService.pushBindToken(requestMap),new HttpCallback<BaseResultBody>(){
                @Override
                public void onSuccess(BaseResultBody resultBody) {
                    SharedPreferences sp = PreferenceUtils.getPreferences(GarteLinApplication.instance);
                    SharedPreferences.Editor editor = sp.edit();
                    // The key is PUSH_BIND followed by the userId, and the stored flag is true
                    // only for option 0.
                    editor.putBoolean(PreferenceKey.INSTANCE.getPUSH_BIND() + userId,option == 0);
                    editor.apply();
                    httpCallback.onSuccess(resultBody);
                }

                @Override
                public void onError(ApiException ex) {
                    httpCallback.onError(ex);
                }
            });
        }
    }
}
