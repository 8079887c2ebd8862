/*
 * Loads the rows shown by search: keyword search results, recommended tags, the current user's
 * followed users and followed tags, and the local search history. Each loader turns what it gets
 * into a flat list of ResultBean rows and reports to an onDataResponseListener: first onBegin,
 * then success, empty, failure or network error. getSearchResultList is the entry point that picks
 * a loader from the key and the selectPosition. The network loaders build a RequestEntity whose
 * header is made from the same body object, run the call on the io scheduler, and deliver on the
 * Android main thread. getHistoryData reads the local database instead of the network, and the two
 * static converters copy user fields to and from BasePersonBean.
 */
package com.gartelin.haokanugc.search;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.database.HistorySearchAccountModel;
import com.gartelin.foundation.database.HistorySearchTagModel;
import com.gartelin.foundation.database.MyDatabaseHelper;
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
import com.gartelin.haokanugc.httpbody.requestbody.RequestBody_searchTagList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchTagList;
import com.gartelin.haokanugc.search.searchtag.SearchTagBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchModelV2 {

    /**
     * Wire body of the comprehensive search request, also handed to RequestHeader so the header is
     * built from the same values. searchType carries the caller's selectPosition unchanged, and
     * userId and token come from the HkAccount singleton at the moment the request is built.
     */
    public static class RequestBody {

        public String userId;
        public String token;
        public int pageIndex;
        public int pageSize;
        public String sKey;
        public int searchType;
    }

    /**
     * One row shared by every list this class produces. Rows with type 1 fill the user fields and
     * rows with type 2 fill imageCount. targetId, targetName and targetUrl are filled for both
     * kinds, so list code can read them without checking type first.
     */
    public static class ResultBean {
        public int type; // 1 用户，2 标签

        // 通用
        public String targetId;
        public String targetName;

        // 用户
        public String targetUrl;
        public String vipLevel;
        public String vType;
        public String userSign;
        /**
         * In the followed-users list this holds the mapped isFollowed value as the text "1" or
         * "0".
         */
        public String isMutual;//是否是互关 1，互关   0，非互关


        // 标签
        public int imageCount;

        /**
         * 作品
         */
        public int mType;
        public List<String> worksUrls;

        /**
         * Filled only from stored account history records; none of the network loaders set it.
         */
        public String flag; // 特殊标记
    }

    /**
     * A status of 0 means the body succeeded. getSearchResultList checks this only after the
     * header resCode is 0.
     */
    public static class ResponseBody {
        public int status;
        public List<ResultBean> list;
    }

    /**
     * Builds the search request but does not subscribe, so the caller chooses the schedulers. The
     * page is sent as given. A pageSize of zero or less falls back to 30; getSearchResultList
     * always passes 0, so each of its pages asks for 30 rows.
     */
    public Observable<ResponseEntity<ResponseBody>> getSearchObservable(String searchKeyStr, int selectPosition, int page, int pageSize) {
        RequestEntity<RequestBody> requestEntity = new RequestEntity<>();
        RequestBody requestBody = new RequestBody();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.pageIndex = page;
        if (pageSize <= 0) {
            requestBody.pageSize = 30;
        } else {
            requestBody.pageSize = pageSize;
        }
        requestBody.sKey = searchKeyStr;
        requestBody.searchType = selectPosition;
        RequestHeader header = new RequestHeader<>(requestBody);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody);

        Observable<ResponseEntity<ResponseBody>> observable = HttpRetrofitManager.getInstance().getRetrofitService()
                .getSearchResult("https://social.api.example/social/search/comprehensiveSearch", requestEntity);
        return observable;
    }

    /**
     * The empty-key branch is checked before the listener and context null check, and each
     * delegate repeats that check itself. With an empty key, selectPosition 1 loads the followed
     * users and any other value loads recommended tags. On that path the page is passed through
     * and defaultTag is not used.
     */
    public void getSearchResultList(final Context context, String searchKeyStr, int selectPosition, int page, final boolean defaultTag, final onDataResponseListener<List<ResultBean>> listener) {
        if (TextUtils.isEmpty(searchKeyStr)) {
            if (selectPosition == 1) {
                getMyFollowerList(context, page, listener);
            } else {
                getRecommendTags(context, page, listener);
            }
            return;
        }
        if (listener == null || context == null) {
            return;
        }
        // onBegin fires before the request is subscribed, so the listener can show loading before
        // any result arrives.
        listener.onBegin();
        getSearchObservable(searchKeyStr, selectPosition, page, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseEntity<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure with a working connection is reported as a data failure carrying the
                // exception message; without a connection it becomes onNetError.
                if (HttpStatusManager.checkNetWorkConnect(context)) {
                    e.printStackTrace();
                    listener.onDataFailed(e.getMessage());
                } else {
                    listener.onNetError();
                }
            }

            @Override
            public void onNext(ResponseEntity<ResponseBody> responseEntity) {
                // The header resCode is checked first, then the body status, then whether the list
                // has rows. Only a non-empty list is passed on as the result.
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody().status == 0) {
                        if (responseEntity != null && responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                            List<ResultBean> resultBeanList = responseEntity.getBody().list;
                            listener.onDataSucess(resultBeanList);
                        } else {
                            // On page 1 with defaultTag set, an empty result becomes the single
                            // create-tag row from getDefaultTagBeanList, reported as success. On
                            // later pages the result is onDataEmpty, which ends paging in
                            // SearchTaskV2.
                            if (page == 1 && defaultTag) {
                                listener.onDataSucess(getDefaultTagBeanList(searchKeyStr));
                            } else {
                                listener.onDataEmpty();
                            }
                        }
                    } else {
                        // A non-zero body status is also replaced by the create-tag row on page 1
                        // with defaultTag. Otherwise the status number becomes the failure text,
                        // so status 3 is reported as "3".
                        if (page == 1 && defaultTag) {
                            listener.onDataSucess(getDefaultTagBeanList(searchKeyStr));
                        } else {
                            listener.onDataFailed("" + responseEntity.getBody().status);
                        }
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }
        });
    }

    /**
     * Returns a one-row list holding a type 2 row with an empty id and url, the key prefixed by
     * "#", and userSign set to the fixed create-tag caption. For example, the key "cat" gives
     * targetName "#cat".
     */
    public static ArrayList<ResultBean> getDefaultTagBeanList(final String searchKeyStr) {
        ArrayList<ResultBean> resultBeanList = new ArrayList<>();
        ResultBean resultBean = new ResultBean();
        resultBean.targetId = "";
        resultBean.targetName = "#" + searchKeyStr;
        resultBean.userSign = "创建标签";
        resultBean.targetUrl = "";
        resultBean.type = 2;
        resultBeanList.add(resultBean);
        return resultBeanList;
    }

    /**
     * Loads one page of 20 tags with an empty sTag. The body carries no user id or token. Only the
     * header resCode is checked here; the body status is not checked.
     */
    public static void getRecommendTags(final Context context, int page, final onDataResponseListener<List<ResultBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_searchTagList> requestEntity = new RequestEntity<>();
        RequestBody_searchTagList requestBody = new RequestBody_searchTagList();
        requestBody.pageIndex = page;
        requestBody.pageSize = 20;
        requestBody.sTag = "";
        RequestHeader header = new RequestHeader<>(requestBody);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody);
        Observable<ResponseEntity<ResponseBody_SearchTagList>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getSearchTagData("https://social.api.example/social/search/tags", requestEntity);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseBody_SearchTagList>>() {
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
                    public void onNext(ResponseEntity<ResponseBody_SearchTagList> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            // Each tag becomes a type 2 row with its id, url and image count. A
                            // list that is missing or empty is reported as onDataEmpty.
                            if (responseEntity != null && responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                                List<SearchTagBean> tagBeanList = responseEntity.getBody().list;

                                ArrayList<ResultBean> results = new ArrayList<>();
                                for (int i = 0; i < tagBeanList.size(); i++) {
                                    SearchTagBean searchTagBean = tagBeanList.get(i);
                                    ResultBean resultBean = new ResultBean();
                                    resultBean.targetId = searchTagBean.tagId;
                                    // Adds the "#" prefix only where it is missing, so "cat"
                                    // becomes "#cat" and "#cat" stays as it is. An empty name
                                    // becomes "#".
                                    if (!TextUtils.isEmpty(searchTagBean.tagName) && searchTagBean.tagName.startsWith("#")) {
                                        resultBean.targetName = searchTagBean.tagName;
                                    } else {
                                        resultBean.targetName = "#" + searchTagBean.tagName;
                                    }
                                    resultBean.targetUrl = searchTagBean.tagUrl;
                                    resultBean.imageCount = searchTagBean.imgCount;
                                    resultBean.type = 2;
                                    results.add(resultBean);
                                }
                                listener.onDataSucess(results);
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
     * Loads one page of 30 users followed by the current account, which is sent as both the
     * requester and the author. A map step rewrites each entry before the result is switched to
     * the main thread.
     */
    public static void getMyFollowerList(final Context context, int page, final onDataResponseListener<List<ResultBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_MyFans> requestEntity = new RequestEntity<>();
        RequestBody_MyFans requestBody = new RequestBody_MyFans();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.author = HkAccount.getInstance().mUID;
        requestBody.pageIndex = page;
        requestBody.pageSize = 30;
        RequestHeader header = new RequestHeader<>(requestBody);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody);
        Observable<ResponseEntity<ResponseBody_MyFans>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getMyFans("https://social.api.example/social/followUserList", requestEntity);
        // Runs before observeOn, so the follow flags are normalised off the main thread. It
        // follows the same resCode, status and list checks as onNext and returns the entity
        // unchanged apart from isFollowed.
        observable.map(new Func1<ResponseEntity<ResponseBody_MyFans>, ResponseEntity<ResponseBody_MyFans>>() {
            @Override
            public ResponseEntity<ResponseBody_MyFans> call(ResponseEntity<ResponseBody_MyFans> myFansResponseEntity) {
                if (myFansResponseEntity.getHeader().resCode == 0) {
                    if (myFansResponseEntity.getBody().status == 0) {
                        if (myFansResponseEntity != null && myFansResponseEntity.getBody() != null && myFansResponseEntity.getBody().list != null) {
                            if (myFansResponseEntity.getBody().list.size() > 0) {
                                int length = myFansResponseEntity.getBody().list.size();
                                for (int i = 0; i < length; i++) {
                                    ResponseBody_MyFans.Fans users = myFansResponseEntity.getBody().list.get(i);
                                    // Overwrites isFollowed from isMutual: any positive isMutual
                                    // gives 1 and anything else gives 0. For example, isMutual 2
                                    // becomes isFollowed 1.
                                    if (users.isMutual > 0) {
                                        users.isFollowed = 1;
                                    } else {
                                        users.isFollowed = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                return myFansResponseEntity;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(ResponseEntity<ResponseBody_MyFans> responseEntity) {
                        if (responseEntity.getHeader().resCode == 0) {
                            if (responseEntity.getBody().status == 0) {
                                if (responseEntity != null && responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity.getBody().list.size() > 0) {
                                    // Each followed user becomes a type 1 row. The VIP,
                                    // verification and signature fields are copied straight
                                    // across.
                                    List<ResponseBody_MyFans.Fans> list = responseEntity.getBody().list;
                                    ArrayList<ResultBean> resultBeanList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        ResponseBody_MyFans.Fans fansBean = list.get(i);
                                        ResultBean resultBean = new ResultBean();
                                        resultBean.targetId = fansBean.userId;
                                        resultBean.targetName = fansBean.userName;
                                        resultBean.targetUrl = fansBean.userUrl;
                                        resultBean.vipLevel = fansBean.vipLevel;
                                        resultBean.vType = fansBean.vType;
                                        resultBean.type = 1;
                                        resultBean.userSign = fansBean.userSign;
                                        // Turns the normalised isFollowed int into the text "1" or
                                        // "0", so a row shows as mutual when the followed user
                                        // follows back.
                                        resultBean.isMutual = fansBean.isFollowed + "";
                                        resultBeanList.add(resultBean);
                                    }
                                    listener.onDataSucess(resultBeanList);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                // A non-zero body status reports the body's err text rather than
                                // the status number, unlike getSearchResultList.
                                listener.onDataFailed(responseEntity.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });


    }

    /**
     * Loads one page of 30 tags followed by the current account, with the same header, status and
     * list checks as getMyFollowerList. Tag names are used as given: no "#" prefix is added,
     * unlike getRecommendTags.
     */
    public static void getMyFollowTagList(final Context context, int page, final onDataResponseListener<List<ResultBean>> listener) {
        if (listener == null || context == null) {
            return;
        }
        listener.onBegin();
        RequestEntity<RequestBody_GetFollowTagsList> requestEntity = new RequestEntity<>();
        RequestBody_GetFollowTagsList requestBody = new RequestBody_GetFollowTagsList();
        requestBody.userId = HkAccount.getInstance().mUID;
        requestBody.token = HkAccount.getInstance().mToken;
        requestBody.authorId = HkAccount.getInstance().mUID;
        requestBody.pageIndex = page;
        requestBody.pageSize = 30;
        RequestHeader header = new RequestHeader<>(requestBody);
        requestEntity.setHeader(header);
        requestEntity.setBody(requestBody);
        Observable<ResponseEntity<ResponseBody_MyTagFans>> observable = HttpRetrofitManager.getInstance().getRetrofitService().getMyFanTags("https://social.api.example/social/tags/getFollowList", requestEntity);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(ResponseEntity<ResponseBody_MyTagFans> newUserResponseEntity) {
                        if (newUserResponseEntity.getHeader().resCode == 0) {
                            if (newUserResponseEntity.getBody().status == 0) {
                                if (newUserResponseEntity != null && newUserResponseEntity.getBody() != null && newUserResponseEntity.getBody().tagFollowList != null && newUserResponseEntity.getBody().tagFollowList.size() > 0) {
                                    List<ResponseBody_MyTagFans.Tags> list = newUserResponseEntity.getBody().tagFollowList;
                                    ArrayList<ResultBean> resultBeanList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        ResponseBody_MyTagFans.Tags tagBean = list.get(i);
                                        ResultBean resultBean = new ResultBean();
                                        resultBean.targetId = tagBean.tagId;
                                        resultBean.targetName = tagBean.tagName;
                                        resultBean.targetUrl = tagBean.tagUrl;
                                        resultBean.imageCount = tagBean.imgCount;
                                        resultBean.type = 2;
                                        resultBeanList.add(resultBean);
                                    }
                                    listener.onDataSucess(resultBeanList);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(newUserResponseEntity.getBody().err);
                            }
                        } else {
                            listener.onDataFailed(newUserResponseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Reads history from the local database inside Observable.create on the io scheduler. Unlike
     * the network loaders, it does not check context for null. At most 15 accounts and 15 tags are
     * read, each set ordered by updateTime with the newest first. Accounts are added before tags,
     * so the list holds up to 30 rows with users ahead of tags.
     */
    public void getHistoryData(final Context context, final onDataResponseListener<List<ResultBean>> listener) {
        if (listener == null) {
            return;
        }
        listener.onBegin();
        Observable.create(new Observable.OnSubscribe<List<ResultBean>>() {
            @Override
            public void call(Subscriber<? super List<ResultBean>> subscriber) {

                List<ResultBean> totalList = new ArrayList<>();

                try {
                    List<HistorySearchAccountModel> datas = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class)
                            .queryBuilder().orderBy("updateTime", false).limit(15L).query();

                    if (datas != null && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {

                            HistorySearchAccountModel data = datas.get(i);
                            ResultBean resultBean = new ResultBean();
                            resultBean.type = 1;
                            resultBean.targetId = data.userId;
                            resultBean.targetName = data.userName;
                            resultBean.targetUrl = data.userUrl;
                            resultBean.userSign = data.userSign;
                            resultBean.vType = data.vType;
                            // Concatenating with "" turns the stored vipLevel into the String that
                            // ResultBean holds.
                            resultBean.vipLevel = data.vipLevel + "";
                            resultBean.flag = data.flag;
                            totalList.add(resultBean);
                        }

                    }
                } catch (Exception e) {
                    // A failed account-history read is logged and skipped, so tag history still
                    // reaches the listener.
                    e.printStackTrace();
                }

                // A failed tag read is ignored without logging, so the list may hold only account
                // rows.
                try {
                    List<HistorySearchTagModel> datas2 = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class)
                            .queryBuilder().orderBy("updateTime", false).limit(15L).query();
                    if (datas2 != null && datas2.size() > 0) {
                        for (int i = 0; i < datas2.size(); i++) {

                            HistorySearchTagModel data = datas2.get(i);
                            ResultBean resultBean = new ResultBean();
                            resultBean.type = 2;
                            resultBean.targetId = data.tagId;
                            resultBean.targetName = data.tagName;
                            resultBean.targetUrl = data.tagUrl;
                            resultBean.imageCount = data.imgCount;

                            totalList.add(resultBean);
                        }
                    }
                } catch (Exception e) {
                    // 标签历史读取失败时忽略
                }

                // A list is emitted even when both reads failed. The subscriber then sees an empty
                // list and calls onDataEmpty rather than onError.
                subscriber.onNext(totalList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(List<ResultBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            listener.onDataSucess(datas);
                        } else {
                            listener.onDataEmpty();
                        }
                    }
                });
    }

    /**
     * Copies the six user fields from a row into a BasePersonBean. type, isMutual, flag and
     * imageCount have no counterpart and are not carried over.
     */
    public static void resultToPersonBean(ResultBean resultBean, BasePersonBean personBean) {
        personBean.userId = resultBean.targetId;
        personBean.userName = resultBean.targetName;
        personBean.userUrl = resultBean.targetUrl;
        personBean.vipLevel = resultBean.vipLevel;
        personBean.vType = resultBean.vType;
        personBean.userSign = resultBean.userSign;
    }

    /**
     * Mirror of resultToPersonBean, copying the same six fields back into a ResultBean. Fields it
     * does not touch keep their old values.
     */
    public static void PersonToResultBean(BasePersonBean personBean, ResultBean resultBean) {
        resultBean.targetId = personBean.userId;
        resultBean.targetName = personBean.userName;
        resultBean.targetUrl = personBean.userUrl;
        resultBean.vipLevel = personBean.vipLevel;
        resultBean.vType = personBean.vType;
        resultBean.userSign = personBean.userSign;
    }
}
