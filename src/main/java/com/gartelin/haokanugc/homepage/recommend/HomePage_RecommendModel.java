/*
 * Builds and sends the requests for the home recommendation feed and for unlike reports, using
 * RxJava 1 observables subscribed on the io scheduler and observed on the Android main thread.
 * getRecommendList asks for a page of 20 items. For page 1 it zips in a recommended-person request
 * whose failure becomes an empty response, and adds one type-1 bean holding those people at index
 * 2 or at the end. A map step passes every item through processDetailBeanData so its child images
 * start with the item's own image. The subscriber then turns header and body codes into the
 * listener's success, empty, failed or network-error callbacks. delteUnlickPicPerson follows the
 * same callback pattern for a single request.
 */
package com.gartelin.haokanugc.homepage.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class HomePage_RecommendModel {

    public static void getRecommendList(final Context context, final HomePage_Recommend detailPage,
                                        final int page, final onDataResponseListener<List<DetailPageBean>> listener) {
        // A missing listener or context returns before onBegin, so the caller gets no callback at
        // all.
        if (null == listener || null == context) {
            return;
        }
        // onBegin fires synchronously on the calling thread, before any request is built.
        listener.onBegin();

        RequestEntity<RequestBody_FollowList> entity = new RequestEntity<>();
        RequestBody_FollowList body = new RequestBody_FollowList();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.pageIndex = page;
        body.pageSize = 20;
        // Screen width and height go into width and high; pageSize is fixed at 20 per page.
        body.width = App.sScreenW;
        body.high = App.sScreenH;
        body.tabType = 1;
        entity.setHeader(new RequestHeader<>(body));
        entity.setBody(body);
        Observable<ResponseEntity<ResponseBody_FollowList>> followList = HttpRetrofitManager.getInstance().getRetrofitService().getFollowList("https://api.example/social/momentList/cutFollowAndSuper", entity);

        //首页推荐如果加载第一页则增加推荐用户
        if (page == 1) {
            // The person request always asks for page 1 with size 20, whatever page the feed is
            // on, because this branch runs only for the first feed page.
            RequestEntity<RequestBody_RecommendPerson> entityPerson = new RequestEntity<>();
            RequestBody_RecommendPerson bodyPerson = new RequestBody_RecommendPerson();
            bodyPerson.userId = HkAccount.getInstance().mUID;
            bodyPerson.token = HkAccount.getInstance().mToken;
            bodyPerson.pageSize = 20;
            bodyPerson.pageIndex = 1;
            entityPerson.setHeader(new RequestHeader<>(bodyPerson));
            entityPerson.setBody(bodyPerson);
            Observable<ResponseEntity<ResponseBody_RecommPerson>> recommPersonData = HttpRetrofitManager.getInstance().getRetrofitService().getRecommPersonData("https://api.example/social/recomm/person", entityPerson);
            // Turning a person-request error into an empty entity lets zip still emit, so the feed
            // loads without the card; without this, a person-request failure would fail the whole
            // feed.
            recommPersonData = recommPersonData.onErrorReturn(new Func1<Throwable, ResponseEntity<ResponseBody_RecommPerson>>() {
                @Override
                public ResponseEntity<ResponseBody_RecommPerson> call(Throwable throwable) {
                    return new ResponseEntity<ResponseBody_RecommPerson>();
                }
            });
            // zip waits for both responses and emits the follow-list entity, possibly with the
            // person bean inserted into its list.
            followList = Observable.zip(followList, recommPersonData, new Func2<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_RecommPerson>, ResponseEntity<ResponseBody_FollowList>>() {
                @Override
                public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> followListResponseEntity, ResponseEntity<ResponseBody_RecommPerson> responseEntity) {
                    // When the feed itself is missing or empty, it is returned untouched, so a
                    // person card never appears in an empty feed.
                    if (followListResponseEntity == null || followListResponseEntity.getBody() == null || followListResponseEntity.getBody().list == null || followListResponseEntity.getBody().list.size() <= 0) {
                        return followListResponseEntity;
                    }
                    List<DetailPageBean> list = followListResponseEntity.getBody().list;
                    DetailPageBean bean = null;
                    // The card is built only when the person response has a non-empty list; the
                    // empty entity from onErrorReturn has no body and yields no card.
                    if (responseEntity != null && responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                        bean = new DetailPageBean();
                        bean.type = 1;
                        bean.personBeans = responseEntity.getBody().list;
                    }

                    if (bean != null) {
                        // Lists of one or two items get the card appended: size 1 puts it at index
                        // 1 and size 2 at index 2. A list of 5 gets it inserted at index 2, so it
                        // becomes the third item and the rest shift down.
                        if (list.size() <= 2) {
                            list.add(bean);
                        } else {
                            list.add(2, bean);
                        }
                    }
                    return followListResponseEntity;
                }
            });
        }
        // This step sits upstream of observeOn(mainThread), so the list normalization runs before
        // results are handed to the main thread.
        followList.map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {
            @Override
            public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> response) {
                // Items are normalized only when the header code and the body status are both 0; a
                // null list is first replaced with an empty one so processDetailBeanData can loop
                // over it.
                if (response.getHeader().resCode == 0) {
                    if (response.getBody() != null && response.getBody().status == 0) {
                        if (response.getBody().list == null) {
                            response.getBody().list = new ArrayList<DetailPageBean>();
                        }

                        processDetailBeanData(response.getBody().list);
                    }
                }

                return response;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are split by connectivity: if the network is up, the exception
                        // message goes to onDataFailed; otherwise onNetError is called without the
                        // message.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> response) {
                        if (response.getHeader().resCode == 0) {
                            // Success depends on the body's imageCount being above 0, not on the
                            // list size or status; a body with imageCount 0 is reported through
                            // onDataEmpty even if its list holds items, such as the person card.
                            if (null != response.getBody() && response.getBody().imageCount > 0) {
                                if (response.getBody().list == null) {
                                    response.getBody().list = new ArrayList<DetailPageBean>();
                                }
                                listener.onDataSucess(response.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            // A non-zero header code reports the header's resMsg as the failure
                            // text.
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Mutates each bean in place so that its childs list starts with a ChildImage copied from the
     * bean's own url, smallUrl, clickurl, title, content and size, with imgId taken from groupId.
     * A bean with url "a" and childs [b] ends as [a-copy, b], while childs already starting with
     * url "a" are left alone. For a bean with a non-null url, a second pass adds nothing.
     */
    public static void processDetailBeanData(List<DetailPageBean> listRecommend) {
        // 处理通用数据
        for (int i = 0; i < listRecommend.size(); i++) {
            DetailPageBean detailPageBean = listRecommend.get(i);
            // A null childs list is replaced with an empty one, which then always receives the
            // leading copy.
            if (detailPageBean.childs == null) {
                detailPageBean.childs = new ArrayList<>();
            }
            // A leading copy is inserted when childs is empty or when its first url is null or
            // differs from the bean's url.
            if (detailPageBean.childs.size() == 0 || !(detailPageBean.childs.get(0).url != null && detailPageBean.childs.get(0).url.equals(detailPageBean.url))) {
                DetailPageBean.ChildImage ci = new DetailPageBean.ChildImage();
                ci.url = detailPageBean.url;
                ci.smallUrl = detailPageBean.smallUrl;
                ci.clickurl = detailPageBean.clickurl;
                ci.title = detailPageBean.title;
                ci.content = detailPageBean.content;
                ci.height = detailPageBean.height;
                ci.width = detailPageBean.width;
                ci.imgId = detailPageBean.groupId;
                detailPageBean.childs.add(0, ci);
            }
        }

    }

    //图片不喜欢 或者人 不喜欢
    public static void delteUnlickPicPerson(final Context context, String flag, String ids, final onDataResponseListener<Object> listener) {
        // Returns silently, with no onBegin, when the listener or context is null or ids is null
        // or empty.
        if (listener == null || context == null || TextUtils.isEmpty(ids)) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_Unlike> requestEntity = new RequestEntity<>();
        RequestBody_Unlike body = new RequestBody_Unlike();
        body.userId = HkAccount.getInstance().mUID;
        body.token = HkAccount.getInstance().mToken;
        body.flag = flag;
        body.ids = ids;
        requestEntity.setHeader(new RequestHeader<>(body));
        requestEntity.setBody(body);
        Observable<ResponseEntity<ResponseBody_Base>> observable = HttpRetrofitManager.getInstance().getRetrofitService().delUnlikes("https://api.example/social/unlike", requestEntity);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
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
                    public void onNext(ResponseEntity<ResponseBody_Base> response) {
                        if (response.getHeader().resCode == 0) {
                            // Success needs both the header code and the body status to be 0, and
                            // the whole response entity is passed to onDataSucess.
                            if (response.getBody() != null && response.getBody().status == 0) {
                                listener.onDataSucess(response);
                            } else {
                                // On a non-zero body status the body's err text is reported; a
                                // missing body reports null.
                                listener.onDataFailed(response.getBody() != null ? response.getBody().err : null);
                            }
                        } else {
                            listener.onDataFailed(response.getHeader().resMsg);
                        }
                    }
                });
    }

}
