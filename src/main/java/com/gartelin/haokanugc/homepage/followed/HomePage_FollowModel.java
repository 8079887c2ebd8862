/*
 * Static helpers that fetch the followed-image feed, three lists of suggested users and a set of
 * suggested tags, and send "unlike" requests to the social service. Each method builds a request
 * body from the current HkAccount uid and token, wraps it as both header and body of a
 * RequestEntity, and subscribes to the Retrofit observable on the IO scheduler with results
 * observed on the Android main thread. Outcomes reach the caller only through an
 * onDataResponseListener: onBegin where called, then one of onDataSucess, onDataEmpty,
 * onDataFailed or onNetError. Person and tag results are wrapped into a new DetailPageBean whose
 * type field (1, 2, 7 or 8) tags which kind of card it holds.
 */
package com.gartelin.haokanugc.homepage.followed;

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
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own; every call reads the account singleton at call time, so a login
 * change affects the next request, not one already sent.
 */
public class HomePage_FollowModel {


    //关注的图片详情
    public static void getFollwList(Context context, final HomePage_Follow bean, int pageIndex, final onDataResponseListener<List<DetailPageBean>> listener) {

        // Without a listener or context there is nowhere to report to and no way to check
        // connectivity on error, so the request is not sent and onBegin is not called.
        if (listener == null || context == null) {
            return;
        }

        // onBegin fires synchronously on the caller's thread, before the request is even built.
        listener.onBegin();
        RequestEntity<RequestBody_FollowList> requestEntity = new RequestEntity<>();
        final RequestBody_FollowList requestBody = new RequestBody_FollowList();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.pageIndex = pageIndex;
        // Fixed page size of 20; the caller only chooses pageIndex.
        requestBody.pageSize = 20;
        // The screen size is sent with the request.
        requestBody.width = App.sScreenW;
        requestBody.high = App.sScreenH;
        requestEntity.setHeader(new RequestHeader<RequestBody_FollowList>(requestBody));
        requestEntity.setBody(requestBody);
        Observable<ResponseEntity<ResponseBody_FollowList>> getFollowList = HttpRetrofitManager.getInstance().getRetrofitService().
                getFollowList("https://social.example/social/momentList/cutFollowAndSuper", requestEntity);

        // The map step runs before observeOn, so the list normalisation is done before the
        // main-thread subscriber sees the entity.
        getFollowList.map(new Func1<ResponseEntity<ResponseBody_FollowList>, ResponseEntity<ResponseBody_FollowList>>() {
            @Override
            public ResponseEntity<ResponseBody_FollowList> call(ResponseEntity<ResponseBody_FollowList> responseEntity) {

                // Only responses with resCode 0 and body status 0 get their list replaced when
                // null and expanded by processDetailBeanData; others pass through unchanged for
                // onNext to classify.
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                        if (responseEntity.getBody().list == null) {
                            responseEntity.getBody().list = new ArrayList<>();
                        }
                        processDetailBeanData(responseEntity.getBody().list);
                    }
                }
                return responseEntity;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_FollowList>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is reported as onDataFailed with the exception message
                        // while the device has a connection, and as onNetError otherwise.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_FollowList> responseEntity) {

                        if (responseEntity.getHeader().resCode == 0) {
                            // Success here is decided by imageCount, not by the list: a body with
                            // imageCount 0 goes to onDataEmpty even if its list has entries, and
                            // imageCount 3 with a null list delivers an empty list.
                            if (responseEntity.getBody() != null && responseEntity.getBody().imageCount > 0) {
                                if (responseEntity.getBody().list == null) {
                                    responseEntity.getBody().list = new ArrayList<>();
                                }
                                listener.onDataSucess(responseEntity.getBody().list);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            // A non-zero resCode hands the server's resMsg to the listener as the
                            // failure text.
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });


    }


    //type=2
    public static void getTopPreson(Context context,final onDataResponseListener<DetailPageBean> listener) {

        // No null check on context or listener and no onBegin call here, unlike the follow-list
        // request.
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        // Always asks for the first page of 10 users.
        requestBody.pageSize = 10;
        requestBody.pageIndex = 1;
        requestEntity.setHeader(new RequestHeader<RequestBody_RecommendPerson>(requestBody));
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody_RecommPerson>> newTopPresonData = HttpRetrofitManager.getInstance().getRetrofitService()
                .getNewPicFollowedData("https://social.example/social/releas/folUser", requestEntity);

        newTopPresonData.subscribeOn(Schedulers.io())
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
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {

                        // Non-zero resCode fails with resMsg; resCode 0 with a null, missing or
                        // empty list is reported as empty rather than failed.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {

                                DetailPageBean detailPageBean = new DetailPageBean();
                                // The resulting bean carries no images, only personBeans; type 2
                                // marks it as this kind of person card.
                                detailPageBean.type = 2;
                                detailPageBean.personBeans = responseEntity.getBody().list;
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });

    }


    //type1  推荐用户
    public static void getItem2Preson(Context context, final onDataResponseListener<DetailPageBean> listener) {

        // Same request shape as the type 2 call (first page, 10 users) but sent to a different
        // endpoint and tagged type 1.
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.pageSize = 10;
        requestBody.pageIndex = 1;
        requestEntity.setHeader(new RequestHeader<RequestBody_RecommendPerson>(requestBody));
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody_RecommPerson>> recommPersonData = HttpRetrofitManager.getInstance().getRetrofitService()
                .getRecommPersonData("https://social.example/social/recomm/person", requestEntity);

        // Any error from the request is replaced by a new ResponseEntity, so failures arrive at
        // onNext instead of onError.
        recommPersonData = recommPersonData.onErrorReturn(new Func1<Throwable, ResponseEntity<ResponseBody_RecommPerson>>() {
            @Override
            public ResponseEntity<ResponseBody_RecommPerson> call(Throwable throwable) {
                return new ResponseEntity<ResponseBody_RecommPerson>();
            }
        });


        recommPersonData.subscribeOn(Schedulers.io())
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
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {

                        // A missing header is treated like resCode 0, which keeps onNext from
                        // dereferencing a null header; an entity with neither header nor list,
                        // such as one produced by the error replacement when its fields are unset,
                        // ends in onDataEmpty.
                        if (responseEntity.getHeader() == null || responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {

                                DetailPageBean detailPageBean = new DetailPageBean();
                                // Wrapped as type 1 with the returned users in personBeans.
                                detailPageBean.type = 1;
                                detailPageBean.personBeans = responseEntity.getBody().list;
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });

    }

    //type7  新用户推荐
    public static void getItem4Preson(Context context, final onDataResponseListener<DetailPageBean> listener) {

        // Identical to the type 1 request except for the endpoint and the type 7 tag on the
        // result.
        RequestEntity<RequestBody_RecommendPerson> requestEntity = new RequestEntity<>();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.pageSize = 10;
        requestBody.pageIndex = 1;
        requestEntity.setHeader(new RequestHeader<RequestBody_RecommendPerson>(requestBody));
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody_RecommPerson>> recommPersonData = HttpRetrofitManager.getInstance().getRetrofitService()
                .getRecommPersonData("https://social.example/social/recomm/newPerson", requestEntity);

        // As in the type 1 request, errors become an empty entity and flow to onNext.
        recommPersonData = recommPersonData.onErrorReturn(new Func1<Throwable, ResponseEntity<ResponseBody_RecommPerson>>() {
            @Override
            public ResponseEntity<ResponseBody_RecommPerson> call(Throwable throwable) {
                return new ResponseEntity<ResponseBody_RecommPerson>();
            }
        });


        recommPersonData.subscribeOn(Schedulers.io())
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
                    public void onNext(ResponseEntity<ResponseBody_RecommPerson> responseEntity) {

                        // Same null-header rule as the type 1 handler, so a replaced error reaches
                        // onDataEmpty instead of onDataFailed when its header and list are unset.
                        if (responseEntity.getHeader() == null || responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {

                                DetailPageBean detailPageBean = new DetailPageBean();
                                detailPageBean.type = 7;
                                detailPageBean.personBeans = responseEntity.getBody().list;
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });

    }



    /**
     * Makes each bean's own image the first entry of its childs list so callers can treat childs
     * as the full image set. Mutates the given beans in place and expects a non-null list, whose
     * beans are not null.
     */
    public static void processDetailBeanData(List<DetailPageBean> list) {
        DetailPageBean detailPageBean;
        // 添加子图片
        for (int i = 0; i < list.size(); i++) {
            detailPageBean = list.get(i);
            // A null childs list becomes empty so the size and first-element checks below cannot
            // throw.
            if (detailPageBean.childs == null) {
                detailPageBean.childs = new ArrayList<>();
            }

            // The main image is prepended only if childs is empty, its first url is null, or that
            // url differs from the bean's url. Example: url "a" with childs [b] becomes [a, b];
            // running again sees "a" first and adds nothing, so repeated calls do not duplicate
            // it.
            if (detailPageBean.childs.size() == 0 || detailPageBean.childs.get(0).url == null || !detailPageBean.childs.get(0).url.equals(detailPageBean.url)) {
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = detailPageBean.url;
                childImage.smallUrl = detailPageBean.smallUrl;
                childImage.clickurl = detailPageBean.clickurl;
                childImage.title = detailPageBean.title;
                childImage.content = detailPageBean.content;
                childImage.height = detailPageBean.height;
                childImage.width = detailPageBean.width;
                // The child's imgId comes from the bean's groupId.
                childImage.imgId = detailPageBean.groupId;
                // Inserted at index 0 so the bean's own image comes before any existing children.
                detailPageBean.childs.add(0, childImage);
            }
        }
    }



    /**
     * Fire-and-forget unlike of users: flag "2" and no listener, so the outcome is not reported to
     * the caller.
     */
    public static void unLikePerson(Context context, final String ids) {
        // Only exceptions thrown while building and subscribing are caught here; errors from the
        // request itself arrive later in the subscriber.
        try {
            delteUnlickPicPerson(context, "2", ids, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an unlike request whose flag is the given ifnoType and whose ids is the given id
     * string; the listener is optional and every callback is guarded against null.
     */
    public static void delteUnlickPicPerson(Context context, final String ifnoType, String id, final onDataResponseListener<Object> listener) {

        // A null context or empty id returns before onBegin, so a listener gets no callback at all
        // in that case.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

        if (listener != null) {
            listener.onBegin();
        }

        RequestEntity<RequestBody_Unlike> requestEntity = new RequestEntity<>();
        RequestBody_Unlike requestBody = new RequestBody_Unlike();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;

        // The flag and ids values are passed through as given, without any check.
        requestBody.flag = ifnoType;
        requestBody.ids = id;
        requestEntity.setHeader(new RequestHeader<RequestBody_Unlike>(requestBody));
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody_Base>> delUnlikesDatas = HttpRetrofitManager.getInstance().getRetrofitService()
                .delUnlikes("https://social.example/social/unlike", requestEntity);

        delUnlikesDatas.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_Base>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no listener an error is only printed while online and dropped while
                        // offline.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onDataFailed(e.getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.onNetError();
                            }
                        }

                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseBody_Base> responseEntity) {
                        // Success needs both resCode 0 in the header and status 0 in the body; on
                        // success the listener gets the whole response entity, not just its body.
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody() != null && responseEntity.getBody().status == 0) {
                                if (listener != null) {
                                    listener.onDataSucess(responseEntity);
                                }
                            } else {
                                if (listener != null) {
                                    // Status other than 0 reports the body's err text, or null
                                    // when there is no body.
                                    listener.onDataFailed(responseEntity.getBody() != null ? responseEntity.getBody().err : null);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onDataFailed(responseEntity.getHeader().resMsg);
                            }
                        }
                    }
                });
    }


    /**
     * 推荐标签
     */
    public static class Item6RecommTagModel {
        /**
         * Fetches suggested tags and wraps them as a type 8 bean. No null check on listener and no
         * onBegin call.
         */
        public static void getItem6Tags(Context context, String type, final onDataResponseListener<DetailPageBean> listener) {
            RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
            RequestBody requestBody = new RequestBody();
            requestBody.userId = HkAccount.getInstance().mUID;
            requestBody.token = HkAccount.getInstance().mToken;
            // A null or empty type falls back to "single".
            requestBody.type = TextUtils.isEmpty(type) ? "single" : type;
            // Width is fixed at 540 rather than taken from the screen size.
            requestBody.width = 540;
            requestEntity.setHeader(new RequestHeader<RequestBody>(requestBody));
            requestEntity.setBody(requestBody);

            Observable<ResponseEntity<ResponseBody>> recommTagModel = HttpRetrofitManager.getInstance().getRetrofitService()
                    .getItem6RecommTags("https://social.example/social/recomm/tags", requestEntity);
            recommTagModel.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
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
                        public void onNext(ResponseEntity<ResponseBody> responseEntity) {

                            // Non-zero resCode fails with resMsg; an empty or missing tag list is
                            // reported through onDataEmpty.
                            if (responseEntity.getHeader().resCode == 0) {
                                if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {

                                    DetailPageBean detailPageBean = new DetailPageBean();
                                    // Tags go into type8List, not personBeans, and the bean is
                                    // marked type 8.
                                    detailPageBean.type = 8;
                                    detailPageBean.type8List = responseEntity.getBody().list;
                                    listener.onDataSucess(detailPageBean);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(responseEntity.getHeader().resMsg);
                            }
                        }
                    });

        }

        /**
         * Request payload for the tag call; the same object is also passed to RequestHeader.
         */
        public static class RequestBody {
            public String userId;
            public String token;
            public String type;
            public int width;

        }


        /**
         * Response body of the tag call; onNext reads list, and status is not checked.
         */
        public static class ResponseBody {
            public int status;
            public List<ResultBean> list;

        }


        /**
         * One suggested tag with its name, image url, a count and a list of groups under it.
         */
        public static class ResultBean {
            public String tagId;
            public String tagName;
            public String tagUrl;
            public int count;
            public List<ResultChildBean> groupList;
        }

        /**
         * One group entry under a tag, given by its groupId and image url.
         */
        public static class ResultChildBean {
            public String groupId;
            public String url;

        }


    }


}
