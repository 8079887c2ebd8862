/*
 * Fetches lists of people from the social backend and hands them to an onDataResponseListener on
 * the main thread. Each static method builds a RequestEntity whose header and body both wrap one
 * request body carrying the current account id, and posts it through the shared Retrofit service.
 * It then marks each returned person as followed or not by asking the local database. Callbacks
 * come in order: onBegin synchronously, then one of onDataSucess, onDataEmpty, onDataFailed or
 * onNetError once the response or error arrives.
 */
package com.gartelin.haokanugc.recommendperson;

import android.content.Context;

import com.gartelin.commonmodel.ModelDataBase;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.pubic.http.HttpRetrofitManager;
import com.gartelin.pubic.http.HttpStatusManager;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.http.request.RequestEntity;
import com.gartelin.pubic.http.request.RequestHeader;
import com.gartelin.pubic.http.response.ResponseEntity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * identify: 推荐用户
 */
public class RecommendPersonModel {
    /**
     * Requests one page of recommended people of the given size; returns quietly, without calling
     * onBegin, when the listener or context is null.
     */
    public static void getRecommPersonData(final Context context, int pageSize, final onDataResponseListener<List<RecommPersonBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        // Fired before any network work so the caller can show a loading state; every later
        // callback arrives asynchronously.
        listener.onBegin();
        final String strInterface = "https://social.api.example/social/recomm/person";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        // The user id is read from the account singleton at call time, so the request carries
        // whatever mUID holds at that moment.
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.pageSize = pageSize;
        RequestHeader<RequestBody_RecommendPerson> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        // The endpoint is passed on each call, which lets both methods share the same service
        // method and response type.
        Observable<ResponseEntity<ResponseBody_RecommPerson>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(strInterface, requestEntity);

        // This step runs before observeOn, so the per-person database lookups stay off the main
        // thread; an exception thrown here, such as from a null header, is delivered to onError
        // instead of onNext.
        observable.map(new Func1<ResponseEntity<ResponseBody_RecommPerson>, ResponseEntity<ResponseBody_RecommPerson>>() {
            @Override
            public ResponseEntity<ResponseBody_RecommPerson> call(ResponseEntity<ResponseBody_RecommPerson> responseBeanResponseEntity) {
                if (responseBeanResponseEntity.getHeader().resCode == 0
                        && responseBeanResponseEntity.getBody() != null
                        && responseBeanResponseEntity.getBody().status == 0) {
                    // Follow flags are set only when the header resCode and the body status are
                    // both 0; otherwise the list passes through with isFollow as the server sent
                    // it.
                    if (responseBeanResponseEntity.getBody().list != null && responseBeanResponseEntity.getBody().list.size() > 0) {
                        // mark the persons the current user already follows
                        for (int i = 0; i < responseBeanResponseEntity.getBody().list.size(); i++) {
                            RecommPersonBean personBean = responseBeanResponseEntity.getBody().list.get(i);
                            boolean  isFollow = ModelDataBase.checkIsFollow(context, personBean.userId);
                            // isFollow is stored as an int, 1 for followed and 0 otherwise,
                            // overwriting the server's value.
                            personBean.isFollow = isFollow ? 1 : 0;
                        }
                    }
                }
                return responseBeanResponseEntity;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while the device is online is reported as a data failure with
                        // the exception message; with no connection it becomes a network error
                        // instead.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> res) {
                        // Only resCode is checked here, so a body with a nonzero status but a
                        // non-empty list still reaches onDataSucess, just without the follow flags
                        // from map.
                        if (res.getHeader().resCode == 0) {
                            // A null body, a null list and an empty list are all reported the same
                            // way, through onDataEmpty.
                            if (res.getBody() == null || res.getBody().list == null || res.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(res.getBody().list);
                            }
                        } else {
                            // Server-side failures pass the header's resMsg through as the failure
                            // message.
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Loads one page of people from a separate endpoint, with the same request shape, response
     * handling and listener callbacks as getRecommPersonData; unlike it, this sends a page index
     * along with a fixed page size.
     */
    public static void getAddressBookData(final Context context, int pageIndex, final onDataResponseListener<List<RecommPersonBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        final String strInterface = "https://social.api.example/social/phone/person";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = HkAccount.getInstance().mUID;
        // The page size is fixed at 20, so callers move through results only by changing
        // pageIndex.
        requestBody.pageSize = 20;
        requestBody.pageIndex = pageIndex;
        RequestHeader<RequestBody_RecommendPerson> requestHeader = new RequestHeader<>(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        Observable<ResponseEntity<ResponseBody_RecommPerson>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(strInterface, requestEntity);

        observable.map(new Func1<ResponseEntity<ResponseBody_RecommPerson>, ResponseEntity<ResponseBody_RecommPerson>>() {
            @Override
            public ResponseEntity<ResponseBody_RecommPerson> call(ResponseEntity<ResponseBody_RecommPerson> responseBeanResponseEntity) {
                if (responseBeanResponseEntity.getHeader().resCode == 0
                        && responseBeanResponseEntity.getBody() != null
                        && responseBeanResponseEntity.getBody().status == 0) {
                    if (responseBeanResponseEntity.getBody().list != null && responseBeanResponseEntity.getBody().list.size() > 0) {
                        // mark the persons the current user already follows
                        for (int i = 0; i < responseBeanResponseEntity.getBody().list.size(); i++) {
                            RecommPersonBean personBean = responseBeanResponseEntity.getBody().list.get(i);
                            boolean  isFollow = ModelDataBase.checkIsFollow(context, personBean.userId);
                            personBean.isFollow = isFollow ? 1 : 0;
                        }
                    }
                }
                return responseBeanResponseEntity;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> res) {
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() == null || res.getBody().list == null || res.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(res.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }
                });
    }
}
