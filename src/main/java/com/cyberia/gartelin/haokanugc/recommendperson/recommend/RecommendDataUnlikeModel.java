/*
 * Asks the server to drop one recommended topic or person for the signed-in user, and reports the
 * outcome to a listener the caller supplies. unLike fills a body with the UserManager singleton's
 * user id and token plus the target id, and wraps it in a RequestEntity. It then passes doHttp_v1
 * a dispatcher for the unlike endpoint, the IO scheduler and the Android main-thread scheduler.
 * The HttpV1Callback maps errors, header codes and body status onto the listener's callbacks.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendDataUnlike;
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

/**
 * 剔除topic
 * 剔除达人
 */

public class RecommendDataUnlikeModel extends BaseApi {

    /**
     * Only forwards the context to BaseApi; unLike still takes its own context argument.
     */
    public RecommendDataUnlikeModel(Context context) {
        super(context);
    }

    /**
     * 剔除topic
     * 或
     * 剔除达人
     *
     * @param type    2topic 非2达人
     */
    public void unLike(final Context context, final int type, final String targetId, final onDataResponseListener<ResponseBody_Base> listener) {
        // A null listener or context ends the call before onBegin, so the caller gets no callback
        // at all.
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_RecommendDataUnlike> requestEntity = new RequestEntity<>();
        RequestBody_RecommendDataUnlike body = new RequestBody_RecommendDataUnlike();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.targetId = targetId;
        // The numeric type becomes a string: 2 sends "tag", and any other value, for example 0, 1
        // or 3, sends "user".
        if (type == 2) {
            body.type = "tag";
        } else {
            body.type = "user";
        }
        // One body instance is given to the header and also set as the request body.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.unLikeRecomm(UrlsUtil.URL_HOST + "/social/recomm/operation/unlike", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Base>() {

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }

            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> responseEntity) {
                return responseEntity;
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Base> response) {

                // Success needs both header resCode 0 and body status 0. With resCode 0 but a null
                // body, the header's resMsg is reported; with a non-zero status, the body's err is
                // reported.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().status == 0) {
                        listener.onDataSucess(response.getBody());
                    } else {
                        listener.onDataFailed(response.getBody() != null ? response.getBody().err : response.getHeader().resMsg);
                    }
                } else {
                    //Token验证失败
                    if (response.getBody() != null && response.getBody().status == 900009) {
                        // Body status 900009 under a non-zero resCode goes to BaseApi's tokenError
                        // with the body's err, and the listener gets no further callback on this
                        // path.
                        tokenError(response.getBody().err);
                    } else {
                        listener.onDataFailed(response.getHeader().resMsg);
                    }
                }
            }

            // onComplete and onSubscribe are empty, so the Disposable is not kept and no
            // end-of-request call reaches the listener.
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }
}
