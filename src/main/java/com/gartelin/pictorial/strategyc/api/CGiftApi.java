/*
 * Asks the server for the current user's gift status. It builds a userId/token map, gets the
 * request observable from the shared Retrofit service and runs it through BaseApi's doHttp. The
 * credentials fall back to anonymous values when they cannot be read. An adapter observer forwards
 * results only when a callback was given, so callers may pass null.
 */
package com.gartelin.pictorial.strategyc.api;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.strategyc.bean.CGiftResultBean;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.StringUtil;
import unnamed.UserManager;
import io.reactivex.Observable;

public class CGiftApi extends BaseApi {

    /**
     * Fetches the service and builds a fresh observable on each call, using the parameter map as
     * given.
     */
    public Observable<BaseBean<CGiftResultBean>> getObservable(Map<String, Object> param) {
        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);
        return service.fetchGiftStatus(param);
    }

    public void getGiftStatus(Context context, final HttpObserver<CGiftResultBean> callback) {
        Map<String, Object> param = new HashMap<>();
        // userId stays 0 and token stays null if the login checker reports the normal business
        // type, if the stored id is empty, or if parsing throws. For example, a stored id "abc"
        // throws NumberFormatException, which is caught, and the request goes out as user 0.
        int userId = 0;
        String token = null;
        try {
            if (!LoginChecker.isType(LoginChecker.BusinessType.BusinessType_Normal)) {
                userId = StringUtil.isEmpty(UserManager.getInstance().userId) ? 0 : Integer.parseInt(UserManager.getInstance().userId);
                token = UserManager.getInstance().token;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero id is never sent with a token. For example, a stored id "0" parses to 0, so the
        // token read for it is dropped.
        if (userId == 0)
            token = null;
        param.put("userId", userId);
        param.put("token", token);
        Observable<BaseBean<CGiftResultBean>> observable = getObservable(param);

        HttpObserver<CGiftResultBean> callbackAdp = new HttpObserver<CGiftResultBean>() {
            @Override
            public void onSuccess(CGiftResultBean data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        doHttp(observable, callbackAdp);
    }

}
