/*
 * Asks the server whether an app update is available and reports the result through an
 * onDataResponseListener. checkUpdate builds the request body and header and gives doHttp_v1 a
 * dispatcher that creates the Retrofit call. It also passes a callback that maps each outcome onto
 * a listener method. The request runs on the io scheduler and results are delivered on the Android
 * main thread.
 */
package com.cyberia.gartelin.foundation.checkupdate;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Update;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class ModelCheckUpdate extends BaseApi {

    public ModelCheckUpdate(Context context) {
        super(context);
    }


    public void checkUpdate(final onDataResponseListener<ResponseBody_Update> listener){
        // Without a listener or a context nothing is sent, and no listener method is called, not
        // even onBegin.
        if(listener == null || mContext == null){
            return;
        }
        // onBegin fires synchronously before the request is built, so the listener is told before
        // any network work starts.
        listener.onBegin();
        final RequestEntity<RequestBody_Update> requestEntity = new RequestEntity<>();
        final RequestBody_Update requestBody_appMessage = new RequestBody_Update();
        requestBody_appMessage.os = "android";
        // When the SWITCH_VERSION preference is true the pid is fixed to "99". Otherwise,
        // including when the key is unset (default false), the pid comes from AppConfig.
        if(PreferenceUtils.prefs(mContext).getBoolean(PreferenceKey.INSTANCE.getSWITCH_VERSION(), false) ){
            requestBody_appMessage.pid = "99";
        }else {
            requestBody_appMessage.pid = AppConfig.instance.getPid();
        }
        requestBody_appMessage.pkgname = mContext.getPackageName();
        requestBody_appMessage.verCode = 5835;
        requestBody_appMessage.userId = UserManager.getInstance().userId;

        // The same body object is wrapped in the header and also set as the request body.
        RequestHeader<RequestBody_Update> header = new RequestHeader<>(requestBody_appMessage);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody_appMessage);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {

            @Override
            public Observable getObservable(RetrofitService apiService) {
                UrlsUtil api = new UrlsUtil();
                return apiService.getUpdateData(api.getUpdateUrl(), requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Update>() {



            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onDataFailed(String errMsg) {
                listener.onDataFailed(errMsg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }


            @Override
            public void onComplete() {

            }

            // Throwable errors go to onDataFailed rather than onNetError, and the message passed
            // on can be null.
            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_Update> dealResponse(ResponseEntity<ResponseBody_Update> response) {
                return response;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Update> result) {
                // resCode 0 means the server accepted the request; any other code is passed to
                // onDataFailed with the server's resMsg.
                if(result.getHeader().resCode == 0){

                    ResponseBody_Update body = result.getBody();
                    // A successful reply that has no body, or a body with no version, counts as no
                    // data and goes to onDataEmpty.
                    if(body != null && body.getVer() != null){
                        listener.onDataSucess(body);
                    }else {
                        listener.onDataEmpty();
                    }
                }else{
                    listener.onDataFailed(result.getHeader().resMsg);
                }
            }
        });
    }



}
