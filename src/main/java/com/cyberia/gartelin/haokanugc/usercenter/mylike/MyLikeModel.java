/*
 * Requests one page of the like list and turns the HTTP outcome into onDataResponseListener
 * callbacks. listener.onBegin runs synchronously before the request is built. The call goes
 * through BaseApi.doHttp_v1, subscribed on the io scheduler and observed on the Android main
 * thread, so every callback reaches the listener on the main thread. A successful response is
 * sorted by header resCode and then body status into empty, success or failure.
 */
package com.cyberia.gartelin.haokanugc.usercenter.mylike;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyLikes;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyLikes;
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

public class MyLikeModel extends BaseApi {
    public MyLikeModel(Context mContext) {
        super(mContext);
    }

    public void getLikeList(int pageIndex, final String groupId, final onDataResponseListener<ResponseBody_MyLikes> listener){
        // With a null listener or context nothing happens, not even onBegin, so the caller's
        // loading flag is never set.
        if (listener == null || mContext == null)return;
        listener.onBegin();

        final RequestEntity<RequestBody_MyLikes> entity = new RequestEntity();
        RequestBody_MyLikes requestBody = new RequestBody_MyLikes();

        requestBody.groupId = groupId;
        requestBody.pageIndex = String.valueOf(pageIndex);
        // The page size is fixed at 20, the same count the activity uses to decide whether to
        // chain another page.
        requestBody.pageSize = String.valueOf(20);
        String id = UserManager.getInstance().userId;
        // userId is left unset when the current user id is empty or not numeric; the parse failure
        // is ignored.
        if (!TextUtils.isEmpty(id)){
            try {
                requestBody.userId =  Integer.parseInt(id);
            }catch (NumberFormatException e){}
        }

        // The header is built from the same body object that is sent as the request body.
        RequestHeader requestHeader = new RequestHeader(requestBody);
        entity.setHeader(requestHeader);
        entity.setBody(requestBody);
        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apis) {
                return apis.getMyLikes(UrlsUtil.URL_HOST+"/social/image/likeusers/v2", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyLikes>() {
            @Override
            public ResponseEntity<ResponseBody_MyLikes> dealResponse(ResponseEntity<ResponseBody_MyLikes> response) {
                // The response is passed through unchanged.
                return response;
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors are reported as data failures carrying the throwable's message,
                // which may be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyLikes> response) {
                // resCode 0 with a null body gives onDataEmpty; resCode 0 with body status 0 gives
                // onDataSucess, even if the list inside is empty; any other status reports the
                // body's err; a non-zero resCode reports the header's resMsg.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() == null){
                        listener.onDataEmpty();
                    }else if (response.getBody().status == 0){
                        listener.onDataSucess(response.getBody());
                    }else {
                        listener.onDataFailed(response.getBody().err);
                    }
                }else {
                    listener.onDataFailed(response.getHeader().resMsg);
                }
            }


        });
    }
}
