/*
 * Checks with the server whether the stored login token is still valid, and logs the user out
 * locally when the reply says so. checkToken builds a request from the user id and token held by
 * UserManager and sends it to the token-check endpoint. The reply is handled in an Observer that
 * runs on the main thread; the HttpV1Callback passed alongside does nothing. The caller's listener
 * gets onBegin first, then at most one of onDataSucess, onDataFailed or onNetError. quitLogin must
 * read the user id before UserManager is cleared, which fixes the order of steps in the logout
 * branch.
 */
package com.cyberia.gartelin.haokanugc.splash;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.JsonUtil;
import unnamed.LocalDataCleaner;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.Logger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

public class SplashModel extends BaseApi {
    public SplashModel(Context context){
        super(context);
    }
    
    /**
     * Returns without calling the listener at all when no context is held. The same body object
     * serves as both the header payload and the request body.
     */
    public void checkToken(final onDataResponseListener<ResponseBody_CheckToken> listener) {
        if (mContext == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }
        RequestEntity<RequestBody_CheckToken> reqEntity = new RequestEntity<>();
        RequestBody_CheckToken body = new RequestBody_CheckToken();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        Logger.d("LogInterceptor", "------------" + ">checkToken");
        reqEntity.setHeader(new RequestHeader<>(body));
        reqEntity.setBody(body);
        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                // The request goes to URL_HOST joined with the token-check path. Subscribing here
                // starts the call and routes its result to the Observer below. The same observable
                // is then returned to doHttp_v1.
                Observable<ResponseEntity<ResponseBody_CheckToken>> observable = service.checkToken(UrlsUtil.URL_HOST + "/social/check/userToken", reqEntity);
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseEntity<ResponseBody_CheckToken>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            
                            }
                            
                            @Override
                            public void onNext(ResponseEntity<ResponseBody_CheckToken> res) {
                                Logger.d("token", "res:" + JsonUtil.toJson(res));
                                // Only a zero header resCode with a non-null body is acted on.
                                // Body status 0 with flag 0 logs the user out and clears local
                                // data. Status 900009 passes the server's err text to tokenError.
                                // Any other combination calls no listener method after onBegin.
                                if (res.getHeader().resCode == 0 && res.getBody() != null) {
                                    if (res.getBody().status == 0) {
                                        if (res.getBody().flag == 0) {
                                            // quitLogin reads UserManager's user id, so it has to
                                            // run before clear(); swapped, the logout event and
                                            // the data cleanup would use whatever id remains after
                                            // clearing.
                                            quitLogin();
                                            UserManager.getInstance().clear(mContext);
                                            Logger.d("token", "res:clearAll");
                                            if (listener != null) listener.onDataSucess(res.getBody());
                                        }
                                    } else if (res.getBody().status == 900009) {
                                        tokenError(res.getBody().err);
                                        if (listener != null) listener.onDataSucess(res.getBody());
                                    }
                                }
                            }
                            
                            @Override
                            public void onError(Throwable e) {
                                Logger.d("token", "e:" + e.toString());
                                // A failure while the device is connected is reported as a data
                                // failure carrying the exception message; without a connection the
                                // listener hears onNetError instead.
                                if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                                    e.printStackTrace();
                                    if (listener != null) listener.onDataFailed(e.getMessage());
                                } else {
                                    if (listener != null) listener.onNetError();
                                }
                            }
                            
                            @Override
                            public void onComplete() {
                            
                            }
                        });
                return observable;
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CheckToken>() {
            // This callback passes the response through unchanged and ignores every event; all
            // result handling lives in the Observer subscribed above.
            @Override
            public ResponseEntity<ResponseBody_CheckToken> dealResponse(ResponseEntity<ResponseBody_CheckToken> result) {
                return result;
            }
            
            @Override
            public void onSubscribe(Disposable disposable) {
            
            }
            
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CheckToken> result) {
            
            }
            
            @Override
            public void onError(Throwable throwable) {
            
            }
            
            @Override
            public void onComplete() {
            
            }
            
            @Override
            public void onNetError() {
            
            }
            
            @Override
            public void onDataFailed(String errorMsg) {
            
            }
        });
    }
    
    /**
     * Posts a EventLogoutSuccess for the user id held at this moment. It then wipes that user's local
     * data through the application context.
     */
    private void quitLogin() {
        String userId = UserManager.getInstance().userId;
        EventBus.getDefault().post(new EventLogoutSuccess(userId));
        LocalDataCleaner.getInstance(GarteLinApplication.instance).clean(GarteLinApplication.instance, userId, null);
    }
    
}
