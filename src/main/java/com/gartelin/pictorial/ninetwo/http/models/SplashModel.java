/*
 * Asks the server whether the stored user token is still valid and logs the user out locally when
 * it is not. checkToken sends UserManager's userId and token through BaseApi.doHttp_v2 and
 * inspects the response. With resCode 0 and body status 0, a flag of 0 runs quitLogin and clears
 * UserManager before reporting the body. Body status 900009 goes through TokenError.error instead.
 * Failures are mapped to the listener's onDataFailed or onNetError, and every listener call is
 * guarded against a null listener.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.AppContext;
import unnamed.LocalDataCleaner;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.HttpObserver;
import unnamed.JsonUtil;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class SplashModel {

    /**
     * Posts a logout event for the current userId and wipes that user's local data (LocalDataCleaner).
     */
    private void quitLogin() {
        String userId = UserManager.getInstance().userId;
        EventBus.getDefault().post(new EventLogoutSuccess(userId));
        LocalDataCleaner.getInstance(AppContext.get()).clean(AppContext.get(), userId, null);
    }

    /**
     * 检测token的接口
     *
     * @param callback
     */
    public void checkToken(Context context,
                           final onDataResponseListener<ResponseBody_CheckToken> callback) {

        // A null context returns before onBegin, so the listener gets no calls. A null callback
        // does not stop the request: the logout side effects still run.
        if (context == null) return;
        if (callback != null) callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // userId is sent as the raw string, not parsed to an int, so this call has no
        // parameter-failure path.
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);

        DebugLog.log("LogInterceptor", "------------>checkToken");

        Observable<BaseBean<ResponseBody_CheckToken>> httpRequest = RetrofitManager.getInstance().createService(ApiService.class).checkToken(params);

        BaseApi.getInstance().doHttp_v2(context, httpRequest,Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_CheckToken>>() {
            @Override
            public BaseBean<ResponseBody_CheckToken> convert(BaseBean<ResponseBody_CheckToken> baseBean) {
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_CheckToken> baseBean) {
                DebugLog.log("token", "res:" + JsonUtil.toJson(baseBean));
                // The listener hears of success only in two cases: status 0 with flag 0, after the
                // logout, and status 900009, after TokenError.error. A non-zero resCode, a null
                // body, status 0 with any other flag, or any other status makes no listener call.
                if (baseBean.getHeader().getResCode() == 0) {
                    if (baseBean.getBody() != null) {
                        if (baseBean.getBody().getStatus() == 0) {
                            if (baseBean.getBody().flag == 0) {
                                // quitLogin reads userId from UserManager for the logout event and
                                // the data cleanup, so it runs before UserManager.clear(context).
                                quitLogin();
                                UserManager.getInstance().clear(context);
                                DebugLog.log("token", "res:clearAll");
                                if (callback != null) callback.onDataSucess(baseBean.getBody());
                            }
                        } else if (baseBean.getBody().getStatus() == 900009) { //token没有
                            TokenError.error(baseBean.getBody().getErr());
                            if (callback != null)
                                callback.onDataSucess(baseBean.getBody());
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) callback.onDataFailed(msg);
            }

            @Override
            public void onError(Throwable e) {
                DebugLog.log("token", "e:" + e.toString());
                // When ClickUtils.isDebug() is true, the stack trace is printed and the message
                // goes to onDataFailed. Otherwise the same error reaches the listener as
                // onNetError.
                if (ClickUtils.isDebug()) {
                    e.printStackTrace();
                    if (callback != null) callback.onDataFailed(e.getMessage());
                } else {
                    if (callback != null) callback.onNetError();
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) callback.onNetError();
            }
        });
    }

}
