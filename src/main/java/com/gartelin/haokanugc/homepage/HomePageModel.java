/*
 * Builds the home feed's network requests and shapes their responses for the UI. getFollwList
 * requests a page of followed users' moments. For page 1 it also fetches two person lists and zips
 * all three, folding those lists into the moment list as DetailPageBean entries of type 1 and 2.
 * Errors from those two extra requests are turned into empty entities, so they do not end the zip
 * with an error. The result is normalised by processDetailBeanData, switched to the main thread,
 * and reported through an onDataResponseListener as success, empty, failure or network error.
 * delteUnlickPicPerson sends an unlike request with the same request and callback pattern.
 */
package com.gartelin.haokanugc.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader;
import com.gartelin.foundation.http.response.ResponseEntity;
import com.gartelin.foundation.logsys.LogHelper;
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
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Holds only static helpers and keeps no state between calls.
 */
public class HomePageModel {


    /**
     * Returns without any callback if the listener or context is null. Otherwise onBegin fires
     * first, then exactly one outcome callback follows from the subscriber. homePage may be null
     * and only receives the recommended-person list.
     */
    public static void getFollwList(Context context, HomePage homePage, int pageindex, final
    onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_FollowList> requestEntity = new RequestEntity<>();

        RequestBody_FollowList requestBodyBase = new RequestBody_FollowList();
        // The uid and token are read from HkAccount at call time, so a logged-out account sends
        // whatever values it currently holds.
        requestBodyBase.userId = HkAccount.getInstance().mUID;
        requestBodyBase.token = HkAccount.getInstance().mToken;
        requestBodyBase.pageSize = 20;
        requestBodyBase.pageIndex = pageindex;

        // The screen width and height are sent with the page request.
        requestBodyBase.width = App.sScreenW;
        requestBodyBase.high = App.sScreenH;

        // The same body object is used for both the header and the body of the entity.
        requestEntity.setHeader(new RequestHeader<>(requestBodyBase));
        requestEntity.setBody(requestBodyBase);

        // On page 1 this observable is replaced by the zip below, so the single subscribe at the
        // end runs either the plain request or the combined one.
        Observable<ResponseEntity<ResponseBody_FollowList>> res = HttpRetrofitManager.getInstance
                ().getRetrofitService().getFollowList("https://social.api.example/social/momentList",
                requestEntity);
        //第一页需要同步获取图片关注,推荐的人，最新的动态需要
        if (pageindex == 1) {
            //图片相关的关注人
            RequestEntity<RequestBody_RecommendPerson> requestEntity2 = new RequestEntity<>();
            RequestBody_RecommendPerson requestBody_recommendPerson2 = new
                    RequestBody_RecommendPerson();
            requestBody_recommendPerson2.userId = HkAccount.getInstance().mUID;
            requestBody_recommendPerson2.token = HkAccount.getInstance().mToken;
            // This person list asks for 30 entries, while the recommendation request below asks
            // for 20.
            requestBody_recommendPerson2.pageSize = 30;
            requestBody_recommendPerson2.pageIndex = 1;
            requestEntity2.setHeader(new RequestHeader<>(requestBody_recommendPerson2));
            requestEntity2.setBody(requestBody_recommendPerson2);

            Observable<ResponseEntity<ResponseBody_RecommPerson>> res2 = HttpRetrofitManager
                    .getInstance().getRetrofitService().getNewPicFollowedData(
                            "https://social.api.example/social/releas/folUser", requestEntity2);


            // Any error becomes a new, default-constructed entity, which the zip function skips
            // because its body or list checks fail.
            res2 = res2.onErrorReturn(new Func1<Throwable, ResponseEntity<ResponseBody_RecommPerson>>() {
                @Override
                public ResponseEntity<ResponseBody_RecommPerson> call(Throwable throwable) {
                    return new ResponseEntity<ResponseBody_RecommPerson>();
                }
            });


            //推荐的人
            final RequestEntity<RequestBody_RecommendPerson> requestEntity3 = new RequestEntity<>();
            RequestBody_RecommendPerson requestBody_recommendPerson3 = new
                    RequestBody_RecommendPerson();
            requestBody_recommendPerson3.userId = HkAccount.getInstance().mUID;
            requestBody_recommendPerson3.token = HkAccount.getInstance().mToken;
            requestBody_recommendPerson3.pageSize = 20;
            requestBody_recommendPerson3.pageIndex = 1;
            requestEntity3.setHeader(new RequestHeader<>(requestBody_recommendPerson3));
            requestEntity3.setBody(requestBody_recommendPerson3);
            Observable<ResponseEntity<ResponseBody_RecommPerson>> res3 = HttpRetrofitManager
                    .getInstance().getRetrofitService().getRecommPersonData(
                            "https://social.api.example/social/recomm/person", requestEntity3);

            res3 = res3.onErrorReturn(new Func1<Throwable, ResponseEntity<ResponseBody_RecommPerson>>() {
                @Override
                public ResponseEntity<ResponseBody_RecommPerson> call(Throwable throwable) {
                    return new ResponseEntity<ResponseBody_RecommPerson>();
                }
            });
            //对多个接口请求结果进行，组装处理
            res = Observable.zip(res, res2, res3, new Func3<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_RecommPerson>, ResponseEntity<ResponseBody_RecommPerson>, ResponseEntity<ResponseBody_FollowList>>() {
                @Override
                public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> res, ResponseEntity<ResponseBody_RecommPerson> res2, ResponseEntity<ResponseBody_RecommPerson> res3) {
                    //推荐关注不一定有
                    DetailPageBean recommOne = null;
                    // A recommendation entry of type 1 is built only when the list is non-empty.
                    // It is also handed to homePage even if the moment list turns out to be empty.
                    if (res3 != null && res3.getBody() != null && res3.getBody().list != null && res3.getBody().list.size() > 0) {
                        recommOne = new DetailPageBean();
                        recommOne.type = 1;//区分下用户类型
                        recommOne.personBeans = res3.getBody().list;
                        if (homePage != null) {
                            homePage.setRecommendPersonData(res3.getBody().list);
                        }
                    }

                    //填充数据到关注的第一页
                    if (res != null && res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                        List<DetailPageBean> sourcesOrigin = res.getBody().list;
                        if (recommOne != null) {
                            // The recommendation goes third when it can. With 1 or 2 moments it is
                            // appended, because add(2, x) on a one-item list would throw.
                            if (sourcesOrigin.size() <= 2) {
                                sourcesOrigin.add(recommOne);
                            } else {
                                sourcesOrigin.add(2, recommOne);
                            }
                        }


                        //图片关注的
                        if (res2 != null && res2.getBody() != null && res2.getBody().list != null && res2.getBody().list.size() > 0) {
                            LogHelper.d("devuser", "FindMode res2 = " + res2.getBody().list.size());
                            DetailPageBean detailPageBeanPerson2 = new DetailPageBean();
                            //区分下用户类型
                            detailPageBeanPerson2.type = 2;
                            detailPageBeanPerson2.personBeans = res2.getBody().list;
                            // This entry goes in after the recommendation, at the very front.
                            // Example: with 5 moments the order becomes picture-person entry, m0,
                            // m1, recommendation, m2, m3, m4.
                            sourcesOrigin.add(0, detailPageBeanPerson2);
                        }
                    }


                    return res;
                }
            });

        }

        res.map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {

            @Override
            public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> responseBody_followListResponseEntity) {
                // Normalising happens only when the header code and the body status are both 0. A
                // null list is then replaced with an empty one so the loop cannot fail on it.
                if (responseBody_followListResponseEntity.getHeader().resCode == 0) {
                    if (responseBody_followListResponseEntity.getBody() != null && responseBody_followListResponseEntity.getBody().status == 0) {

                        if (responseBody_followListResponseEntity.getBody().list == null) {
                            responseBody_followListResponseEntity.getBody().list = new ArrayList
                                    <>();
                        }
                        // Because this runs after the zip, the type 1 and type 2 person entries
                        // pass through processDetailBeanData as well.
                        processDetailBeanData(responseBody_followListResponseEntity.getBody()
                                .list);

                    }
                }
                return responseBody_followListResponseEntity;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported as failures with the exception message while the
                        // network is connected, and as a network error otherwise.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> entity) {
                        // Success needs a header code of 0 and an imageCount above 0. Example:
                        // code 0 with imageCount 0 calls onDataEmpty, even when person entries
                        // were added on page 1.
                        if (entity.getHeader().resCode == 0) {
                            if (entity.getBody() != null && entity.getBody().imageCount > 0) {
                                if (entity.getBody().list == null) {
                                    entity.getBody().list = new ArrayList<>();
                                }
                                listener.onDataSucess(entity.getBody().list);

                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            // A non-zero header code passes the header's resMsg to onDataFailed.
                            listener.onDataFailed(entity.getHeader().resMsg);
                        }
                    }
                });
    }


    //组图是单独请求的，所以这里需要将第一个默认分出一份虚拟数据
    public static void processDetailBeanData(List<DetailPageBean> list) {
        // Makes sure each bean has a non-null childs list whose first image matches the bean's own
        // url. When it does not, a ChildImage copied from the bean's fields, with imgId taken from
        // groupId, is inserted at index 0. Example: url A with childs [B, C] becomes [A, B, C],
        // while childs [A, B] is left as is.
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean bean = list.get(i);

            if (bean.childs == null) {
                bean.childs = new ArrayList<>();
            }
            // A bean with a null url never matches, because equals(null) is false, so it still
            // gets a copied first child.
            if (bean.childs.size() == 0 || bean.childs.get(0).url == null
                    || !bean.childs.get(0).url.equals(bean.url)) {//获取不到一个，然后造数据插入
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = bean.url;
                childImage.smallUrl = bean.smallUrl;
                childImage.clickurl = bean.clickurl;
                childImage.title = bean.title;
                childImage.content = bean.content;
                childImage.height = bean.height;
                childImage.width = bean.width;

                childImage.imgId = bean.groupId;
                bean.childs.add(0, childImage);
            }
        }
    }

    /**
     * Returns without any callback when the listener or context is null or ids is empty. The flag
     * is sent exactly as given.
     */
    public static void delteUnlickPicPerson(Context context, String flag, String ids, final
    onDataResponseListener<Object> listener) {
        if (listener == null || context == null || TextUtils.isEmpty(ids)) {
            return;
        }
        listener.onBegin();

        final RequestEntity<RequestBody_Unlike> requestEntity = new RequestEntity<>();
        RequestBody_Unlike requestBody = new RequestBody_Unlike();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.flag = flag;
        requestBody.ids = ids;
        requestEntity.setHeader(new RequestHeader<>(requestBody));
        requestEntity.setBody(requestBody);
        // The request runs on the IO scheduler, and results are delivered on the main thread.
        HttpRetrofitManager.getInstance().getRetrofitService().delUnlikes(
                "https://social.api.example/social/unlike", requestEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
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
            public void onNext(ResponseEntity<ResponseBody_Base> responseBody_baseResponseEntity) {
                // Success needs a header code of 0 and a body status of 0. Otherwise the failure
                // message is the body's err, null when there is no body, or the header's resMsg
                // when the header code is non-zero.
                if (responseBody_baseResponseEntity.getHeader().resCode == 0) {
                    if (responseBody_baseResponseEntity.getBody() != null && responseBody_baseResponseEntity.getBody().status == 0) {
                        listener.onDataSucess(responseBody_baseResponseEntity);

                    } else {
                        listener.onDataFailed(responseBody_baseResponseEntity.getBody() != null
                                ? responseBody_baseResponseEntity.getBody().err : null);
                    }
                } else {
                    listener.onDataFailed(responseBody_baseResponseEntity.getHeader().resMsg);
                }
            }
        });
    }


}
