/*
 * Supplies a search screen with its data: local search history, live searches over people and
 * tags, recommended tags, the signed-in user's followed tags and the user's follow list, all
 * reshaped into SearchResultBean rows. Rows built here use type 1 for accounts and type 2 for
 * tags. Results reach callers through an onDataResponseListener's begin, success, empty, failure
 * and network-error callbacks. History is read from the database on an io thread with RxJava and
 * delivered on the Android main thread, and network calls go through the inherited doHttp_v1 with
 * the same thread pair. getSearchResultList is the hub: an empty key reroutes to the follow list
 * or recommended tags, and a non-empty key hits the comprehensive search endpoint.
 */
package com.cyberia.gartelin.haokanugc.search;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.bean.SearchTagBean;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_GetFollowTagsList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Search;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MyTagFans;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Search;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.RetrofitHelper;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.LanguageUtil;
import io.reactivex.Observable;
import io.reactivex.Observer;
import unnamed.UserManager;

public class SearchModelV2 extends BaseApi {

    /**
     * Static, so one list is shared by every SearchModelV2 instance for the life of the process.
     */
    public static ArrayList<SearchResultBean> sRecommendTagList;

    /**
     * getSearchResultList reads the inherited mContext; if it is null, a keyed search returns
     * without calling the listener at all.
     */
    public SearchModelV2(Context context){
        super(context);
    }

    /**
     * Copies the six identity and profile fields from a search row onto a person bean; type,
     * imageCount and flag are not carried over.
     */
    public static void resultToPersonBean(SearchResultBean searchResultBean, BasePersonBean userBean){
        userBean.userId = searchResultBean.targetId;
        userBean.userName = searchResultBean.targetName;
        userBean.userUrl = searchResultBean.targetUrl;
        userBean.vipLevel = searchResultBean.vipLevel;
        userBean.vType = searchResultBean.vType;
        userBean.userSign = searchResultBean.userSign;
    }

    /**
     * Inverse of resultToPersonBean over the same six fields; the target row's type, imageCount
     * and flag are left as they were.
     */
    public static void PersonToResultBean(BasePersonBean userBean, SearchResultBean searchResultBean){
        searchResultBean.targetId = userBean.userId;
        searchResultBean.targetName = userBean.userName;
        searchResultBean.targetUrl = userBean.userUrl;
        searchResultBean.vipLevel = userBean.vipLevel;
        searchResultBean.vType = userBean.vType;
        searchResultBean.userSign = userBean.userSign;
    }

    /**
     * Builds the one-row fallback offered when a search finds nothing and tag creation is allowed:
     * a tag row (type 2) with empty id and URL, named by the key with a leading '#', e.g. key
     * "sunset" gives "#sunset", and a localized create-tag hint in userSign.
     */
    public static ArrayList<SearchResultBean> getDefaultTagBeanList(Context mContext, String sKey) {
        ArrayList<SearchResultBean> list = new ArrayList<SearchResultBean>();
        SearchResultBean bean = new SearchResultBean();
        bean.targetId = "";
        bean.targetName = "#" + sKey;
        bean.userSign = LanguageUtil.getString("createTag", com.cyberia.gartelin.R.string.createTag);
        bean.targetUrl = "";
        bean.type = 2;
        list.add(bean);
        return list;
    }
    
    /**
     * Loads local search history on an io thread and delivers it on the main thread; a null
     * listener returns before any query runs.
     */
    public void getHistoryData(final Context context, final onDataResponseListener<List<SearchResultBean>> responseListener){
        if(responseListener == null)
            return;
        // onBegin fires synchronously on the caller's thread, before the io work is scheduled.
        responseListener.onBegin();
        Observable.<List<SearchResultBean>>create(e -> {
                List<SearchResultBean> list = new ArrayList<>();

                try {
                    // The ORMLite orderBy call passes ascending false, so the 15 most recently
                    // updated accounts come first.
                    List<HistorySearchAccountModel> accountModels = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchAccountModel.class).queryBuilder().orderBy("updateTime", false).limit(15L).query();
                    if (accountModels != null && accountModels.size() > 0) {
                        for (int i = 0; i < accountModels.size(); i++) {
                            HistorySearchAccountModel model = accountModels.get(i);
                            SearchResultBean bean = new SearchResultBean();
                            bean.type = 1;
                            bean.targetId = model.userId;
                            bean.targetName = model.userName;
                            bean.targetUrl = model.userUrl;
                            bean.userSign = model.userSign;
                            bean.vType = model.vType;
                            // vipLevel is numeric in the database and becomes text on the bean,
                            // e.g. 3 becomes "3".
                            bean.vipLevel = model.vipLevel + "";
                            bean.flag = model.flag;
                            list.add(bean);
                        }
                    }
                }catch (Exception err){
                    // A failed account query is logged and skipped, so the tag history still
                    // reaches the listener.
                    err.printStackTrace();
                }

                try {
                    // Tags are appended after all accounts, so the combined list holds accounts
                    // first, then up to 15 tags newest first, at most 30 rows; a failure here
                    // keeps any accounts already collected.
                    List<HistorySearchTagModel> tagModels = MyDatabaseHelper.getInstance(context).getDaoQuickly(HistorySearchTagModel.class).queryBuilder().orderBy("updateTime", false).limit(15L).query();
                    if (tagModels != null && tagModels.size() > 0) {
                        for (int i = 0; i < tagModels.size(); i++) {
                            HistorySearchTagModel model = tagModels.get(i);
                            SearchResultBean bean = new SearchResultBean();
                            // Tag rows carry imageCount but no userSign, vType, vipLevel or flag,
                            // which stay at the bean's defaults.
                            bean.type = 2;
                            bean.targetId = model.tagId;
                            bean.targetName = model.tagName;
                            bean.targetUrl = model.tagUrl;
                            bean.imageCount = model.imgCount;
                            list.add(bean);
                        }
                    }
                }catch (Exception err){

                }

                // Emitted even when both queries failed; the empty list then becomes onDataEmpty
                // instead of an error.
                e.onNext(list);
                e.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<SearchResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<SearchResultBean> beanHistoryKeySearches) {
                        // An empty history is reported through onDataEmpty, never as a success
                        // with an empty list.
                        if(beanHistoryKeySearches != null && beanHistoryKeySearches.size() > 0)
                            responseListener.onDataSucess(beanHistoryKeySearches);
                        else
                            responseListener.onDataEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only reached if something outside the two guarded queries throws; the
                        // throwable's message, which may be null, goes to onDataFailed.
                        e.printStackTrace();
                        responseListener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the comprehensive-search request for the signed-in user, with the same body object
     * wrapped in the header and set as the body.
     */
    public Observable<ResponseEntity<ResponseBody_Search>> getSearchObservable(String key, int searchType, int pageIndex, int pageSize){

        RequestEntity<RequestBody_Search> entity = new RequestEntity<>();
        RequestBody_Search body = new RequestBody_Search();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.pageIndex = pageIndex;
        // A non-positive pageSize falls back to 20; getSearchResultList passes 0, so its searches
        // always ask for 20 rows.
        if(pageSize <= 0)
            body.pageSize = 20;
        else
            body.pageSize = pageSize;
        body.sKey = key;
        body.searchType = searchType;
        RequestHeader<RequestBody_Search> header = new RequestHeader<>(body);
        entity.setHeader(header);
        entity.setBody(body);

        return RetrofitHelper.getInstance(3)
                .getServer().getSearchResult(UrlsUtil.URL_HOST + "/social/search/comprehensiveSearch", entity);
    }

    public void getSearchResultList(final String key, final int searchType, final int pageIndex, final boolean isEnableCreateTag, final onDataResponseListener<List<SearchResultBean>> responseListener){
        // An empty or null key skips the search endpoint: searchType 1 lists the user's follows
        // with pageIndex as the paging index, and any other type shows recommended tags on page 1
        // only, later pages being reported empty at once.
        if(TextUtils.isEmpty(key)){
            if(searchType == 1){
                getMyFollowerList(mContext, pageIndex, responseListener);
            }else{
                if(pageIndex == 1)
                    getRecommendTags(mContext, pageIndex, responseListener);
                else
                    responseListener.onDataEmpty();
            }
            return;
        }

        // A null listener or context ends a keyed search silently, before onBegin is called.
        if(responseListener == null || mContext == null)
            return;

        responseListener.onBegin();

        // The dispatcher ignores the service it is given and builds the request through
        // getSearchObservable instead.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return getSearchObservable(key, searchType, pageIndex, 0);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Search>() {
            @Override
            public void onError(Throwable throwable) {
                responseListener.onDataFailed(throwable.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_Search> dealResponse(ResponseEntity<ResponseBody_Search> resp) {
                return resp;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNetError() {
                responseListener.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                responseListener.onDataFailed(errMsg);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_Search> res) {
                // Decision order: a non-zero header resCode fails with resMsg; otherwise a missing
                // body or status 0 means success, where an empty list on page 1 with
                // isEnableCreateTag yields the create-tag row and any other empty result is
                // onDataEmpty. Example: key "cat", page 1, creation enabled and an empty list give
                // one row "#cat"; the same on page 2 gives onDataEmpty.
                if(res.getHeader().resCode == 0){

                    if(res.getBody() == null || res.getBody().status == 0){
                        if(res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0){
                            responseListener.onDataSucess(res.getBody().list);
                        }else{
                            if(pageIndex == 1 && isEnableCreateTag){
                                responseListener.onDataSucess(getDefaultTagBeanList(mContext, key));
                            }else
                                responseListener.onDataEmpty();
                        }
                    }else{
                        // Any other non-zero status also falls back to the create-tag row on page
                        // 1 when creation is enabled; otherwise the numeric status itself, as
                        // text, is the failure message.
                        if(res.getBody().status == 900009) {
                            tokenError(res.getBody().err);
                        }else{
                            if(pageIndex == 1 && isEnableCreateTag){
                                responseListener.onDataSucess(getDefaultTagBeanList(mContext, key));
                            }else
                                responseListener.onDataFailed(res.getBody().status + "");
                        }
                    }
                }else
                    responseListener.onDataFailed(res.getHeader().resMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Static, so callers need no instance; each callback from getHistoryTagList is forwarded to
     * the caller's listener, with success data mapped to tag rows of type 2.
     */
    public static void getRecommendTags(final Context context, int pageIndex, final onDataResponseListener<List<SearchResultBean>> responseListener){
        if(responseListener == null || context == null)
            return;

        // 从图片上传记录里获取
        UploadImgModel uploadModel = new UploadImgModel(context);
        uploadModel.getHistoryTagList(new onDataResponseListener<List<SearchTagBean>>() {
            @Override
            public void onBegin() {
                responseListener.onBegin();
            }

            @Override
            public void onDataEmpty() {
                responseListener.onDataEmpty();
            }

            @Override
            public void onDataFailed(String err) {
                responseListener.onDataFailed(err);
            }

            @Override
            public void onNetError() {
                responseListener.onNetError();
            }

            @Override
            public void onDataSucess(List<SearchTagBean> data) {
                // A null or empty tag history is reported through onDataEmpty rather than as an
                // empty success.
                if(data != null && data.size() > 0){
                    List<SearchResultBean> list = new ArrayList<>();
                    SearchTagBean searchTagBean;
                    SearchResultBean searchResultBean;
                    for(int i=0; i<data.size(); i++){
                        searchTagBean = data.get(i);
                        searchResultBean = new SearchResultBean();
                        searchResultBean.targetId = searchTagBean.tagId;
                        // Names are normalized to start with '#': "travel" becomes "#travel" while
                        // "#travel" is kept as is, and an empty name becomes just "#".
                        if(!TextUtils.isEmpty(searchTagBean.tagName) && searchTagBean.tagName.startsWith("#"))
                            searchResultBean.targetName = searchTagBean.tagName;
                        else
                            searchResultBean.targetName = "#" + searchTagBean.tagName;
                        searchResultBean.targetUrl = searchTagBean.tagUrl;
                        searchResultBean.imageCount = searchTagBean.imgCount;
                        searchResultBean.type = 2;
                        list.add(searchResultBean);
                    }
                    responseListener.onDataSucess(list);
                }else{
                    responseListener.onDataEmpty();
                }
            }
        });
    }

    /**
     * 我的标签收藏
     */
    public void getMyFollowTagList(final Context context, final int page, final onDataResponseListener<List<SearchResultBean>> responseListener){
        // Lists tags the signed-in user follows, 20 per page, with authorId set to the user's own
        // id; unlike getRecommendTags, tag names are passed through without adding a '#'.
        if(responseListener == null || context == null)
            return;

        responseListener.onBegin();

        RequestEntity<RequestBody_GetFollowTagsList> entity = new RequestEntity<>();
        RequestBody_GetFollowTagsList body = new RequestBody_GetFollowTagsList();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.authorId = UserManager.getInstance().userId;
        body.pageIndex = page;
        body.pageSize = 20;
        entity.setHeader(new RequestHeader(body));
        entity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getMyFanTags(UrlsUtil.URL_HOST + "/social/tags/getFollowList", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyTagFans>() {
            @Override
            public void onError(Throwable throwable) {
                responseListener.onDataFailed(throwable.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_MyTagFans> dealResponse(ResponseEntity<ResponseBody_MyTagFans> resp) {
                return resp;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNetError() {
                responseListener.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                responseListener.onDataFailed(errMsg);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyTagFans> res) {
                // Same layout as the search handler, but an empty list is always onDataEmpty here
                // with no create-tag fallback, and body failures carry the err text instead of the
                // status code.
                if(res.getHeader().resCode == 0){
                    if(res.getBody() == null || res.getBody().status == 0){
                        if(res.getBody() != null && res.getBody().tagFollowList != null && res.getBody().tagFollowList.size() > 0){
                            List<ResponseBody_MyTagFans.Tags> tagFollowList = res.getBody().tagFollowList;
                            List<SearchResultBean> list = new ArrayList<>();
                            for(int i=0; i<tagFollowList.size(); i++){
                                ResponseBody_MyTagFans.Tags searchTagBean = tagFollowList.get(i);
                                SearchResultBean searchResultBean = new SearchResultBean();
                                searchResultBean.targetId = searchTagBean.tagId;
                                searchResultBean.targetName = searchTagBean.tagName;
                                searchResultBean.targetUrl = searchTagBean.tagUrl;
                                searchResultBean.imageCount = searchTagBean.imgCount;
                                searchResultBean.type = 2;
                                list.add(searchResultBean);
                            }
                            responseListener.onDataSucess(list);
                        }else
                            responseListener.onDataEmpty();
                    }else{
                        // With resCode 0, status 900009 goes to tokenError; any other non-zero
                        // status passes on the body's err text.
                        if(res.getBody().status == 900009)
                            tokenError(res.getBody().err);
                        else
                            responseListener.onDataFailed(res.getBody().err);
                    }
                }else{
                    // Status 900009 is also checked when the header resCode is non-zero.
                    if(res.getBody().status == 900009)
                        tokenError(res.getBody().err);
                    else
                        responseListener.onDataFailed(res.getHeader().resMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 我的粉丝关注列表
     */
    public void getMyFollowerList(final Context context, long lastAccountId, final onDataResponseListener<List<SearchResultBean>> myFollowListener){
        // Fetches the signed-in user's follow list 20 entries at a time and maps each to a person
        // row of type 1; getSearchResultList calls it with its pageIndex as lastAccountId.
        if(myFollowListener == null || context == null)
            return;
        myFollowListener.onBegin();
        // 请求接口
        RequestEntity<RequestBody_MyFans> entity = new RequestEntity<>();
        RequestBody_MyFans body = new RequestBody_MyFans();
        body.userId = UserManager.getInstance().userId;
        body.token = UserManager.getInstance().token;
        body.author = UserManager.getInstance().userId;
        // Index 1 is mapped to 0, so the first page from getSearchResultList starts at index 0;
        // any other value is sent unchanged, e.g. 3 stays 3.
        body.index = lastAccountId == 1 ? 0 : lastAccountId;
        body.pageSize = 20;
        entity.setHeader(new RequestHeader(body));
        entity.setBody(body);

        doHttp_v1(context, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService service) {
                return service.getMyFans(UrlsUtil.URL_HOST + "/social/v2/followUserList", entity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_MyFans>() {
            @Override
            public void onError(Throwable throwable) {
                myFollowListener.onDataFailed(throwable.getMessage());
            }

            @Override
            public ResponseEntity<ResponseBody_MyFans> dealResponse(ResponseEntity<ResponseBody_MyFans> resp) {
                // On a successful, non-empty list, rewrites each entry's isFollowed from isMutual:
                // any positive isMutual gives 1 and zero or below gives 0, e.g. 2 gives 1.
                if(resp.getHeader().resCode == 0 && resp.getBody().status == 0 && resp.getBody() != null && resp.getBody().list != null && resp.getBody().list.size() > 0){
                    for(int i=0; i<resp.getBody().list.size(); i++){
                        ResponseBody_MyFans.Fans bean = resp.getBody().list.get(i);
                        if(bean.isMutual > 0)
                            bean.isFollowed = 1;
                        else
                            bean.isFollowed = 0;
                    }
                }
                return resp;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNetError() {
                myFollowListener.onNetError();
            }

            @Override
            public void onDataFailed(String errMsg) {
                myFollowListener.onDataFailed(errMsg);
            }

            @Override
            public void onSuccess(ResponseEntity<ResponseBody_MyFans> res) {
                // Unlike getMyFollowTagList, a non-zero header resCode fails with resMsg here
                // without checking the body status.
                if(res.getHeader().resCode == 0){
                    if(res.getBody().status == 0) {
                        if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                            List<ResponseBody_MyFans.Fans> list = res.getBody().list;
                            List<SearchResultBean> beanList = new ArrayList<SearchResultBean>();
                            for(int i=0; i<list.size(); i++){
                                ResponseBody_MyFans.Fans fan = list.get(i);

                                SearchResultBean bean = new SearchResultBean();
                                bean.targetId = fan.userId;
                                bean.targetName = fan.userName;
                                bean.targetUrl = fan.userUrl;
                                bean.vipLevel = fan.vipLevel;
                                bean.vType = fan.vType;
                                bean.type = 1;

                                bean.userSign = fan.userSign;
                                // The row's isMutual holds the entry's isFollowed as text, e.g. 1
                                // becomes "1".
                                bean.isMutual = fan.isFollowed + "";
                                beanList.add(bean);
                            }
                            myFollowListener.onDataSucess(beanList);
                        } else
                            myFollowListener.onDataEmpty();
                    }else{
                        if(res.getBody().status == 900009)
                            tokenError(res.getBody().err);
                        else
                            myFollowListener.onDataFailed(res.getBody().err);
                    }
                }else
                    myFollowListener.onDataFailed(res.getHeader().resMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
