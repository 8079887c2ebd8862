/*
 * Fetches and normalizes the home page's followed and recommended feeds: the followed stream,
 * recommended images, recommended authors, top wallpapers and recommended tags, plus a call that
 * removes a disliked author. Each request method puts the current user id and token from
 * UserManager into a request body, wraps it in a RequestEntity and passes it to BaseApi.doHttp_v1
 * with Schedulers.io() for the call and the Android main thread for delivery. Callbacks map the
 * response header's resCode and the body's status to the listener's success, empty, failure or
 * net-error calls. The dealResponse hooks of the list calls pass items through
 * processDetailBeanData, which drops already-shown items and prepends a cover child. Static fields
 * hold first-page results that later calls can hand out without a network request.
 */
package com.cyberia.gartelin.haokanugc.homepage.followed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendNew;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_RecommendPerson;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TopWallpaper;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Unlike;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResoponseBody_Item6RecommTag;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowListNew;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_RecommPerson;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_WallPaperList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Feed model built on BaseApi; every request method uses the inherited mContext and doHttp_v1, and
 * each call builds its own request entity, so calls share no per-request state beyond the static
 * caches below.
 */
public class HomePage_FollowModel extends BaseApi {

    /**
     * One-shot cache for page 1 of getFollwList: handed to the listener once, then cleared. Calls
     * with any other page index also clear it.
     */
    public static List<DetailPageBean> sInitList;
    /**
     * One-shot cache for getTopPreson: delivered once and then set to null, so the following call
     * goes to the network.
     */
    public static DetailPageBean sTopPerson;
    /**
     * Cached top-wallpaper wrapper. Unlike the other caches it is not cleared when read, so
     * getTopWallpaper keeps returning it until it is replaced. getTopWallpaper stores it only when
     * isNoCache is true; getTopWallpaperList stores it on every non-empty success.
     */
    public static DetailPageBean sTopWallpaper;
    /**
     * One-shot cache for the first page (lastIndex 0) of getFollowListNew. It is stored by a
     * successful no-cache first-page load and consumed by the next first-page call.
     */
    public static ResponseBody_FollowListNew sInitResponseList;

    private static int testCount;

    /**
     * Passes the context to BaseApi, which keeps it as mContext; every request method and
     * RecommTagLoader read it from there.
     */
    public HomePage_FollowModel(Context context) {
        super(context);
    }

    // 删除不喜欢的作者接口
    public void delteUnlickPicPerson(final String type, final String userid,
                                     final onDataResponseListener<Object> listener) {
        // The listener is optional: with none, the request is still sent and its result is dropped.
        if (mContext == null || TextUtils.isEmpty(userid)) {
            // Returns without calling any listener method, so a caller that passes an empty user
            // id gets neither onBegin nor any result callback.
            return;
        }
        // onBegin fires before the request is built, so the listener can show progress while the
        // call is in flight.
        if (listener != null) {
            listener.onBegin();
        }
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_Unlike requestBody = new RequestBody_Unlike();
        // Sends the signed-in user's id and token with the request; the type argument goes into
        // flag and the target author id into ids.
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.flag = type;
        requestBody.ids = userid;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        // The Observable is built lazily through the dispatcher, so the Retrofit service is chosen
        // inside doHttp_v1 and this class never touches it directly.
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.delUnlikes(UrlsUtil.URL_HOST + "/social/unlike", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_Base>() {
                    @Override
                    public void onDataFailed(String err) {
                        if (listener != null) {
                            listener.onDataFailed(err);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (listener != null) {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_Base> res) {
                        // resCode 0 only means the transport layer succeeded; the body's status
                        // still decides the outcome. Status 0 is success, status 900009 is handed
                        // to tokenError, and any other status is a failure.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null && res.getBody().status == 0) {
                                if (listener != null) {
                                    listener.onDataSucess(res);
                                }
                            } else if (res.getBody() != null && res.getBody().status == 900009) {
                                // The token-error path reports only through tokenError; the
                                // listener gets no callback at all in this case.
                                HomePage_FollowModel.this.tokenError(res.getBody().err);
                            } else {
                                if (listener != null) {
                                    // The body's err message is preferred over the header's
                                    // resMsg; the header text is used only when the body is null.
                                    listener.onDataFailed(res.getBody() != null ? res.getBody().err : res.getHeader().resMsg);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onDataFailed(res.getHeader().resMsg);
                            }
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_Base> dealResponse(ResponseEntity<ResponseBody_Base> result) {


                        return result;
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The Disposable is not stored, so this class gives callers no way to cancel
                    // the request once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    //    关注-新接口
    public void getFollowListNew(final boolean isNoCache, final long lastIndex,
                                 int pageSize, final List<DetailPageBean> historyData, final onDataResponseListener<ResponseBody_FollowListNew> listener) {
        // A null listener or context ends the call silently. The listener null check below is
        // therefore always true at that point.
        if (listener == null || mContext == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }
        // First-page shortcut: with lastIndex 0 and a non-empty cached response, the cache is
        // delivered and cleared with no network call. Example: a call with isNoCache true and
        // lastIndex 0 loads from the network and caches; a later call with lastIndex 0 returns
        // that body and empties the cache; a third first-page call goes to the network again.
        if (lastIndex == 0 && sInitResponseList != null && sInitResponseList.list != null
                && sInitResponseList.list.size() > 0) {
            listener.onDataSucess(sInitResponseList);
            sInitResponseList = null;
            return;
        } else {
            // Any call that does not use the cache also drops it. A cached first page therefore
            // survives only until the next call of this method, whatever its lastIndex.
            sInitResponseList = null;
        }

        RequestEntity requestEntity = new RequestEntity();
        RequestBody_FollowListNew requestBody = new RequestBody_FollowListNew();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // Paging is by lastIndex rather than a page number; 0 means the first page, and it is the
        // only value that reads or writes the cache.
        requestBody.lastIndex = lastIndex;
        requestBody.pageSize = pageSize;
        // The screen's short side is sent as the width and the long side as the height, so the
        // values do not change with device orientation.
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.high = GarteLinApplication.screenLongSide;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFollowListNew(UrlsUtil.URL_HOST + "/v1/image/follow_stream", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_FollowListNew>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_FollowListNew> res) {
                        Logger.log("newFollowList", "getFollowListNew onNext" + res.getHeader().resCode);
                        // Logs the header resCode before any branching, so failed calls are logged
                        // too.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null) {
                                if (res.getBody().list == null) {
                                    res.getBody().list = new ArrayList<>();
                                }
                                // Only a no-cache first-page load fills the cache. Later pages and
                                // cached-mode first pages leave it empty, so it never holds a
                                // stale or partial page.
                                if (lastIndex == 0 && isNoCache) {
                                    sInitResponseList = res.getBody();
                                }
                                Logger.log("newFollowList", "getRecommendListNew onNext res.getBody().result:" + res.getBody().list.size());
                                listener.onDataSucess(res.getBody());
                            } else {
                                // A null body is reported as empty, not as a failure. The body's
                                // status is not checked here, so any non-null body under resCode 0
                                // counts as success.
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_FollowListNew> dealResponse(ResponseEntity<ResponseBody_FollowListNew> resfollow) {
                        // Normalization runs only for resCode 0 with a non-null body whose status
                        // is 0. Other responses reach onSuccess with their list as the server sent
                        // it, or normalized to an empty list there.
                        if (resfollow.getHeader().resCode == 0) {
                            if (resfollow.getBody() != null) {

                                if (resfollow.getBody().status == 0) {
                                    if (resfollow.getBody().list == null) {
                                        resfollow.getBody().list = new ArrayList<>();
                                    }
                                    // Replaces the list with a filtered copy: items already
                                    // present in historyData are dropped, and each remaining item
                                    // gets its cover image as its first child.
                                    resfollow.getBody().list = processDetailBeanData(resfollow.getBody().list, historyData);
                                }
                            }

                        }

                        //数据处理  type,childs
                        return resfollow;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    //关注列表接口
    public void getFollwList(final int pageIndex, final List<DetailPageBean> historyData, final onDataResponseListener<List<DetailPageBean>> listener) {
        // Same guard as the other list calls: with no listener or no context, nothing happens and
        // onBegin is not called.
        if (listener == null || mContext == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }
        // Page numbering starts at 1 here; only page 1 can be served from sInitList, and serving
        // it clears the cache.
        if (pageIndex == 1 && sInitList != null && sInitList.size() > 0) {
            listener.onDataSucess(sInitList);
            sInitList = null;
            return;
        } else {
            sInitList = null;
        }
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_FollowList requestBody = new RequestBody_FollowList();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.pageIndex = pageIndex;
        // Page size is fixed at 15 for this endpoint, whatever the caller wants.
        requestBody.pageSize = 15;
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.high = GarteLinApplication.screenLongSide;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFollowList(UrlsUtil.URL_HOST + "/social/momentList/cutFollowAndSuper", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_FollowList>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_FollowList> res) {
                        if (res.getHeader().resCode == 0) {
                            // Success requires imageCount above 0. This check comes before the
                            // status check, so a body that reports images is delivered even when
                            // its status is non-zero.
                            if (res.getBody() != null && res.getBody().imageCount > 0) {
                                if (res.getBody().list == null) {
                                    res.getBody().list = new ArrayList<>();
                                }
                                listener.onDataSucess(res.getBody().list);
                            } else if (res.getBody() != null && res.getBody().status == 900009) {
                                // Status 900009 goes to tokenError and the listener gets no
                                // callback; it is checked only when imageCount is not positive.
                                HomePage_FollowModel.this.tokenError(res.getBody().err);
                            } else {
                                // Anything else under resCode 0, including a null body or a zero
                                // imageCount with another status, is reported as empty rather than
                                // as a failure.
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_FollowList> dealResponse(ResponseEntity<ResponseBody_FollowList> resfollow) {
                        // Same normalization as the new follow stream: list filtered against
                        // historyData and given cover children, only for status 0.
                        if (resfollow.getHeader().resCode == 0) {
                            if (resfollow.getBody() != null) {

                                if (resfollow.getBody().status == 0) {
                                    if (resfollow.getBody().list == null) {
                                        resfollow.getBody().list = new ArrayList<>();
                                    }
                                    resfollow.getBody().list = processDetailBeanData(resfollow.getBody().list, historyData);
                                }
                            }

                        }

                        //数据处理  type,childs
                        return resfollow;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    // 获取推荐列表
    public void getRecommendListNew(int pageIndex, int pageSize, final onDataResponseListener<ResponseBody_Recommend> listener) {
        // Convenience overload with no history, so no item is filtered out as a duplicate; each
        // result item still gets its cover child.
        getRecommendListNew(pageIndex, pageSize, null, listener);
    }

    /**
     * Loads recommended images by page number and page size; a null historyData keeps every item.
     */
    public void getRecommendListNew(int pageIndex, int pageSize, final List<DetailPageBean> historyData, final onDataResponseListener<ResponseBody_Recommend> listener) {
        if (mContext == null || listener == null) {
            return;
        }
        if (listener != null) {
            listener.onBegin();
        }
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_RecommendNew requestBody = new RequestBody_RecommendNew();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.pageIndex = pageIndex;
        requestBody.pageSize = pageSize;
        // imageLevel is always sent as 0, and the screen's short and long sides go into width and
        // height.
        requestBody.imageLevel = 0;
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.height = GarteLinApplication.screenLongSide;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommendGroupListNew(UrlsUtil.URL_HOST + "/v1/recommend/image", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_Recommend>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_Recommend> res) {
                        Logger.log("newFollowList", "getRecommendListNew onNext:" + res.getHeader().resCode);
                        // On resCode 0 the whole body is delivered, not just its list, so the
                        // listener can read other fields; a null result list is replaced by an
                        // empty one first.
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null) {
                                if (res.getBody().result == null) {
                                    res.getBody().result = new ArrayList<>();
                                }
                                Logger.log("newFollowList", "getRecommendListNew onNext res.getBody().result:" + res.getBody().result.size());
                                listener.onDataSucess(res.getBody());
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_Recommend> dealResponse(ResponseEntity<ResponseBody_Recommend> recommendFlow) {
                        //children
                        if (recommendFlow.getHeader().resCode == 0) {
                            if (recommendFlow.getBody() != null) {

                                // Only status 0 bodies are normalized; the result list is replaced
                                // by the filtered copy from processDetailBeanData.
                                if (recommendFlow.getBody().status == 0) {
                                    if (recommendFlow.getBody().result == null) {
                                        recommendFlow.getBody().result = new ArrayList<>();
                                    }
                                    recommendFlow.getBody().result = processDetailBeanData(recommendFlow.getBody().result, historyData);
                                }
                            }

                        }
                        return recommendFlow;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 获取推荐作者
     */
    public void getTopPreson(final onDataResponseListener<DetailPageBean> listener) {
        // A cached author block is handed out once and cleared. There is no context or listener
        // guard and onBegin is not called, so callers must pass a non-null listener.
        if (sTopPerson != null) {
            listener.onDataSucess(sTopPerson);
            sTopPerson = null;
            return;
        } else {
            sTopPerson = null;
        }
        // When the cache is empty, the request is sent with mContext as it stands; this method
        // does not check it for null.
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_RecommendPerson requestBody = new RequestBody_RecommendPerson();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // Always asks for the first page of 10 authors.
        requestBody.pageSize = 10;
        requestBody.pageIndex = 1;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getNewPicFollowedData(UrlsUtil.URL_HOST + "/social/releas/folUser", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_RecommPerson>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_RecommPerson> res) {
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null && res.getBody().list != null && res.getBody().list.size() > 0) {
                                // The author list is wrapped in a new DetailPageBean with type 2
                                // and type1List set, so the feed can show it as one item. An empty
                                // or missing list is reported as empty.
                                DetailPageBean detailPageBean = new DetailPageBean();
                                detailPageBean.type = 2;
                                detailPageBean.type1List = res.getBody().list;
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_RecommPerson> dealResponse(ResponseEntity<ResponseBody_RecommPerson> result) {

                        return result;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 获取top精选壁纸
     */
    public void getTopWallpaper(final boolean isNoCache, final onDataResponseListener<DetailPageBean> listener) {
        // The cache is checked before the context guard, and it is not cleared here. Once set,
        // every call returns the same wrapper with no request, whatever isNoCache is.
        if (sTopWallpaper != null) {
            listener.onDataSucess(sTopWallpaper);
            return;
        }
        // The listener gets no onBegin in this method, so a caller showing progress must start it
        // itself.
        if (mContext == null) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_TopWallpaper requestBody = new RequestBody_TopWallpaper();
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        // Always requests page 1 with 10 wallpapers, imageLevel 0 and the screen's short and long
        // sides as the size.
        requestBody.pageSize = 10;
        requestBody.pageIndex = 1;
        requestBody.imageLevel = 0;
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.height = GarteLinApplication.screenLongSide;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getTopWallpaperList(UrlsUtil.URL_HOST + "/v1/recommend/wallpaper", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_WallPaperList>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_WallPaperList> res) {
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null && res.getBody().result != null && res.getBody().result.size() > 0) {
                                DetailPageBean detailPageBean = new DetailPageBean();
                                detailPageBean.type = 2;
                                detailPageBean.topWallpaperList = res.getBody().result;
                                detailPageBean.topWallpaperBody = res.getBody();
                                // The wrapper is cached only when isNoCache is true; otherwise it
                                // is delivered and forgotten, and the next call fetches again.
                                if (isNoCache) {
                                    sTopWallpaper = detailPageBean;
                                }
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_WallPaperList> dealResponse(ResponseEntity<ResponseBody_WallPaperList> result) {

                        return result;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 获取top精选壁纸 列表
     */
    public void getTopWallpaperList(final int pageIndex, int pageSize, final onDataResponseListener<DetailPageBean> listener) {
        // Paged variant of getTopWallpaper using the same endpoint and request body type, with the
        // page index and size chosen by the caller.
        if (mContext == null) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        RequestBody_TopWallpaper requestBody = new RequestBody_TopWallpaper();
        // Unlike getTopWallpaper, this method calls onBegin, but only when a listener is given.
        if (listener != null) {
            listener.onBegin();
        }
        requestBody.userId = UserManager.getInstance().userId;
        requestBody.token = UserManager.getInstance().token;
        requestBody.pageSize = pageSize;
        requestBody.pageIndex = pageIndex;
        requestBody.imageLevel = 0;
        requestBody.width = GarteLinApplication.screenShortSide;
        requestBody.height = GarteLinApplication.screenLongSide;
        RequestHeader requestHeader = new RequestHeader(requestBody);
        requestEntity.setHeader(requestHeader);
        requestEntity.setBody(requestBody);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getTopWallpaperList(UrlsUtil.URL_HOST + "/v1/recommend/wallpaper", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpV1Callback<ResponseBody_WallPaperList>() {
                    @Override
                    public void onDataFailed(String err) {
                        listener.onDataFailed(err);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<ResponseBody_WallPaperList> res) {
                        if (res.getHeader().resCode == 0) {
                            if (res.getBody() != null && res.getBody().result != null && res.getBody().result.size() > 0) {
                                DetailPageBean detailPageBean = new DetailPageBean();
                                detailPageBean.type = 2;
                                detailPageBean.topWallpaperList = res.getBody().result;
                                detailPageBean.topWallpaperBody = res.getBody();
                                // Every non-empty page is cached, whatever its index. Example: a
                                // successful call with pageIndex 3 makes the next getTopWallpaper
                                // call return page 3's wrapper without a network request.
                                sTopWallpaper = detailPageBean;
                                listener.onDataSucess(detailPageBean);
                            } else {
                                listener.onDataEmpty();
                            }
                        } else {
                            listener.onDataFailed(res.getHeader().resMsg);
                        }
                    }

                    @Override
                    public ResponseEntity<ResponseBody_WallPaperList> dealResponse(ResponseEntity<ResponseBody_WallPaperList> result) {

                        return result;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Returns a new list holding the same bean objects, which are changed in place. Example: with
     * list [A, B, C] and hisData containing B, the result is [A, C], and A and C each have a cover
     * child at index 0.
     */
    public List<DetailPageBean> processDetailBeanData(List<DetailPageBean> list, List<DetailPageBean> hisData) {
        List<DetailPageBean> newItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean datum = list.get(i);
            // Duplicates are found with List.contains, so what counts as already shown depends on
            // DetailPageBean's equals. A null hisData keeps every item.
            if (hisData != null && hisData.contains(datum)) {
                continue;
            }
            // Any item with a non-empty videoUrl is switched to type 9; all other items keep the
            // type the server sent.
            if (!TextUtils.isEmpty(datum.videoUrl)) {
                datum.type = 9;
            }
            datum.groupId = datum.groupId;
            // childs is set to an empty list when it is null, so the check below and later readers
            // never meet a null list.
            if (datum.childs == null) {
                datum.childs = new ArrayList<>();
            }
            // Adds a cover child when the list is empty or its first child's url differs from the
            // item's url. When the first child already carries the item's non-null url, nothing is
            // added, so running the method again on the same item does not add another cover.
            if (datum.childs.size() == 0 || (datum.childs.get(0).url == null || !datum.childs.get(0).url.equals(datum.url))) {
                // The cover child copies the item's own url, small url, click url, title, content
                // and size, and takes groupId as its imgId. It goes in at index 0, so the item's
                // main image comes first among its children.
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = datum.url;
                childImage.smallUrl = datum.smallUrl;
                childImage.clickurl = datum.clickurl;
                childImage.title = datum.title;
                childImage.content = datum.content;
                childImage.height = datum.height;
                childImage.width = datum.width;
                childImage.imgId = datum.groupId;
                datum.childs.add(0, childImage);
            }

            newItems.add(datum);
        }
        return newItems;
    }

    /**
     * Returns a new list with the items of list that are not in hisData, found with List.contains
     * and therefore WallpaperItemInfo's equals. The items are not changed, and a null hisData
     * keeps them all.
     */
    public List<WallpaperItemInfo> processImageBeanData(List<WallpaperItemInfo> list, List<WallpaperItemInfo> hisData) {
        List<WallpaperItemInfo> newItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WallpaperItemInfo res = list.get(i);
            if (hisData != null && hisData.contains(res)) {
                continue;
            }
            res.imageList = res.imageList;
            newItems.add(res);
        }
        return newItems;
    }

    /**
     * Sends an unlike with flag "2" for the given user id and no listener, so its outcome is
     * neither reported nor awaited.
     */
    public void unLikePerson(final String mUeserId) {
        try {
            // The try block covers only the synchronous part (building and dispatching the
            // request); an exception there is printed and dropped, and failures of the call itself
            // never reach this catch.
            delteUnlickPicPerson("2", mUeserId, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * In-place form of processDetailBeanData: the same video typing and cover-child insertion, but
     * with no history filtering and no new list. A literal null second argument to
     * processDetailBeanData would not compile, since both two-argument overloads would match.
     */
    public void processDetailBeanData(List<DetailPageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean datum = list.get(i);
            if (!TextUtils.isEmpty(datum.videoUrl)) {
                datum.type = 9;
            }
            datum.groupId = datum.groupId;
            if (datum.childs == null) {
                datum.childs = new ArrayList<>();
            }
            if (datum.childs.size() == 0 || (datum.childs.get(0).url == null || !datum.childs.get(0).url.equals(datum.url))) {
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = datum.url;
                childImage.smallUrl = datum.smallUrl;
                childImage.clickurl = datum.clickurl;
                childImage.title = datum.title;
                childImage.content = datum.content;
                childImage.height = datum.height;
                childImage.width = datum.width;
                childImage.imgId = datum.groupId;
                datum.childs.add(0, childImage);
            }
        }
    }

    /**
     * Same in-place normalization, and it also stamps every item with the given userId through
     * setRequestUserId, so each item records which user the list was requested for.
     */
    public void processDetailBeanData(List<DetailPageBean> list, String userId) {
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean datum = list.get(i);
            if (!TextUtils.isEmpty(datum.videoUrl)) {
                datum.type = 9;
            }
            datum.groupId = datum.groupId;
            // The user id is set before the cover child is built, on every item, including ones
            // whose children are left unchanged.
            datum.setRequestUserId(userId);
            if (datum.childs == null) {
                datum.childs = new ArrayList<>();
            }
            if (datum.childs.size() == 0 || (datum.childs.get(0).url == null || !datum.childs.get(0).url.equals(datum.url))) {
                DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                childImage.url = datum.url;
                childImage.smallUrl = datum.smallUrl;
                childImage.clickurl = datum.clickurl;
                childImage.title = datum.title;
                childImage.content = datum.content;
                childImage.height = datum.height;
                childImage.width = datum.width;
                childImage.imgId = datum.groupId;
                datum.childs.add(0, childImage);
            }

        }
    }

    /**
     * Inner, non-static class, so it can only be created from a HomePage_FollowModel instance, and
     * it sends its request through that instance's mContext and doHttp_v1.
     */
    public class RecommTagLoader {

        /**
         * Loads recommended tags and delivers them as one feed item. It does not check the context
         * or the listener and does not call onBegin, so the caller must pass a non-null listener.
         */
        public void loadRecommTags(String type, final onDataResponseListener<DetailPageBean> listener) {

            RequestEntity requestEntity = new RequestEntity();
            RequestBody_Item6RecommTag requestBody = new RequestBody_Item6RecommTag();
            requestBody.userId = UserManager.getInstance().userId;
            requestBody.token = UserManager.getInstance().token;
            // An empty or null type falls back to "single".
            requestBody.type = TextUtils.isEmpty(type) ? "single" : type;
            // Width is fixed at 540 here, unlike the other requests, which send the screen's short
            // side.
            requestBody.width = 540;
            RequestHeader requestHeader = new RequestHeader(requestBody);
            requestEntity.setHeader(requestHeader);
            requestEntity.setBody(requestBody);

            // Goes through the outer instance's doHttp_v1, on the io scheduler with results on the
            // main thread, like the other calls.
            HomePage_FollowModel.this.doHttp_v1(mContext,
                    new ObservableDispatcher<RetrofitService>() {
                        @Override
                        public Observable getObservable(RetrofitService apis) {
                            return apis.getItem6RecommTags(
                                    UrlsUtil.URL_HOST + "/social/recomm/tags", requestEntity);
                        }
                    }, Schedulers.io(),
                    AndroidSchedulers.mainThread(),
                    new HttpV1Callback<ResoponseBody_Item6RecommTag>() {
                        @Override
                        public void onDataFailed(String err) {
                            listener.onDataFailed(err);
                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onDataFailed(e.getMessage());
                        }

                        @Override
                        public void onNetError() {
                            listener.onNetError();
                        }

                        @Override
                        public void onSuccess(ResponseEntity<ResoponseBody_Item6RecommTag> res) {
                            if (res.getHeader().resCode == 0) {
                                if (res.getBody() != null && res.getBody().list != null
                                        && res.getBody().list.size() > 0) {
                                    DetailPageBean detailPageBean = new DetailPageBean();
                                    // Tags are wrapped in a new DetailPageBean with type 8 and
                                    // type8List set. An empty or missing tag list is reported as
                                    // empty, and a non-zero resCode as a failure with the header's
                                    // resMsg.
                                    detailPageBean.type = 8;
                                    detailPageBean.type8List = res.getBody().list;
                                    listener.onDataSucess(detailPageBean);
                                } else {
                                    listener.onDataEmpty();
                                }
                            } else {
                                listener.onDataFailed(res.getHeader().resMsg);
                            }
                        }

                        @Override
                        public ResponseEntity<ResoponseBody_Item6RecommTag> dealResponse(
                                ResponseEntity<ResoponseBody_Item6RecommTag> result) {
                            return result;
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }

    }

}
