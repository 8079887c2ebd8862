/*
 * Fetches one page of a user's followers, or of the tags that user follows, and reports the
 * outcome to an onDataResponseListener. Each fetch method checks its arguments and calls onBegin
 * on the caller's thread. It then fills a request body from the logged-in account's UID and token
 * plus the target user and page index, and wraps that body in a RequestEntity whose header is
 * built from the same body. The network call runs on the io scheduler, and subscriber callbacks
 * arrive on the Android main thread. Both follower fetches rewrite each fan's isFollowed from
 * isMutual before delivery, and getFollowerListV2 also converts the fans to BasePersonBean through
 * fanToPerson.
 */
package com.gartelin.haokanugc.usercenter.myfollowers;

import android.content.Context;

import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyFollowersModel {

    /**
     * Copies the seven profile fields into a new BasePersonBean, and any other BasePersonBean
     * fields keep their defaults. getFollowerListV2 calls this after the map step has already
     * derived isFollowed from isMutual, so the bean carries the rewritten value.
     */
    public static BasePersonBean fanToPerson(ResponseBody_MyFans.Fans fans) {
        BasePersonBean bean = new BasePersonBean();
        bean.userId = fans.userId;
        bean.userName = fans.userName;
        bean.userUrl = fans.userUrl;
        bean.vipLevel = fans.vipLevel;
        bean.vType = fans.vType;
        bean.userSign = fans.userSign;
        bean.isFollowed = fans.isFollowed;
        return bean;
    }

    /**
     * Reverses fanToPerson over the same seven fields. Fans fields outside that set, such as
     * isMutual, are left at their defaults, so a fan converted to a bean and back does not keep
     * them.
     */
    public static ResponseBody_MyFans.Fans personToFan(BasePersonBean bean) {
        ResponseBody_MyFans.Fans fans = new ResponseBody_MyFans.Fans();
        fans.userId = bean.userId;
        fans.userName = bean.userName;
        fans.userUrl = bean.userUrl;
        fans.userSign = bean.userSign;
        fans.vipLevel = bean.vipLevel;
        fans.vType = bean.vType;
        fans.isFollowed = bean.isFollowed;
        return fans;
    }

    /**
     * Returns without calling any listener method when listener or context is null. Otherwise
     * onBegin fires before the request is built, and the subscriber below later reports success,
     * empty, failure or network error.
     */
    public static void getFollowerListV2(final Context context, int pageindex, String uid, final onDataResponseListener<List<BasePersonBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_MyFans> data = new RequestEntity<>();
        RequestBody_MyFans value = new RequestBody_MyFans();
        // The requester's identity and token are read from the HkAccount singleton at call time.
        // The author field carries the uid whose followers are listed, so it can differ from the
        // logged-in user.
        value.userId = HkAccount.getInstance().mUID;
        value.token = HkAccount.getInstance().mToken;
        value.author = uid;
        value.pageIndex = pageindex;
        // Page size is fixed at 30 for every page. The caller controls only pageindex.
        value.pageSize = 30;

        // The header is built from the fully populated body, so all body fields are assigned
        // before this line.
        RequestHeader<RequestBody_MyFans> header = new RequestHeader<>(value);
        data.setHeader(header);
        data.setBody(value);

        HttpRetrofitManager.getInstance().getRetrofitService().getMyFans("https://api.example/social/followUserList", data)
                .map(new Func1<ResponseEntity<ResponseBody_MyFans>, ResponseEntity<ResponseBody_MyFans>>() {
                    @Override
                    public ResponseEntity<ResponseBody_MyFans> call(ResponseEntity<ResponseBody_MyFans> responseEntity) {

                        // Runs on the io thread before delivery and mutates the response in place.
                        // It acts only when resCode is 0 and the body status is 0. For each fan,
                        // any positive isMutual becomes isFollowed 1 and zero or negative becomes
                        // 0, whatever the server sent in isFollowed. For example, isMutual 2 gives
                        // 1 and isMutual 0 gives 0. Any other response passes through unchanged.
                        if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                                for (int i = 0; i < responseEntity.getBody().list.size(); i++) {
                                    ResponseBody_MyFans.Fans fans = responseEntity.getBody().list.get(i);
                                    if (fans.isMutual > 0) {
                                        fans.isFollowed = 1;
                                    } else {
                                        fans.isFollowed = 0;
                                    }
                                }
                            }
                        }

                        return responseEntity;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_MyFans>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives every stream error, including one thrown inside the map step.
                        // With a connection present the throwable's message goes to onDataFailed;
                        // without one only onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_MyFans> response) {

                        // A nonzero resCode fails with the header's resMsg. A body with nonzero
                        // status fails with its err. A null body, or status 0 with a null or empty
                        // list, goes to onDataEmpty. For example, resCode 0, status 0 and 0 items
                        // gives onDataEmpty.
                        if (response.getHeader().resCode == 0) {
                            if (response.getBody() == null || response.getBody().status == 0) {
                                if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                                    List<ResponseBody_MyFans.Fans> list = response.getBody().list;

                                    // Builds a new list so the listener receives BasePersonBean
                                    // objects in server order rather than the response's Fans.
                                    List<BasePersonBean> beanList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        ResponseBody_MyFans.Fans fans = list.get(i);
                                        BasePersonBean bean = fanToPerson(fans);
                                        beanList.add(bean);
                                    }
                                    listener.onDataSucess(beanList);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(response.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Uses the same request, threading, isMutual rewrite and outcome chain as getFollowerListV2,
     * but success hands over Fans instead of converting them.
     */
    public static void getFollowerList(final Context context, int pageindex, String uid, final onDataResponseListener<List<ResponseBody_MyFans.Fans>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_MyFans> data = new RequestEntity<>();
        RequestBody_MyFans value = new RequestBody_MyFans();
        value.userId = HkAccount.getInstance().mUID;
        value.token = HkAccount.getInstance().mToken;
        value.author = uid;
        value.pageIndex = pageindex;
        value.pageSize = 30;

        RequestHeader<RequestBody_MyFans> header = new RequestHeader<>(value);
        data.setHeader(header);
        data.setBody(value);

        HttpRetrofitManager.getInstance().getRetrofitService().getMyFans("https://api.example/social/followUserList", data)
                .map(new Func1<ResponseEntity<ResponseBody_MyFans>, ResponseEntity<ResponseBody_MyFans>>() {
                    @Override
                    public ResponseEntity<ResponseBody_MyFans> call(ResponseEntity<ResponseBody_MyFans> responseEntity) {

                        if (responseEntity.getHeader().resCode == 0 && responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                                for (int i = 0; i < responseEntity.getBody().list.size(); i++) {
                                    ResponseBody_MyFans.Fans fans = responseEntity.getBody().list.get(i);
                                    if (fans.isMutual > 0) {
                                        fans.isFollowed = 1;
                                    } else {
                                        fans.isFollowed = 0;
                                    }
                                }
                            }
                        }

                        return responseEntity;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_MyFans>>() {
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
                    public void onNext(ResponseEntity<ResponseBody_MyFans> response) {

                        if (response.getHeader().resCode == 0) {
                            if (response.getBody() == null || response.getBody().status == 0) {
                                if (response.getBody() != null && response.getBody().list != null && response.getBody().list.size() > 0) {
                                    // Delivers the response body's own list, holding the Fans
                                    // objects that the map step mutated, not a converted copy.
                                    listener.onDataSucess(response.getBody().list);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(response.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }


    /**
     * Follows the same flow against the tag follow-list endpoint, with authorId naming the target
     * user. There is no map step, so tags reach the listener as the server sent them. A null body,
     * a null tagFollowList or zero tags all go to onDataEmpty.
     */
    public static void getTagFollowerList(final Context context, int pageindex, String uid, final onDataResponseListener<List<ResponseBody_MyTagFans.Tags>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();

        RequestEntity<RequestBody_GetFollowTagsList> data = new RequestEntity<>();
        RequestBody_GetFollowTagsList value = new RequestBody_GetFollowTagsList();
        value.userId = HkAccount.getInstance().mUID;
        value.token = HkAccount.getInstance().mToken;
        value.authorId = uid;
        value.pageIndex = pageindex;
        value.pageSize = 30;

        RequestHeader<RequestBody_GetFollowTagsList> header = new RequestHeader<>(value);
        data.setHeader(header);
        data.setBody(value);

        HttpRetrofitManager.getInstance().getRetrofitService().getMyFanTags("https://api.example/social/tags/getFollowList", data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_MyTagFans>>() {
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
                    public void onNext(ResponseEntity<ResponseBody_MyTagFans> response) {

                        if (response.getHeader().resCode == 0) {
                            if (response.getBody() == null || response.getBody().status == 0) {
                                if (response.getBody() != null && response.getBody().tagFollowList != null && response.getBody().tagFollowList.size() > 0) {
                                    listener.onDataSucess(response.getBody().tagFollowList);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(response.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }
}
