package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

/** The message center's lists (comments, likes, follows, notices) of the signed-in user. */
public class MessageModel extends BaseApi {
    public static final int PAGE_SIZE = 20;

    /**
     * One page (PAGE_SIZE items) of messages of msgType. An empty or missing list ends in
     * onDataEmpty, code 1 in onNetError, other failures in onDataFailed.
     */
    public static void getMessageListV3(Context context, int msgType, int pageIndex, final onDataResponseListener<List<ResponseBody_MessageV3.MessageV3>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("msgType", msgType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        new MessageModel().doHttp(RetrofitManager.getInstance().createService(ApiService.class).getMessageListV3(params),
                new HttpObserver<ResponseBody_MessageV3>() {
                    @Override
                    public void onSuccess(ResponseBody_MessageV3 data) {
                        if (data == null || data.list == null || data.list.isEmpty()) {
                            listener.onDataEmpty();
                        } else {
                            listener.onDataSucess(data.list);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (e.getCode() == 1) {
                            listener.onNetError();
                        } else {
                            listener.onDataFailed(e.getDisplayMessage());
                        }
                    }
                });
    }
}
