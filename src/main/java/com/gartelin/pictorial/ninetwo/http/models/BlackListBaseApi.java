/*
 * Wraps two blacklist requests on top of the inherited BaseApi.doHttp_v2: one fetches the
 * signed-in user's blocked list, the other sends an option code about a target user. Each method
 * builds a parameter map from the UserManager session's userId and token. It then creates the call
 * through the RetrofitManager-built ApiService and runs it on the io scheduler, with results
 * delivered on the Android main thread. An anonymous HttpObserver checks the response in convert
 * first, then turns the outcome into calls on the caller's onDataResponseListener.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BlackListBeanList;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BlackListBaseApi extends BaseApi {


    /**
     * Returns without sending anything when callback is null; context is passed to doHttp_v2
     * without its own null check.
     */
    public void loadBlackList(Context context, onDataResponseListener<ResponseBody_BlackListBeanList> callback) {
        if (callback == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).getBlackList(map);

        doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<ResponseBody_BlackListBeanList>>() {
            @Override
            public BaseBean<ResponseBody_BlackListBeanList> convert(BaseBean<ResponseBody_BlackListBeanList> res) {
                // convert throws unless the header resCode is 0 and the body is present with
                // status 0. A header failure carries the header resMsg as the exception message; a
                // body failure throws with no message.
                if (res.getHeader().getResCode() != 0) {
                    throw new RuntimeException(res.getHeader().getResMsg());
                } else if (res.getBody() == null || res.getBody().getStatus() != 0) {
                    throw new RuntimeException();
                }

                return res;
            }

            @Override
            public void onSuccess(BaseBean<ResponseBody_BlackListBeanList> res) {
                if (res.getHeader().getResCode() == 0) {
                    // A null list or one with 0 items goes to onDataEmpty, so onDataSucess is
                    // reached only with at least one entry.
                    if (!(res.getBody().getList() != null && res.getBody().getList().size() > 0))
                        callback.onDataEmpty();
                    else
                        callback.onDataSucess(res.getBody());
                } else {
                    callback.onDataFailed(res.getBody().getErr());
                }
            }

            @Override
            public void onNetError() {
                callback.onNetError();
            }


            @Override
            public void onDataFailed(String errMsg) {
                callback.onDataFailed(errMsg);
            }

            // onSubscribe, onError and onComplete are left empty, so the Disposable is not kept
            // and these hooks send nothing to the callback.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unlike loadBlackList, a null context also stops the request here; option and targetUserId
     * are sent exactly as given.
     */
    public void operateBlackList(Context context, int option, int targetUserId, onDataResponseListener<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("option", option);
        map.put("targetUserId", targetUserId);
        Observable request = RetrofitManager.getInstance().createService(ApiService.class).operateBlackList(map);
        doHttp_v2(context, request, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                // Same validation as in loadBlackList: header resCode must be 0 and the body must
                // be present with status 0, or convert throws.
                if (bean.getHeader().getResCode() != 0) {
                    throw new RuntimeException(bean.getHeader().getResMsg());
                } else if (bean.getBody() == null || bean.getBody().getStatus() != 0) {
                    throw new RuntimeException();
                }

                return bean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> res) {
                if (res.getHeader().getResCode() == 0) {
                    callback.onDataSucess(res.getBody());
                } else {
                    callback.onDataFailed(res.getBody().getErr());
                }
            }

            // In this observer onNetError is empty and onError forwards to callback.onNetError,
            // the reverse of the wiring in loadBlackList.
            @Override
            public void onNetError() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                callback.onDataFailed(errMsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
