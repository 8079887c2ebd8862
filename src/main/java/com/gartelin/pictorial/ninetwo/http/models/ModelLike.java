package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.HashMap;

import unnamed.ApiService;
import unnamed.DataCallback;
import unnamed.RetrofitManager;
import unnamed.UserManager;

/**
 * Adds pictures of an album to the user's own wallpapers, and likes or unlikes a story.
 */
public class ModelLike extends BaseApi {

    /**
     * groupIds is the comma-joined ids of the chosen pictures. Status 0 counts as success; a token
     * error (900009) also goes to TokenError.
     */
    public void joinWallpaper(Context context, String groupIds, final onDataResponseListener<Object> listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("groupIds", groupIds);
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).joinWallpaper(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody body) {
                if (body.getStatus() == 0) {
                    listener.onDataSucess(body);
                } else {
                    listener.onDataFailed(body.getErr());
                }
            }

            @Override
            public void onFail(ApiException error) {
                if (error.getCode() == 900009) {
                    TokenError.error(error.getMessage() + ",joinWallpaper");
                }
                listener.onDataFailed(error.getMessage());
            }
        });
    }

    /** Likes (isLike) or unlikes the story groupId; status 0 counts as success. */
    public void like(Context context, String groupId, boolean isLike, final onDataResponseListener<Object> listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onBegin();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("type", "0");
        params.put("targetId", groupId);
        params.put("operate", isLike ? "1" : "0");
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).like(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody body) {
                if (body.getStatus() == 0) {
                    listener.onDataSucess(body);
                } else {
                    listener.onDataFailed(body.getErr());
                }
            }

            @Override
            public void onFail(ApiException error) {
                if (error.getCode() == 900009) {
                    TokenError.error(error.getMessage() + ",like");
                }
                listener.onDataFailed(error.getMessage());
            }
        });
    }
}
