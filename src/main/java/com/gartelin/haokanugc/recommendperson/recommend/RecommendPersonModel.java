/*
 * Sends the social recommendation requests and turns each reply into calls on an
 * onDataResponseListener. Every public static method follows the same path. It returns early when
 * the listener or context is null and calls onBegin on the caller's thread. It then fills a
 * request body with the signed-in account's id, and in most cases its token, wraps the body in a
 * RequestEntity, and subscribes to the Retrofit observable on the io scheduler, with results
 * observed on the Android main thread. The subscriber sends transport errors to onNetError or
 * onDataFailed depending on connectivity, and sorts replies into onDataSucess, onDataEmpty or
 * onDataFailed by header code and body content.
 */
package com.gartelin.haokanugc.recommendperson.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RedCilcleUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendPersonModel {

    /**
     * Requests one page of 20 recommended people. pageIndex is passed through unchanged, so the
     * caller owns paging; RecommendPersonView starts at 1 and counts up.
     */
    public static void getRecommPersonData(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        // Both checks return silently, so the listener gets no callback at all, not even onBegin,
        // when either argument is null.
        if (listener == null || context == null)
            return;
        // onBegin fires synchronously, before the request is built, so the caller can mark itself
        // busy before any result can arrive.
        listener.onBegin();
        String url = "https://social.example/social/recomm/person/v2";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();

        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        // Identity is read from the HkAccount singleton at call time, so the request carries
        // whatever mUID and mToken hold at that moment.
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageSize = 20;
        body.pageIndex = pageIndex;

        // The same body object is passed both to the RequestHeader constructor and as the entity's
        // body.
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        // Network work runs on the io scheduler and every subscriber callback is observed on the
        // main thread, which is what lets listeners update views directly.
        HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Transport and parsing failures land here. Connectivity is checked at failure
                    // time to tell an offline device (onNetError) apart from any other error
                    // (onDataFailed with the throwable's message, which can be null).
                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            // The stack trace is only logged; the listener still receives the
                            // message on the next line.
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseBodyRecommPerson) {
                        // A header resCode of 0 means the server accepted the request, and only
                        // then is the body inspected.
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            // A missing body, a missing list and an empty list are all reported as
                            // onDataEmpty, so onDataSucess only ever receives a list with at least
                            // one person.
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().list == null || responseBodyRecommPerson.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyRecommPerson.getBody().list);
                            }
                        } else {
                            // Any nonzero resCode is passed on as a failure carrying the server's
                            // resMsg text.
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Same request shape and reply handling as getRecommPersonData, but with a different endpoint
     * and a page size of 10 instead of 20.
     */
    public static void getRecommPersonDataRandom(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null)
            return;
        listener.onBegin();
        String url = "https://social.example/social/recomm/person";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();

        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageSize = 10;
        body.pageIndex = pageIndex;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseBodyRecommPerson) {
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().list == null || responseBodyRecommPerson.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyRecommPerson.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }

    // 获取用户相关推荐好友列表
    public static void getRecommPersonRelated(final Context context, String userId, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        // Fetches people related to the given userId. That id goes into authorId while the
        // signed-in user's id stays in userId, and this body sets no token field. The userId
        // argument is not checked for emptiness here.
        if (listener == null || context == null)
            return;
        listener.onBegin();
        String url = "https://social.example/social/recomm/person/related";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();

        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = HkAccount.getInstance().mUID;
        // authorId is the only field that distinguishes this request body from the other list
        // calls.
        body.authorId = userId;
        body.pageSize = 10;
        body.pageIndex = pageIndex;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseBodyRecommPerson) {
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().list == null || responseBodyRecommPerson.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyRecommPerson.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Requests a page of 10 from the newer-person endpoint. RecommendPersonView picks this call
     * when its data type is 1 and no related id is set.
     */
    public static void getRecommPersonNew(final Context context, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null)
            return;
        listener.onBegin();
        String url = "https://social.example/social/recomm/newPerson";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();

        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageSize = 10;
        body.pageIndex = pageIndex;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseBodyRecommPerson) {
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().list == null || responseBodyRecommPerson.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyRecommPerson.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }


    /**
     * Unlike the recommendation calls, the page size comes from the caller and the request goes
     * through getNewPicFollowedData. Replies still come back as the same person-list type and are
     * handled identically.
     */
    public static void getNewPicFollowedData(final Context context, int pageSize, int pageIndex, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null)
            return;

        listener.onBegin();
        String url = "https://social.example/social/releas/folUser";
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();

        RequestBody_RecommendPerson body = new RequestBody_RecommendPerson();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        // pageSize is sent as given with no bound applied, so a zero or negative value reaches the
        // server unchanged.
        body.pageSize = pageSize;
        body.pageIndex = pageIndex;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        // Only the service method differs from the list calls above; the threading and the
        // callback mapping are the same.
        HttpRetrofitManager.getInstance().getRetrofitService().getNewPicFollowedData(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_RecommPerson>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseBodyRecommPerson) {
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().list == null || responseBodyRecommPerson.getBody().list.size() <= 0) {
                                listener.onDataEmpty();
                            } else {
                                listener.onDataSucess(responseBodyRecommPerson.getBody().list);
                            }
                        } else {
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }



    /**
     * Sends one target user id and expects a status reply rather than a list, which is why the
     * listener is typed on Object.
     */
    public static void readRedUserCilcle(final Context context, String userId, final onDataResponseListener<Object> listener) {
        // Unlike the list calls, a null or empty userId also returns early without any callback.
        if (listener == null || context == null || TextUtils.isEmpty(userId))
            return;
        listener.onBegin();
        String url = "https://social.example/social/report/redUser";
        RequestEntity<RequestBody_RedCilcleUser> requestEntity = new RequestEntity<>();

        RequestBody_RedCilcleUser body = new RequestBody_RedCilcleUser();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        // redUserId carries the target user, while userId and token identify the signed-in
        // account.
        body.redUserId = userId;

        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);

        // Uses the readRedUser service call with a ResponseBody_Base reply. Error handling mirrors
        // the list calls.
        HttpRetrofitManager.getInstance().getRetrofitService().readRedUser(url, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 判断下网络状态
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            throwable.printStackTrace();
                            listener.onDataFailed(throwable.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> responseBodyRecommPerson) {
                        // Same header check as the list calls: any nonzero resCode is reported
                        // with resMsg.
                        if (responseBodyRecommPerson.getHeader().resCode == 0) {
                            // Success needs both a zero header code and a body whose status is 0.
                            // A null body or any other status counts as a failure.
                            if (responseBodyRecommPerson.getBody() == null || responseBodyRecommPerson.getBody().status != 0) {
                                // The message comes from the body's err field when a body exists
                                // and falls back to the header's resMsg when the body is null. For
                                // example, status 1 with err set reports err.
                                listener.onDataFailed(responseBodyRecommPerson.getBody() == null ? responseBodyRecommPerson.getHeader().resMsg : responseBodyRecommPerson.getBody().err);
                            } else {
                                // The whole response entity, not just its body, is handed to
                                // onDataSucess.
                                listener.onDataSucess(responseBodyRecommPerson);
                            }
                        } else {
                            listener.onDataFailed(responseBodyRecommPerson.getHeader().resMsg);
                        }
                    }
                });
    }
}
