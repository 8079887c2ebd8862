/*
 * Looks up the relation between the current user and another user and reports the outcome to an
 * onDataResponseListener. Success delivers the body, error code 1 calls onNetError, and any other
 * failure passes the error message to onDataFailed.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_UserRelationship;

import java.util.HashMap;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;

/**
 * The class does not extend BaseApi, so its request goes through BaseApi.getInstance().
 */
public class GetUserRelationshipApi {

    /**
     * 获取用户的关系
     * @param targetUid 对方的uid
     * @param callback
     */
    public void getUserRelation(final String targetUid, final onDataResponseListener<ResponseBody_UserRelationship> callback) {
        if (callback == null) {
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // fromUid is the logged-in user's id from UserManager; no token is sent.
        hashMap.put("fromUid", UserManager.getInstance().userId);
        hashMap.put("targetUid", targetUid);
        Observable observable = RetrofitManager.getInstance().getService(ApiService.class).getUserRelation(hashMap);

        BaseApi.getInstance().doHttp(observable, new HttpObserver<ResponseBody_UserRelationship>() {
            @Override
            public void onSuccess(ResponseBody_UserRelationship result) {
                if (callback != null) {
                    callback.onDataSucess(result);
                }
            }

            @Override
            public void onFail(ApiException error) {
                if (callback != null) {
                    if (error.getCode() == 1)
                        callback.onNetError();
                    else {
                        callback.onDataFailed(error.getMessage());
                    }
                }
            }
        });
    }
}
