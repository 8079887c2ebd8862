/*
 * Client for the image search endpoint. getSearchImageObservable builds a request carrying the
 * current user's id and token, the page index, a page size of 10 and the keyword, and posts it to
 * the image search path on UrlsUtil.URL_HOST. searchImage runs that request through doHttp_v1,
 * subscribing on the io scheduler and delivering on the Android main thread. It then turns header
 * and body status codes into onDataResponseListener callbacks.
 */
package com.cyberia.gartelin.haokanugc.search.searchimage;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchImg;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.RetrofitHelper;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.UserManager;

public class SearchImgModel extends BaseApi {

    public SearchImgModel(Context context) {
        super(context);
    }

    /**
     * s is the keyword and pageNum the index; both are sent as given, with no checks here.
     */
    public Observable<ResponseEntity<ResponseBody_SearchImg>> getSearchImageObservable(String s, int pageNum) {
        RequestEntity<RequestBody_SearchImg> entity = new RequestEntity<RequestBody_SearchImg>();
        RequestBody_SearchImg requestBody_userinfo = new RequestBody_SearchImg();
        {
            // Read from UserManager on every call, so each request carries whatever login is
            // current at that moment.
            requestBody_userinfo.userId = UserManager.getInstance().userId;
            requestBody_userinfo.token = UserManager.getInstance().token;

            requestBody_userinfo.index = pageNum;
            requestBody_userinfo.pageSize = 10;
            requestBody_userinfo.sKey = s;
        }

        // The same body object is used to build the header and as the entity body.
        RequestHeader<RequestBody_SearchImg> header = new RequestHeader<RequestBody_SearchImg>(requestBody_userinfo);
        entity.setHeader(header);
        entity.setBody(requestBody_userinfo);

        Observable<ResponseEntity<ResponseBody_SearchImg>> observable = RetrofitHelper.getInstance(222).getServer()
                .searchImage(UrlsUtil.URL_HOST + "/social/v2/search/image", entity);
        return observable;
    }

    public void searchImage(final String s, final int pageNum, final onDataResponseListener<ResponseBody_SearchImg> listener) {
        // With no listener or no context it returns without calling anything, not even onBegin.
        if (listener == null || mContext == null) {
            return;
        }
        // onBegin fires before the request is dispatched, so callers can show a loading state
        // right away.
        listener.onBegin();
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService oo) {
                return getSearchImageObservable(s, pageNum);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_SearchImg>() {
            @Override
            public ResponseEntity<ResponseBody_SearchImg> dealResponse(ResponseEntity<ResponseBody_SearchImg> resfollow) {
                // Only a response whose header code is 0 and whose list is non-empty is handed to
                // processDetailBeanData; the response object is returned in every case.
                if (resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().list != null
                        && resfollow.getBody().list.size() > 0) {
                    new HomePage_FollowModel(mContext).processDetailBeanData(resfollow.getBody().list);
                }
                return resfollow;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_SearchImg> res) {
                // Header code 0 with a null body gives onDataEmpty, and body status 0 gives
                // onDataSucess. Any other body status, say 3, gives onDataFailed("3"). A non-zero
                // header code gives onDataFailed with the header's resMsg.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() == null) {
                        listener.onDataEmpty();
                    } else if (res.getBody().status == 0) {
                        listener.onDataSucess(res.getBody());
                    } else {
                        listener.onDataFailed("" + res.getBody().status);
                    }
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable error) {
                // Throwable.getMessage may return null, so listeners can receive a null message
                // here.
                listener.onDataFailed(error.getMessage());
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }
        });

    }

}
