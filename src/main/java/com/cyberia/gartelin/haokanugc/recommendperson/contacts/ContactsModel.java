/*
 * Requests one page of address-book recommendations for the signed-in user and reports the result
 * through an onDataResponseListener. getAddressBookData builds a request whose body carries the
 * user id, a page size of 500 and the page index. It hands that request to doHttp_v1 along with
 * the io and main-thread schedulers and a callback. The callback routes each outcome to one
 * listener method: a list, an empty result, a server failure message or a network error.
 */
package com.cyberia.gartelin.haokanugc.recommendperson.contacts;

import android.content.Context;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserManager;

public class ContactsModel extends BaseApi {

    public ContactsModel(Context context) {
        super(context);
    }

    /**
     * Requests one page of persons recommended from the address book.
     *
     * @param context
     * @param pageIndex
     * @param onDataResponseListener
     */
    public void getAddressBookData(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> onDataResponseListener) {
        // With no listener or no context the call returns without any callback, not even onBegin.
        if (onDataResponseListener == null || context == null)
            return;

        // onBegin fires before the request is sent, so the caller can mark itself as loading.
        onDataResponseListener.onBegin();
        final RequestEntity reqEntity = new RequestEntity();
        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = UserManager.getInstance().userId;
        body.pageSize = 500;
        body.pageIndex = pageIndex;

        // The same body object feeds both the header and the body of the request.
        reqEntity.setHeader(new RequestHeader<RequestBody_RecommendPerson>(body));
        reqEntity.setBody(body);

        doHttp_v1(context, new BaseApi.ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommPersonData(
                        UrlsUtil.URL_HOST + "/social/phone/person", reqEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_RecommPerson>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> t) {
                // A resCode of 0 with a null body, a null list or an empty list counts as empty
                // rather than as a failure; any other resCode passes resMsg to onDataFailed.
                if (t.getHeader().resCode == 0) {
                    if (t.getBody() != null
                            && t.getBody().list != null
                            && t.getBody().list.size() > 0) {
                        onDataResponseListener.onDataSucess(t.getBody().list);
                    }else {
                        onDataResponseListener.onDataEmpty();
                    }
                } else {
                    onDataResponseListener.onDataFailed(t.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> t) {
                return t;
            }

            @Override
            public void onNetError() {
                onDataResponseListener.onNetError();
            }

            @Override
            public void onDataFailed(String errmsg) {
                onDataResponseListener.onDataFailed(errmsg);
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors are reported as data failures carrying the throwable's message,
                // which may be null.
                onDataResponseListener.onDataFailed(e.getMessage());
            }
        });
    }
}
