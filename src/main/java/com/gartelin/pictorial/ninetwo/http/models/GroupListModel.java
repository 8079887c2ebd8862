/*
 * Fetches the detail entries for a set of group ids in one request and reports the outcome through
 * an onDataResponseListener. getGroups checks its inputs, calls onBegin, builds a map with the
 * current user's id and token plus the ids string, and hands the Retrofit observable to
 * BaseApi.doHttp_v2, which is given the io scheduler and the Android main-thread scheduler. The
 * observer's convert passes a non-empty list to HomePage_FollowModel.processDetailBeanData. Its
 * onSuccess sorts the response into the listener's success, empty or failure callbacks.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_GroupList;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GroupListModel {

    public void getGroups(Context mContext, String idStr,  final onDataResponseListener<List<DetailPageBean>> callback){
        // A null callback or context returns at once, with no callback and no request; otherwise
        // onBegin fires before the body is built.
        if (callback != null && mContext != null) {
            callback.onBegin();
        } else {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        {
                body.put("userId", UserManager.getInstance().userId);
                body.put("token", UserManager.getInstance().token);
        }
        // idStr is sent unchanged as groupIds.
        body.put("groupIds", idStr);

        Observable<BaseBean<ResponseBody_GroupList>> observable = RetrofitManager.getInstance().create(ApiService.class).getGroupList(body);

        BaseApi.getInstance().doHttp_v2(mContext, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_GroupList>>() {
            @Override
            public BaseBean<ResponseBody_GroupList> convert(BaseBean<ResponseBody_GroupList> body) {
                // Only a header code of 0 with at least one list entry reaches
                // processDetailBeanData; the same body object is returned either way.
                if(body.getHeader().getResCode() == 0 && body.getBody() != null && body.getBody().list != null && body.getBody().list.size() > 0 ){
                    HomePage_FollowModel.processDetailBeanData(body.getBody().list);
                }
                return body;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_GroupList> body) {
                // A nonzero header code or a null body goes to onDataFailed with the header's
                // message; within an accepted body, status 0 splits into success or empty by list
                // size.
                if (body.getHeader().getResCode() == 0 && body.getBody() != null && callback != null) {
                    if (body.getBody().getStatus() == 0) {
                        if (body.getBody().list != null && body.getBody().list.size() > 0) {
                            callback.onDataSucess(body.getBody().list);
                        } else {
                            callback.onDataEmpty();
                        }
                    } else if (body.getBody().getStatus() == 900009) {
                        // Status 900009 goes to TokenError.error with the server's err text,
                        // and the callback receives it as a failure.
                        TokenError.error(body.getBody().getErr());
                        callback.onDataFailed(body.getBody().getErr());
                    } else {
                        // Any other status is reported as its number in text, so status 5 reaches
                        // onDataFailed as "5".
                        callback.onDataFailed("" + body.getBody().getStatus());
                    }
                } else {
                    callback.onDataFailed(body.getHeader().getResMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors, data failures and network errors are forwarded to the listener as they
                // arrive.
                if (callback != null) {
                    callback.onDataFailed(e.getMessage());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
