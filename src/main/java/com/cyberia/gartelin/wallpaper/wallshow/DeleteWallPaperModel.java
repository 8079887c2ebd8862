/*
 * Sends one delete-wallpaper request for the current user and reports the outcome to an
 * onDataResponseListener. deleteWallpaper builds a RequestEntity whose header and body both come
 * from a RequestBody_DeleteWallPaper, then hands a Retrofit call factory and an HttpV1Callback to
 * the inherited doHttp_v1. The callback maps each result path to onDataSucess, onDataFailed or
 * onNetError on the listener.
 */
package com.cyberia.gartelin.wallpaper.wallshow;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_DeleteWallPaper;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class DeleteWallPaperModel extends BaseApi {

    public DeleteWallPaperModel(Context context) {
        super(context);
    }

    /**
     * Returns without any listener callback, not even onBegin, when the listener or the inherited
     * mContext is null.
     */
    public void deleteWallpaper(String wallpaperId, onDataResponseListener<ResponseBody_Base> listener) {
        if(listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity entity = new RequestEntity();
        RequestBody_DeleteWallPaper body = new RequestBody_DeleteWallPaper();
        // User id and token are read from the UserManager singleton at the moment of the call.
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.wallpaperId = wallpaperId;

        // The same body object feeds both the header constructor and the entity body.
        entity.setHeader(new RequestHeader(body));
        entity.setBody(body);

        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // Endpoint is URL_HOST plus a fixed path; the entity built above is the payload,
                // captured here, which is why it is declared final.
                return retrofitService.deleteWallpaper(UrlsUtil.URL_HOST + "/wallpaper/deleteWallpaper", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {
            @Override
            public void onDataFailed(String errorMessage) {
                listener.onDataFailed(errorMessage);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions are reported as data failures carrying only the message, which can be
                // null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> res) {
                // Success needs header resCode 0 and a non-null body with status 0. For example
                // resCode 0 with body status 5 reports "5", resCode 0 with no body reports resMsg,
                // and any nonzero resCode reports resMsg.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().status == 0) {
                        listener.onDataSucess(res.getBody());
                    } else {
                        listener.onDataFailed(res.getBody() != null ? res.getBody().status + "" : res.getHeader().resMsg);
                    }
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> result) {
                // Passes the response through unchanged.
                return result;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
