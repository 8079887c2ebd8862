/*
 * Fetches feed, search and unlike data from the social API and reports results through
 * onDataResponseListener callbacks. Each method calls onBegin synchronously and builds a
 * RequestEntity whose header is made from the same body object. It then gets an rx Observable from
 * the shared Retrofit service, runs it on the io scheduler and delivers to a Subscriber on the
 * main thread. Map steps mark beans through ModelDataBase and add each post's own image as its
 * first child. These steps sit before observeOn, so they stay off the main thread. A null listener
 * or context makes any method return without calling anything.
 */
package com.gartelin.haokanugc.find;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.commonmodel.ModelDataBase;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_SearchPersonList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchPersonList;
import com.gartelin.haokanugc.recommendpage.RecommPersonBean;
import com.gartelin.pubic.App;
import com.gartelin.pubic.http.HttpRetrofitManager;
import com.gartelin.pubic.http.HttpStatusManager;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.http.request.RequestEntity;
import com.gartelin.pubic.http.request.RequestHeader;
import com.gartelin.pubic.http.response.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FindModel {

    //关注的内容以及推荐的人都在这里。
    public static void getFollwList(Context context, int page, onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || context == null)
            return;

        // Called on the caller's thread before any request starts, so the listener can show a
        // loading state at once.
        listener.onBegin();

        String api = "https://social.api.example/social/followlist";

        RequestEntity<RequestBody_FollowList> requestEntity = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();
        // Account id and token are read from the HkAccount singleton at call time.
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageIndex = page;
        body.pageSize = 5;
        body.width = App.sScreenW;
        body.high = App.sScreenH;

        RequestHeader<RequestBody_FollowList> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        // The observable is only built here; nothing is sent until subscribe is called at the end
        // of the chain.
        Observable<ResponseEntity<ResponseBody_FollowList>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                getFollowList(api, requestEntity);


        String api2 = "https://social.api.example/social/followlist/ext";

        RequestEntity<RequestBody_Recommend> requestEntity2 = new RequestEntity<>();
        RequestBody_Recommend body2 = new RequestBody_Recommend();
        body2.pageIndex = page;
        body2.pageSize = 1;
        body2.userId = HkAccount.getInstance().mUID;
        body2.token = HkAccount.getInstance().mToken;
        body2.width = App.sScreenW;
        body2.high = App.sScreenH;

        RequestHeader<RequestBody_Recommend> header2 = new RequestHeader<>(body2);
        requestEntity2.setHeader(header2);
        requestEntity2.setBody(body2);

        Observable<ResponseEntity<ResponseBody_Recommend>> observable2 = HttpRetrofitManager.getInstance().getRetrofitService().
                getRecommendData(api2, requestEntity2);

        // The recommended item is appended only when both lists are non-empty, and it is marked
        // with type 2. res1 is returned in every case, so the header and status come from the
        // follow request. Example: 5 followed posts plus 1 recommendation give 6 items, the last
        // with type 2. 0 followed posts give an empty list even if a recommendation came back.
        observable.zipWith(observable2, new Func2<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_Recommend>, ResponseEntity<ResponseBody_FollowList>>() {
            @Override
            public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> res1, ResponseEntity<ResponseBody_Recommend> res2) {
                if (res1.getBody() != null && res1.getBody().list != null && res1.getBody().list.size() > 0
                        && res2.getBody() != null && res2.getBody().list!= null && res2.getBody().list.size() > 0) {
                    DetailPageBean detailPageBean = res2.getBody().list.get(0);
                    detailPageBean.type = 2;
                    res1.getBody().list.add(detailPageBean);
                }

                return res1;
            }
        }).map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {
            @Override
            public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> resfollow) {
                // Processing runs only for header code 0 and body status 0. A null list becomes
                // empty here, so the steps below always get a list.
                if (resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().status == 0) {
                    if (resfollow.getBody().list == null) {
                        resfollow.getBody().list = new ArrayList<>();
                    }

                    // Hands the whole list to the ModelDataBase like and follow checks before the
                    // beans reach the listener.
                    ModelDataBase.checkLikeImage(context, resfollow.getBody().list);
                    ModelDataBase.checkIsFollow(context, resfollow.getBody().list);

                    for (int i = 0; i < resfollow.getBody().list.size(); i++) {
                        DetailPageBean bigImg = resfollow.getBody().list.get(i);
                        if (bigImg.childs == null) {
                            bigImg.childs = new ArrayList<>();
                        }

                        // Copies the post's own image fields into a ChildImage, with groupId as
                        // its image id, and inserts it at index 0 so the main image comes first
                        // among the children. A bean with no childs gets a one-item list.
                        DetailPageBean.ChildImage img = new DetailPageBean.ChildImage();
                        img.url = bigImg.url;
                        img.smallUrl = bigImg.smallUrl;
                        img.clickurl = bigImg.clickurl;
                        img.title = bigImg.title;
                        img.content = bigImg.content;
                        img.height = bigImg.height;
                        img.width = bigImg.width;
                        img.imgId = bigImg.groupId;

                        bigImg.childs.add(0, img);
                    }
                }

                return resfollow;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // checkNetWorkConnect decides the callback. With a connection, the error counts as
                // a data failure carrying the throwable's message; without one, it is reported as
                // a network error.
                if (HttpStatusManager.checkNetWorkConnect(context)) {
                    e.printStackTrace();
                    listener.onDataFailed(e.getMessage());
                } else {
                    listener.onNetError();
                }
            }

            @Override
            public void onNext(ResponseEntity<ResponseBody_FollowList> res) {
                // Looks only at the header code and list size. Code 0 with items means success;
                // code 0 with a missing or empty list means empty; any other code passes the
                // header message to onDataFailed.
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        listener.onDataSucess(res.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }

                } else {
                    listener.onDataFailed(res.getHeader().resMsg);

                }
            }

        });

    }



    /**
     * Fetches only the recommendation endpoint, one item per page, with the same account and
     * screen-size fields as getFollwList. Here items keep their server type, and no status check
     * gates the map step.
     */
    public static void getFollwListExt(Context context, int page, onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || context == null)
            return;

        listener.onBegin();

        String api = "https://social.api.example/social/followlist/ext";

        RequestEntity<RequestBody_Recommend> requestEntity = new RequestEntity<>();
        RequestBody_Recommend body = new RequestBody_Recommend();
        body.pageIndex = page;
        body.pageSize = 1;
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.width = App.sScreenW;
        body.high = App.sScreenH;

        RequestHeader<RequestBody_Recommend> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        Observable<ResponseEntity<ResponseBody_Recommend>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                getRecommendData(api, requestEntity);


        observable.map(new Func1<ResponseEntity<ResponseBody_Recommend>, ResponseEntity<ResponseBody_Recommend>>() {
            @Override
            public ResponseEntity<ResponseBody_Recommend> call(ResponseEntity<ResponseBody_Recommend> resfollow) {
                // Post-processing runs only for header code 0 and a non-empty list; otherwise the
                // response reaches onNext unchanged.
                if (resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().list != null && resfollow.getBody().list.size() > 0) {
                    ModelDataBase.checkLikeImage(context, resfollow.getBody().list);
                    ModelDataBase.checkIsFollow(context, resfollow.getBody().list);

                    for (int i = 0; i < resfollow.getBody().list.size(); i++) {
                        DetailPageBean bigImg = resfollow.getBody().list.get(i);
                        if (bigImg.childs == null) {
                            bigImg.childs = new ArrayList<>();
                        }

                        DetailPageBean.ChildImage img = new DetailPageBean.ChildImage();
                        img.url = bigImg.url;
                        img.smallUrl = bigImg.smallUrl;
                        img.clickurl = bigImg.clickurl;
                        img.title = bigImg.title;
                        img.content = bigImg.content;
                        img.height = bigImg.height;
                        img.width = bigImg.width;
                        img.imgId = bigImg.groupId;

                        bigImg.childs.add(0, img);
                    }
                }

                return resfollow;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_Recommend>>() {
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
            public void onNext(ResponseEntity<ResponseBody_Recommend> res) {
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        listener.onDataSucess(res.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }

                } else {
                    listener.onDataFailed(res.getHeader().resMsg);

                }
            }

        });

    }

    /**
     * Searches users by keyword, 20 per page. The body carries no account id or token, and the
     * keyword is sent as given, even when empty or null.
     */
    public static void getSearchPersonList(Context context, String sKeyText, int page, onDataResponseListener<List<RecommPersonBean>> listener) {
        if (listener == null || context == null)
            return;

        listener.onBegin();

        String api = "https://social.api.example/social/search/user";

        RequestEntity<RequestBody_SearchPersonList> requestEntity = new RequestEntity<>();
        RequestBody_SearchPersonList body = new RequestBody_SearchPersonList();
        body.pageIndex = page;
        body.pageSize = 20;
        body.sKey = sKeyText;

        RequestHeader<RequestBody_SearchPersonList> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        Observable<ResponseEntity<ResponseBody_SearchPersonList>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                getSearchPersonData(api, requestEntity);


        observable.map(new Func1<ResponseEntity<ResponseBody_SearchPersonList>, ResponseEntity<ResponseBody_SearchPersonList>>() {
            @Override
            public ResponseEntity<ResponseBody_SearchPersonList> call(ResponseEntity<ResponseBody_SearchPersonList> resfollow) {
                // Requires header code 0, a body, a list and status 0; otherwise the users are
                // passed on without follow marks.
                if (resfollow.getHeader().resCode == 0 && resfollow.getBody() != null && resfollow.getBody().list != null && resfollow.getBody().status == 0) {
                    for (int i = 0; i < resfollow.getBody().list.size(); i++) {
                        // Only sets isFollow to 1 for users found as followed locally; other users
                        // keep the value from the server.
                        if(ModelDataBase.checkIsFollow(context, resfollow.getBody().list.get(i).userId)) {
                            resfollow.getBody().list.get(i).isFollow = 1;
                        }
                    }
                }

                return resfollow;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_SearchPersonList>>() {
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
            public void onNext(ResponseEntity<ResponseBody_SearchPersonList> res) {
                if (res.getHeader().resCode == 0) {
                    if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        listener.onDataSucess(res.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }

                } else {
                    listener.onDataFailed(res.getHeader().resMsg);

                }
            }

        });

    }

    /**
     * Sends a flag and an id string to the unlike endpoint. Empty or null ids return before
     * onBegin, so the listener gets no callback at all.
     */
    public static void delteUnlickPicPerson(Context context, String flag, String ids, onDataResponseListener<Object> listener) {
        if (listener == null || context == null || TextUtils.isEmpty(ids))
            return;

        listener.onBegin();

        String api = "https://social.api.example/social/unlike";

        RequestEntity<RequestBody_Unlike> requestEntity = new RequestEntity<>();
        RequestBody_Unlike body = new RequestBody_Unlike();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.flag = flag;
        body.ids = ids;

        RequestHeader<RequestBody_Unlike> header = new RequestHeader<>(body);
        requestEntity.setHeader(header);
        requestEntity.setBody(body);

        Observable<ResponseEntity<ResponseBody_Base>> observable = HttpRetrofitManager.getInstance().getRetrofitService().
                delUnlikes(api, requestEntity);


        // No map step here: the raw response goes straight to the subscriber.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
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
            public void onNext(ResponseEntity<ResponseBody_Base> res) {
                if (res.getHeader().resCode == 0) {
                    // Success needs both header code 0 and body status 0; the whole response
                    // entity is passed to onDataSucess.
                    if (res.getBody() != null && res.getBody().status == 0) {
                        listener.onDataSucess(res);
                    } else {
                        // A body with a nonzero status supplies its err text; with no body, the
                        // header message is used instead.
                        listener.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                    }

                } else {
                    listener.onDataFailed(res.getHeader().resMsg);

                }
            }

        });

    }
}
