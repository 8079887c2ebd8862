package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

/** The fans of a user (author), a page of 20 at a time from the index the server gave last. */
public class MyFansModel {

    public static void getFansList(Context context, long index, String author, onDataResponseListener<ResponseBody_MyFans> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("author", author);
        // Index 1 is sent as 0, so both 0 and 1 fetch the first page.
        map.put("index", index == 1 ? 0 : index);
        map.put("pageSize", 20);
        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).getFansList(map),
                Schedulers.io(), AndroidSchedulers.mainThread(), MyFollowersModel.fansObserver(listener));
    }
}
