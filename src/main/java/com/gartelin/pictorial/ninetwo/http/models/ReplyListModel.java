/*
 * Loads one page of replies for a comment within a group and passes them to a listener. The static
 * getReplyList needs no instance. It builds the parameter map from the current user's id and token
 * plus the caller's groupId, commentId and pageIndex. It runs the request through
 * BaseApi.getInstance().doHttp_v2 on an io thread, with results on the Android main thread.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.RetrofitManager;
import io.reactivex.Observable;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReplyListModel {

    public static void getReplyList(Context context, String groupId, String commentId, int pageIndex,
                                    final onDataResponseListener<List<ResponseBody_ReplyList.Reply>> callback) {

        // A null callback or context returns before onBegin, and the listener gets no call.
        if(callback == null || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        // Replies come 20 per page. pageIndex is passed through unchanged.
        params.put("pageSize", 20);
        params.put("groupId", groupId);
        params.put("commentId", commentId);

        Observable request = RetrofitManager.getInstance().create(ApiService.class).getReplyList(params);
        BaseApi.getInstance().doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_ReplyList>>() {

            @Override
            public BaseBean<ResponseBody_ReplyList> convert(BaseBean<ResponseBody_ReplyList> bean) {
                return bean;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_ReplyList> bean) {
                // The checks run in turn: header resCode 0, then a body with status 0, then a
                // non-empty replyList. Passing all three gives onDataSucess, and a null or empty
                // list gives onDataEmpty.
                if(bean.getHeader().getResCode() == 0) {
                    if(bean.getBody() != null && bean.getBody().getStatus() == 0) {
                        if(bean.getBody().replyList != null && bean.getBody().replyList.size() > 0) {
                            callback.onDataSucess(bean.getBody().replyList);
                        } else {
                            callback.onDataEmpty();
                        }
                    } else {
                        // With resCode 0, a non-zero body status reports the body's err, and a
                        // missing body falls back to the header resMsg. A non-zero resCode always
                        // reports the header resMsg.
                        callback.onDataFailed(bean.getBody() != null ? bean.getBody().getErr() : bean.getHeader().getResMsg());
                    }
                } else {
                    callback.onDataFailed(bean.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // Rx stream errors reach the listener only as their message text.
                callback.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
