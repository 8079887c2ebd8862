/*
 * Binds a push token to the current device and user by posting to "/msg/push/bind" on
 * UrlsUtil.URL_HOST. pushTokenBind first checks the context, listener, token and user id. It then
 * builds one RequestBody_PushBind, which serves as both the request body and the source of the
 * header. doHttp_v1 runs the request on the io scheduler and delivers callbacks on the Android
 * main thread. The callback maps the result onto the listener: onDataSucess only when both the
 * header resCode and the body status are 0, onNetError for network errors, and onDataFailed in
 * every other case.
 */
package com.cyberia.gartelin.pushmessage;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;
import com.cyberia.gartelin.pushmessage.bean.RequestBody_PushBind;
import com.cyberia.gartelin.pushmessage.bean.ResponseBody_PushBind;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.JsonUtil;
import io.reactivex.disposables.Disposable;
import unnamed.ClickUtils;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class PushTokenBindModel extends BaseApi {

    public PushTokenBindModel(Context mContext) {
        super(mContext);
    }

    public void pushTokenBind(String pushToken,final int action, final onDataResponseListener<ResponseBody_PushBind> listener) {
        // These early returns are silent: the listener receives no callback at all, not even
        // onBegin.
        if (mContext == null || listener == null) {
            return ;
        }
        if(TextUtils.isEmpty(pushToken)){
            return;
        }
        // The user id stays 0 when the stored id is empty or not numeric.
        int userID=0;
        String userId = UserManager.getInstance().userId;
        if (!TextUtils.isEmpty(userId) && ClickUtils.isNumeric(userId)) {
            userID = Integer.valueOf(userId);
        }else if(action!=0){// without a user id only action 0 is sent
            return;
        }
        // Called only after every check has passed, so an early return never leaves a begun
        // request open.
        listener.onBegin();


        final RequestEntity requestEntity = new RequestEntity();
        RequestBody_PushBind pushBindBody= new RequestBody_PushBind();
        // The setter is skipped for 0, which leaves the field at its int default of 0.
        if(userID!=0){
            pushBindBody.setUserId(userID);
        }
        pushBindBody.setDeviceId(ClickUtils.getDeviceId(mContext));
        pushBindBody.setPushToken(pushToken);
        pushBindBody.setAction(action);
        // The same body object is given to the header and to the body.
        requestEntity.setHeader(new RequestHeader(pushBindBody));
        requestEntity.setBody(pushBindBody);

        doHttp_v1(
                mContext,
                new ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        // requestEntity is final so this anonymous class can capture it; the cast
                        // restores the generic type the service method expects.
                        return retrofitService.pushTokenBind(UrlsUtil.URL_HOST + "/msg/push/bind", (RequestEntity<RequestBody_PushBind>) requestEntity);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_PushBind>() {
                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_PushBind> res) {
                        Logger.info("PushTokenBindModel", "onNext:" + "res.getHeader().resCode:" + res.getHeader().resCode);
                        Logger.info("PushTokenBindModel", "onNext:" + "res.getHeader().resCode:" + JsonUtil.toJson(res));
                        // Success needs two checks: the header resCode and the body status must
                        // both be 0.
                        if (res.getHeader().resCode == 0) {
                            if(res.getBody()!=null&&res.getBody().getStatus()==0){
                                Logger.info("PushTokenBindModel", "onNext:" + res.getBody().isResult());
                                listener.onDataSucess(res.getBody());
                            }else{

                                // Prefers the body's err text and falls back to the header's
                                // resMsg when the body is null. For example, resCode 0 with body
                                // status 3 and err "x" reports "x".
                                listener.onDataFailed(res.getBody()!=null?res.getBody().getErr():res.getHeader().resMsg);
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }
                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public ResponseEntity<ResponseBody_PushBind> dealResponse(ResponseEntity<ResponseBody_PushBind> t) {
                        return t;
                    }

                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwables are reported as data failures, not network errors, and
                        // getMessage may be null.
                        listener.onDataFailed(e.getMessage());
                    }
                });
    }
}
