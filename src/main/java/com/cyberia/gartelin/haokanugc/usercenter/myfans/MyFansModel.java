/*
 * Fetches one page of a user's fans and routes the result to an onDataResponseListener.
 * getFansList signs the request with the logged-in user's id and token and names the listed user
 * as author. It hands the request to BaseApi.doHttp_v1 with the io scheduler for the request and
 * the main thread for results. onSuccess sorts the response by header resCode and then by body
 * status. dealResponse rewrites each fan's isFollowed from isMutual.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myfans;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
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

public class MyFansModel extends BaseApi {

    public MyFansModel(Context context) {
        super(context);
    }

    /**
     * 获取粉丝列表
     */
    public void getFansList(long index, String author, onDataResponseListener<ResponseBody_MyFans> listener) {
        // Returning here means no callback fires at all, not even onBegin.
        if (listener == null || mContext == null) return;
        listener.onBegin();
        RequestEntity entity = new RequestEntity();
        RequestBody_MyFans markBody = new RequestBody_MyFans();
        // userId and token identify the viewer, while author is the user whose fans are listed.
        // These differ when the viewer opens someone else's fan list.
        markBody.userId = UserManager.getInstance().userId;
        markBody.token = UserManager.getInstance().token;
        markBody.author = author;
        // Only the value 1 is changed, and it becomes 0; every other cursor passes through
        // unchanged. For example, 0 sends 0, 1 sends 0, and 40 sends 40.
        markBody.index = (index == 1 ? 0 : index);
        markBody.pageSize = 20;
        // The same body object is used both to build the header and as the request body.
        RequestHeader<RequestBody_MyFans> header = new RequestHeader<RequestBody_MyFans>(markBody);
        entity.setHeader(header);
        entity.setBody(markBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getMyFans(UrlsUtil.URL_HOST + "/social/v2/fanList", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyFans>() {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyFans> res) {
                if (res.getHeader().resCode == 0) {
                    if (res.getBody().status == 0) {
                        listener.onDataSucess(res.getBody());
                    } else if (res.getBody().status == 900009) {
                        MyFansModel.this.tokenError(res.getBody().err);
                    } else {
                        listener.onDataFailed(res.getBody().err);
                    }
                } else {
                    // A non-zero resCode reports the header's resMsg, and the body's status is
                    // never read.
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }


            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public ResponseEntity<ResponseBody_MyFans> dealResponse(ResponseEntity<ResponseBody_MyFans> s) {
                // Only successful responses are rewritten. Any fan with isMutual above 0 gets
                // isFollowed 1, and every other fan gets 0, overriding whatever isFollowed the
                // server sent.
                if (s.getHeader().resCode == 0 && s.getBody().status == 0) {
                    if (s.getBody() != null && s.getBody().list != null && s.getBody().list.size() > 0) {
                        for (int i = 0; i < s.getBody().list.size(); i++) {
                            ResponseBody_MyFans.Fans thisF = s.getBody().list.get(i);
                            if (thisF.isMutual > 0) { // 存在在关注列表，将isfollowed设为1
                                thisF.isFollowed = 1;
                            }else{
                                thisF.isFollowed = 0;
                            }
                        }
                    }
                }
                return s;
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors are reported as data failures rather than network errors, using
                // the throwable's message, which may be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
