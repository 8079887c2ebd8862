/*
 * Registers or updates the device's push token with the server for the current user in one
 * blocking Retrofit call, then reports the result through an optional BindFirebaseTokenListener.
 * The request map carries the user id, the token, the action and the device id. The reply counts
 * as success only when its body status is 0 and its header result code is "0".
 */
package com.gartelin.pictorial.http.bind;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.AppContext;
import unnamed.RetrofitManager;
import unnamed.ClickUtils;
import unnamed.Logger;
import unnamed.PushApi;
import unnamed.UserManager;

public class BindApi {
    private static final String TAG = "BindApi";
    public static final String CODE_FAILED_TOKEN_NULL = "code_failed_token_null";
    public static final String CODE_FAILED = "failed";

    public void handleFirebaseTokenWithAction(String token, int action, BindFirebaseTokenListener listener) throws Exception {
        Logger.log(TAG, "handleFirebaseTokenWithAction uid:" + UserManager.getInstance().userId + " firebaseToken:" + token + ",action:" + action);
        // An empty or null token sends no request and reports CODE_FAILED_TOKEN_NULL instead.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onError(CODE_FAILED_TOKEN_NULL);
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("pushToken", token);
        map.put("action", action);
        map.put("deviceId", ClickUtils.getDeviceId(AppContext.get()));
        // execute() runs synchronously on the calling thread, so any network or conversion
        // exception propagates out of this method rather than reaching the listener.
        Response<BindFirebaseTokenResp> response = RetrofitManager.getInstance().create(PushApi.class).bindFirebaseToken(map).execute();
        if (response.body() == null || response.body().header == null || !response.isSuccessful() || response.body().body == null
        ) {
            Logger.log(TAG, "bindFirebaseToken error");
            if (listener != null) {
                listener.onError(BindApi.CODE_FAILED);
            }
        } else if (response.body().body.status.intValue() == 0 && "0".equalsIgnoreCase(response.body().header.resCode)) {
            Logger.log(TAG, "bindFirebaseToken success");
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // Any other status or result code forwards the server's own err text instead of one of
            // the constants above.
            if (listener != null) {
                listener.onError(response.body().body.err);
            }
        }
    }

    public interface BindFirebaseTokenListener {
        void onSuccess();
        void onError(String errStr);
    }

}
