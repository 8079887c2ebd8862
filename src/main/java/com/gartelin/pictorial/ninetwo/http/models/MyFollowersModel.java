package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyFans;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MyTagFans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;

/** The users and the tags a user (author) follows, a page at a time. */
public class MyFollowersModel {

    /** The users author follows: 20 a page, from the index the server gave last. */
    public static void getFollowerList(Context context, long index, String author, onDataResponseListener<ResponseBody_MyFans> listener) {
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
        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).getFollowerList(map),
                Schedulers.io(), AndroidSchedulers.mainThread(), fansObserver(listener));
    }

    /** The tags author follows: page pageIndex (from 1) of 20; none is onDataEmpty. */
    public static void getTagFollowerList(Context context, int pageIndex, String author, onDataResponseListener<List<ResponseBody_MyTagFans.Tags>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("authorId", author);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);
        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).getTagFollowerList(map),
                Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_MyTagFans>>() {
                    @Override
                    public void onSuccess(BaseBean<ResponseBody_MyTagFans> res) {
                        if (res.getHeader().getResCode() != 0 || res.getBody() == null) {
                            listener.onDataFailed(res.getHeader().getResMsg());
                        } else if (res.getBody().getStatus() != 0) {
                            listener.onDataFailed(res.getBody().getErr());
                        } else if (res.getBody().tagFollowList == null || res.getBody().tagFollowList.isEmpty()) {
                            listener.onDataEmpty();
                        } else {
                            listener.onDataSucess(res.getBody().tagFollowList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        listener.onDataFailed(msg);
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }
                });
    }

    /** A page of fans or followed users: status 900009 is a token error, which the listener hears as a failure. */
    static HttpObserver<BaseBean<ResponseBody_MyFans>> fansObserver(onDataResponseListener<ResponseBody_MyFans> listener) {
        return new HttpObserver<BaseBean<ResponseBody_MyFans>>() {
            @Override
            public void onSuccess(BaseBean<ResponseBody_MyFans> res) {
                if (res.getHeader().getResCode() != 0 || res.getBody() == null) {
                    listener.onDataFailed(res.getHeader().getResMsg());
                } else if (res.getBody().getStatus() == 0) {
                    listener.onDataSucess(res.getBody());
                } else if (res.getBody().getStatus() == 900009) {
                    TokenError.error(res.getBody().getErr());
                    listener.onDataFailed(res.getBody().getErr());
                } else {
                    listener.onDataFailed(res.getBody().getErr());
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }
        };
    }

    /** A recommended person as a row of the fans list (the caller sets its viewType). */
    public static ResponseBody_MyFans.Fans personToFan(BasePersonBean person) {
        ResponseBody_MyFans.Fans fan = new ResponseBody_MyFans.Fans();
        fan.userId = person.userId;
        fan.userName = person.userName;
        fan.userUrl = person.userUrl;
        fan.userSign = person.userSign;
        fan.vipLevel = person.vipLevel;
        fan.vType = person.vType;
        fan.isFollowed = person.isFollowed;
        fan.time = person.time;
        return fan;
    }
}
