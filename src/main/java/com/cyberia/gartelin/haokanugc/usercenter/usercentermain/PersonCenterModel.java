/*
 * Sends two account requests to the backend: one changes a user's account status, the other
 * fetches an author's profile. Both methods return early unless a listener and mContext exist,
 * then call listener.onBegin and build a RequestEntity whose header and body are made from the
 * same request body. They hand doHttp_v1 a dispatcher that chooses the service call and endpoint,
 * Schedulers.io() and the Android main-thread scheduler, and a callback. That callback turns every
 * outcome into exactly one listener call, except the token branch in getUserInfo.
 */
package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_CancelOrResumeAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CancelOrResumeAccount;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.UserManager;

public class PersonCenterModel extends BaseApi {

    public PersonCenterModel(Context context) {
        super(context);
    }

    public void cancelOrResumeAccount(String userId, int status, final onDataResponseListener<ResponseBody_CancelOrResumeAccount> listener) {
        // Returns silently, without onBegin, because there would be nowhere to report results and
        // doHttp_v1 needs mContext.
        if (listener == null || mContext == null) return;
        listener.onBegin();
        final RequestEntity<RequestBody_CancelOrResumeAccount> entity = new RequestEntity<>();
        RequestBody_CancelOrResumeAccount body = new RequestBody_CancelOrResumeAccount();
        // An empty or null userId leaves both id fields at the body's defaults while status and
        // did are still sent.
        if (!TextUtils.isEmpty(userId)) {
            body.userId = userId;
            body.operateUserId = userId;
        }

        body.did = GlobalValue.INSTANCE.getDid();
        body.status = status;

        // The header is built from the same body instance that becomes the entity body, so both
        // carry identical fields.
        entity.setHeader(new RequestHeader<RequestBody_CancelOrResumeAccount>(body));
        entity.setBody(body);

        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.cancelOrResumeAccount(UrlsUtil.URL_HOST + "/userstatus/v2/changestatus", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_CancelOrResumeAccount>() {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_CancelOrResumeAccount> res) {
                // Success needs both levels: header resCode 0 and body status 0. For example,
                // resCode 0 with body status 2, or with a null body, reports the header's resMsg,
                // not a body message.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().status == 0)
                        listener.onDataSucess(res.getBody());
                    else
                        listener.onDataFailed(res.getHeader().resMsg);
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_CancelOrResumeAccount> dealResponse(ResponseEntity<ResponseBody_CancelOrResumeAccount> result) {
                // Passes the response through unchanged.
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
                // The exception message is forwarded as-is, so listeners may receive null here.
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
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * The request carries the signed-in user's id and token from UserManager along with the author
     * id, which is passed through unchanged.
     */
    public void getUserInfo(String authorId, final onDataResponseListener<ResponseBody_Authorinfo> listener) {
        if (listener == null || mContext == null) return;
        listener.onBegin();
        final RequestEntity<RequestBody_Authorinfo> entity = new RequestEntity<>();
        RequestBody_Authorinfo body = new RequestBody_Authorinfo();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.authorId = authorId;
        // Only whether a token is present is logged, never the token itself.
        Logger.log("devuser","getUserInfo hasToken = "+!TextUtils.isEmpty(UserManager.getInstance().token));

        entity.setHeader(new RequestHeader<RequestBody_Authorinfo>(body));
        entity.setBody(body);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getAuthorInfo(UrlsUtil.URL_HOST + "/social/authorinfo", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Authorinfo>() {
            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Authorinfo> res) {
                if (res.getHeader().resCode == 0) {
                    // Branches are tried in order: body status 0 is success, a null body reports
                    // the header's resMsg, status 900009 goes to tokenError on this model with the
                    // body's err, and any other status reports the body's err. In the 900009
                    // branch the listener gets no failure call, so its onBegin is left unanswered
                    // here.
                    if (res.getBody() != null && res.getBody().status == 0)
                        listener.onDataSucess(res.getBody());
                    else if (res.getBody() == null)
                        listener.onDataFailed(res.getHeader().resMsg);
                    else if (res.getBody().status == 900009)
                        PersonCenterModel.this.tokenError(res.getBody().err);
                    else
                        listener.onDataFailed(res.getBody().err);
                } else {
                    listener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_Authorinfo> dealResponse(ResponseEntity<ResponseBody_Authorinfo> result) {
                return result;
            }

            @Override
            public void onDataFailed(String errorMsg) {
                listener.onDataFailed(errorMsg);
            }

            @Override
            public void onError(Throwable e) {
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
            public void onSubscribe(Disposable d) {

            }
        });
    }


}
