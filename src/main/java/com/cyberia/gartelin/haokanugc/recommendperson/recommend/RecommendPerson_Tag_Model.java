/*
 * Posts the current user's id and token with a fixed recommId to the recommendation-operation
 * endpoint and reports the outcome through an onDataResponseListener. getResult builds the request
 * entity; doHttp_v1 runs the call on the IO scheduler and delivers the callbacks on the Android
 * main thread. onSuccess then maps the header code and body status to the listener's success,
 * empty, failure or token-error path.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson_Tag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommendPerson_Tag;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecommendPerson_Tag_Model extends BaseApi {

    public RecommendPerson_Tag_Model(Context context) {
        super(context);
    }

    public void unLike() {

    }

    public void getResult(final Context context, final onDataResponseListener<List<RecommendPersonTagResultBean>> listener) {
        // With a null listener or context, it returns without any callback; otherwise onBegin
        // fires synchronously before the request starts.
        if (listener == null || context == null) return;
        listener.onBegin();
        final RequestEntity<RequestBody_RecommendPerson_Tag> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson_Tag requestBody = new RequestBody_RecommendPerson_Tag();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.recommId = "20";
        // The same body object seeds the header and is sent as the body.
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getRecommendPersonTagData(UrlsUtil.URL_HOST + "/social/recomm/operation", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommendPerson_Tag>() {
            @Override
            public void onNetError() {
                listener.onNetError();
            }

            @Override
            public void onError(Throwable e) {
                // The exception message is passed on unchanged and may be null.
                listener.onDataFailed(e.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_RecommendPerson_Tag> dealResponse(ResponseEntity<ResponseBody_RecommendPerson_Tag> response) {
                return response;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommendPerson_Tag> data) {
                // A non-zero header code reports resMsg. A null body or status 0 gives success
                // only for a non-empty list, otherwise empty. Status 900009 goes to tokenError
                // with the body's err. Any other status fails with the status as text, e.g. 500
                // gives "500".
                if (data.getHeader().resCode == 0) {
                    if (data.getBody() == null || data.getBody().status == 0) {
                        if (data.getBody() != null && data.getBody().list != null
                                && data.getBody().list.size() > 0)
                            listener.onDataSucess(data.getBody().list);
                        else
                            listener.onDataEmpty();
                    } else if (data.getBody().status == 900009)
                        tokenError(data.getBody().err);
                    else
                        listener.onDataFailed(data.getBody().status + "");
                } else
                    listener.onDataFailed(data.getHeader().resMsg);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
            }
        });
    }
}
