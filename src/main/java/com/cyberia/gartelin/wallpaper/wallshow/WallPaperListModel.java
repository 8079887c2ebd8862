/*
 * Requests pages of wallpapers from the server and reports the outcome through an
 * onDataResponseListener. Each public method checks for a listener and a context, calls onBegin,
 * and builds a RequestEntity whose header is made from the same body object it carries. It then
 * hands a Retrofit call to the inherited doHttp_v1 together with the io and Android main-thread
 * schedulers. The anonymous HttpV1Callback turns the header result code and the body status into a
 * listener call, except for a token error, which goes to the inherited tokenError handler instead.
 */
package com.cyberia.gartelin.wallpaper.wallshow;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_WallPaperList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HkResultCode;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WallPaperListModel extends BaseApi {

    public WallPaperListModel(Context context) {
        super(context);
    }

    /**
     * Fetches the newest-wallpaper list from startIndex; the request carries the current user's id
     * and token and a fixed page size of 30, and the index is passed through as given.
     */
    public void getWallpaperList(int startIndex, onDataResponseListener<ResponseBody_WallPaperList> onDataResponseListener){
        // With no listener or no context nothing is sent and onBegin is not called, so a caller
        // gets no callback at all.
        if( onDataResponseListener == null || mContext == null ){
            return;
        }
        onDataResponseListener.onBegin();

        final RequestEntity<RequestBody_WallPaperList> entity = new RequestEntity<>();
        RequestBody_WallPaperList body = new RequestBody_WallPaperList();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.index = startIndex;
        body.pageSize = 30;
        // The header is built from the same body object that is then set as the entity's body.
        RequestHeader<RequestBody_WallPaperList> header = new RequestHeader<>(body);
        entity.setHeader(header);
        entity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                // The full URL is the shared host plus the endpoint path; both methods use the
                // service's getWallpaperList and differ only in this path and the body fields.
                return apiService.getWallpaperList(UrlsUtil.URL_HOST + "/wallpaper/list/newest", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_WallPaperList>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public ResponseEntity<ResponseBody_WallPaperList> dealResponse(ResponseEntity<ResponseBody_WallPaperList> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_WallPaperList> responseBodyResponseEntity) {
                // There are two levels of result: a non-zero header resCode reports the header's
                // resMsg, and with resCode 0 the body status decides. Status 0 delivers the body,
                // USER_TOKEN_ERROR passes the body's err to tokenError without any listener call,
                // and any other status is reported as its number in text, e.g. status 7 becomes
                // "7".
                if (responseBodyResponseEntity.getHeader().resCode == 0) {
                    if(responseBodyResponseEntity.getBody().status == 0 ) {
                        onDataResponseListener.onDataSucess(responseBodyResponseEntity.getBody());
                    }else if (responseBodyResponseEntity.getBody().status == HkResultCode.USER_TOKEN_ERROR) {	//tocken 失效
                        WallPaperListModel.this.tokenError(responseBodyResponseEntity.getBody().err);
                    }else{
                        onDataResponseListener.onDataFailed(responseBodyResponseEntity.getBody().status + "");
                    }
                } else {
                    onDataResponseListener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error is reported by its message text, which is null for exceptions
                // created without one.
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onDataFailed(String err) {
                onDataResponseListener.onDataFailed(err);
            }
        });
    }

    /**
     * Fetches the wallpapers of the given authorId from the myselves endpoint; the body holds the
     * user id, author id, index and the same page size of 30.
     */
    public void getMyWallpaperList(int startIndex, String authorId, onDataResponseListener<ResponseBody_WallPaperList> onDataResponseListener){
        if( onDataResponseListener == null || mContext == null ){
            return;
        }
        onDataResponseListener.onBegin();
        final RequestEntity<RequestBody_WallPaperList> entity = new RequestEntity<>();
        RequestBody_WallPaperList body = new RequestBody_WallPaperList();
        body.userId = UserManager.getInstance().userId;
        body.authorId = authorId;
        body.index = startIndex;
        body.pageSize = 30;
        RequestHeader<RequestBody_WallPaperList> header = new RequestHeader<>(body);
        entity.setHeader(header);
        entity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService apiService) {
                return apiService.getWallpaperList(UrlsUtil.URL_HOST + "/wallpaper/list/myselves", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_WallPaperList>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public ResponseEntity<ResponseBody_WallPaperList> dealResponse(ResponseEntity<ResponseBody_WallPaperList> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_WallPaperList> responseBodyResponseEntity) {
                // Unlike getWallpaperList, a missing body with resCode 0 is reported through
                // onDataEmpty, and no status is treated as a token error: every non-zero status,
                // e.g. 5, fails with its text "5".
                if (responseBodyResponseEntity.getHeader().resCode == 0) {
                    if(responseBodyResponseEntity.getBody() == null) {
                        onDataResponseListener.onDataEmpty();
                    }else if(responseBodyResponseEntity.getBody().status == 0 ) {
                        onDataResponseListener.onDataSucess(responseBodyResponseEntity.getBody());
                    }else{
                        onDataResponseListener.onDataFailed(responseBodyResponseEntity.getBody().status + "");
                    }
                } else {
                    onDataResponseListener.onDataFailed(responseBodyResponseEntity.getHeader().resMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onDataFailed(String err) {
                onDataResponseListener.onDataFailed(err);
            }
        });
    }

    public class ListState {
        public int count;
        public boolean hasMore;
    }
}
