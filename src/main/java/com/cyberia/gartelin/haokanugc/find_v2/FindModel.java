/*
 * Issues the discovery feed requests: channel news, tag types, the video list, type-based
 * recommendations and the recommendations shown under a detail page. Each method builds a
 * RequestEntity from its arguments, UserManager and the screen size. It runs the request through
 * doHttp_v1 on the io scheduler, with callbacks on the main thread. Replies are mapped to the
 * listener: resCode 0 with a non-empty list is success, 0 without one is empty, and any other code
 * is a failure carrying resMsg. The detail-page method keeps static state across calls and
 * instances, so when the group-based list runs out it switches to an unbounded type-based feed and
 * pages through that.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.HomePage_FollowModel;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_FindChannelList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_NewsVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_TagTypeList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_NewVideoList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Recommend;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagType;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import com.cyberia.gartelin.haokanugc.bean.TagTypeBean;
import unnamed.JsonUtil;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;

public class FindModel extends BaseApi {
    /**
     * Modes of getRecommendDataForDetailPage: RECOMMEND uses the group-based endpoint and
     * RECOMMEND_UNLIMIT the type-based one. REQUEST_TYPE starts at 0. Every page-1 call sets it to
     * RECOMMEND, and an empty group-based page switches it to RECOMMEND_UNLIMIT.
     */
    private static final int REQUEST_TYPE_RECOMMEND = 1;
    private static final int REQUEST_TYPE_RECOMMEND_UNLIMIT = 2;
    /**
     * Static, so shared by every FindModel instance; a page-1 call from any screen resets the mode
     * for all of them.
     */
    private static int REQUEST_TYPE = 0;

    /**
     * Page counter for the unbounded feed, used in place of the caller's pageIndex in that mode.
     * It is set to 1 on switching and after a short page, and goes up by one after each non-empty
     * page.
     */
    private static int unlimitPageIndex;
    /**
     * Anchor group sent instead of the caller's groupId in unbounded mode. It is the last item of
     * OldData on switching, then the last item of each short page.
     */
    private static String unlimitGroupId;

    public FindModel(Context mContext) {
        super(mContext);
    }

    /**
     * Loads one page of 20 items for a channel, with topicId sent as topId. Unlike the other
     * requests here, it does not call listener.onBegin, and on success it passes the whole
     * response body rather than just its list.
     */
    public void getFindChannelNewsList(final int pageIndex, final int topicId, final onDataResponseListener<ResponseBody_Recommend>
            listener) {
        if (listener == null || mContext == null) {
            return;
        }
        final RequestEntity<RequestBody_FindChannelList> requestEntity = new RequestEntity<>();
        RequestBody_FindChannelList requestBody_Discovery = new RequestBody_FindChannelList();
        requestBody_Discovery.pageIndex = pageIndex;
        requestBody_Discovery.pageSize = 20;
        requestBody_Discovery.userId = UserManager.getInstance().userId;
        // Width is the short screen side and height the long one.
        requestBody_Discovery.width = GarteLinApplication.screenShortSide;
        requestBody_Discovery.height = GarteLinApplication.screenLongSide;
        requestBody_Discovery.topId =topicId;
        requestEntity.setHeader(new RequestHeader<>(requestBody_Discovery));
        requestEntity.setBody(requestBody_Discovery);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFindChannelData(requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Recommend>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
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
            public void onSuccess(ResponseEntity<ResponseBody_Recommend> responseEntity) {
                // Only a non-empty list counts as data. A zero resCode with a null body, a null
                // list or zero items goes to onDataEmpty; for example, resCode 0 with list [] ends
                // in onDataEmpty.
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity
                            .getBody().list.size() > 0) {
                        listener.onDataSucess(responseEntity.getBody());
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_Recommend> dealResponse(ResponseEntity<ResponseBody_Recommend> result) {
                // Same non-empty check as onSuccess; only then is the list passed to
                // HomePage_FollowModel.processDetailBeanData, and the result is returned as is.
                if (result.getHeader().resCode == 0 && result.getBody() != null && result.getBody().list != null && result
                        .getBody().list.size() > 0) {

                    List<DetailPageBean> list = result.getBody().list;
                    new HomePage_FollowModel(mContext).processDetailBeanData(list);
                }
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
     * Fetches tag types in a single request for page 1 with a page size of 100; this method never
     * asks for a later page. Success delivers body.result, the list itself, not the body.
     */
    public void getFindTagType(final onDataResponseListener<List<FindTypeBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_TagTypeList> requestEntity = new RequestEntity<>();
        RequestBody_TagTypeList requestBody_Discovery = new RequestBody_TagTypeList();
        requestBody_Discovery.pageIndex = 1;
        requestBody_Discovery.pageSize = 100;
        requestBody_Discovery.userId = UserManager.getInstance().userId;
        requestBody_Discovery.token = UserManager.getInstance().token;
        requestEntity.setHeader(new RequestHeader<>(requestBody_Discovery));
        requestEntity.setBody(requestBody_Discovery);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFindTagTypeData(requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_TagType>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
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
            public void onSuccess(ResponseEntity<ResponseBody_TagType> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().result != null &&
                            responseEntity.getBody().result.size() > 0) {
                        listener.onDataSucess(responseEntity.getBody().result);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_TagType> dealResponse(ResponseEntity<ResponseBody_TagType> result) {
                // No post-processing for tag types; the response is returned unchanged.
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

    /*视频*/
    public void getNewsVideoList(int userId, int pageSize, int top, final onDataResponseListener<ResponseBody_NewVideoList> listener) {
        // Loads video items for userId, sending the caller's top value as lastId. Width and height
        // are fixed at 360 rather than taken from the screen. A null context or listener ends the
        // call with no callback.
        if (mContext == null || listener == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_NewsVideoList> requestEntity = new RequestEntity<>();
        RequestBody_NewsVideoList requestEntity_requestBody = new RequestBody_NewsVideoList();
        requestEntity_requestBody.userId = userId;
        requestEntity_requestBody.pageSize = pageSize;
        requestEntity_requestBody.lastId = top;
        requestEntity_requestBody.width = 360;
        requestEntity_requestBody.height = 360;
        final RequestHeader requestHeader_ = new RequestHeader<>(requestEntity_requestBody);
        requestEntity.setBody(requestEntity_requestBody);
        requestEntity.setHeader(requestHeader_);
        // Logs the full request JSON under the NewVideoList tag before sending.
        Logger.d("NewVideoList", "request json:" + JsonUtil.toJson(requestEntity));
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getNewsVideoList(UrlsUtil.getNewsVideoList(), requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_NewVideoList>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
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
            public void onSuccess(ResponseEntity<ResponseBody_NewVideoList> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity
                            .getBody().list.size() > 0) {
                        // The whole body is delivered, not only its list.
                        listener.onDataSucess(responseEntity.getBody());
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_NewVideoList> dealResponse(ResponseEntity<ResponseBody_NewVideoList>
                                                                                  result) {
                // Post-processes a non-empty video list with processDetailBeanData, using the same
                // check as onSuccess.
                if (result.getHeader().resCode == 0 && result.getBody() != null && result.getBody().list != null &&
                        result.getBody().list.size() > 0) {
                    List<DetailPageBean> list = result.getBody().list;
                    new HomePage_FollowModel(mContext).processDetailBeanData(list);
                }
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
     * Loads page pageIndex of 20 recommendations for typeId from /social/recommendlist. Unlike
     * getFindChannelNewsList, success delivers just the DetailPageBean list. The caller tracks the
     * page number; this method keeps no paging state.
     */
    public void getRecommendData(final int pageIndex, final int typeId, final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_Recommend> requestEntity = new RequestEntity<>();
        RequestBody_Recommend requestBody_Discovery = new RequestBody_Recommend();
        requestBody_Discovery.pageIndex = pageIndex;
        requestBody_Discovery.pageSize = 20;
        requestBody_Discovery.userId = UserManager.getInstance().userId;
        requestBody_Discovery.width = GarteLinApplication.screenShortSide;
        requestBody_Discovery.height = GarteLinApplication.screenLongSide;
        requestBody_Discovery.typeId = typeId;
        requestEntity.setHeader(new RequestHeader<>(requestBody_Discovery));
        requestEntity.setBody(requestBody_Discovery);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommendData(UrlsUtil.URL_HOST + "/social/recommendlist", requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Recommend>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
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
            public void onSuccess(ResponseEntity<ResponseBody_Recommend> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity
                            .getBody().list.size() > 0) {
                        listener.onDataSucess(responseEntity.getBody().list);
                    } else {
                        listener.onDataEmpty();
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_Recommend> dealResponse(ResponseEntity<ResponseBody_Recommend> result) {
                // Same non-empty rule as onSuccess before the list is processed.
                if (result.getHeader().resCode == 0 && result.getBody() != null && result.getBody().list != null && result
                        .getBody().list.size() > 0) {

                    List<DetailPageBean> list = result.getBody().list;
                    new HomePage_FollowModel(mContext).processDetailBeanData(list);
                }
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
     * Loads recommendations for the detail page of groupId, starting at page 1 in group-based mode
     * against /social/imgdetail/recommendlist. When that feed returns nothing, it switches the
     * static mode to unbounded, anchors on the last item of OldData and calls itself. From then
     * on, calls ignore pageIndex and groupId and follow unlimitPageIndex and unlimitGroupId
     * against /v1/recommend/imageByType, until a page-1 call resets the mode. OldData is the list
     * the caller already holds.
     */
    public void getRecommendDataForDetailPage(final int pageIndex, final String groupId, final List<DetailPageBean> OldData,
                                              final onDataResponseListener<List<DetailPageBean>> listener) {
        if (listener == null || mContext == null) {
            return;
        }
        // Only page 1 resets the mode; any other pageIndex keeps whichever mode the previous call,
        // from any instance, left behind.
        if (pageIndex == 1) {
            REQUEST_TYPE = REQUEST_TYPE_RECOMMEND;
        }
        listener.onBegin();
        final RequestEntity<RequestBody_Recommend> requestEntity = new RequestEntity<>();
        RequestBody_Recommend requestBody_Discovery = new RequestBody_Recommend();
        requestBody_Discovery.pageIndex = pageIndex;
        // In unbounded mode the caller's pageIndex is discarded; for example, a caller asking for
        // page 4 may send unlimitPageIndex 2 instead.
        if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND_UNLIMIT) {
            requestBody_Discovery.pageIndex = unlimitPageIndex;
        }
        // A page size of 15 is also the threshold for the imageCount check in onSuccess.
        requestBody_Discovery.pageSize = 15;

        // User id and token are filled only when non-empty, so signed-out users leave these fields
        // at their defaults.
        if (!TextUtils.isEmpty(UserManager.getInstance().userId)) {
            requestBody_Discovery.userId = UserManager.getInstance().userId;
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            requestBody_Discovery.token = UserManager.getInstance().token;
        }

        requestBody_Discovery.width = GarteLinApplication.screenShortSide;
        // The long screen side is written to both high and height.
        requestBody_Discovery.high = requestBody_Discovery.height = GarteLinApplication.screenLongSide;
        requestBody_Discovery.groupId = groupId;
        // In unbounded mode the anchor group replaces the caller's groupId.
        if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND_UNLIMIT) {
            requestBody_Discovery.groupId = unlimitGroupId;
        }
        requestEntity.setHeader(new RequestHeader<>(requestBody_Discovery));
        requestEntity.setBody(requestBody_Discovery);
        doHttp_v1(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                String url = UrlsUtil.URL_HOST + "/social/imgdetail/recommendlist";
                // REQUEST_TYPE is read again here to pick the endpoint.
                if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND_UNLIMIT) {
                    url = UrlsUtil.URL_HOST + "/v1/recommend/imageByType";
                }
                return retrofitService.getRecommendData(url, requestEntity);
            }
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV1Callback<ResponseBody_Recommend>() {
            @Override
            public void onDataFailed(String msg) {
                listener.onDataFailed(msg);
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
            public void onSuccess(ResponseEntity<ResponseBody_Recommend> responseEntity) {
                if (responseEntity.getHeader().resCode == 0) {
                    if (responseEntity.getBody() != null && responseEntity.getBody().list != null && responseEntity
                            .getBody().list.size() > 0) {
                        listener.onDataSucess(responseEntity.getBody().list);

                        // Advances the unbounded feed after a page is delivered. For example, with
                        // unlimitPageIndex 1, a reply with imageCount 15 moves it to 2 for the
                        // next call. A reply with imageCount 9 resets the index to 1 and makes the
                        // last item's groupId the new anchor, so the next call starts a fresh run
                        // from there.
                        if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND_UNLIMIT) {
                            unlimitPageIndex++;
                            if (responseEntity.getBody().imageCount < 15) {
                                unlimitPageIndex = 1;
                                unlimitGroupId = responseEntity.getBody().list.get(responseEntity.getBody().list.size
                                        () - 1).groupId;
                            }
                        }

                    } else {
                        // An empty group-based page switches to unbounded mode and asks again at
                        // once, anchored on the last item of OldData. With OldData null or empty,
                        // unlimitGroupId keeps its previous value. The recursive call passes
                        // pageIndex 2, so the page-1 reset at its top does not undo the switch.
                        // The listener then gets a second onBegin and the reply of the new request
                        // instead of an empty result.
                        if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND) {
                            REQUEST_TYPE = REQUEST_TYPE_RECOMMEND_UNLIMIT;
                            unlimitPageIndex = 1;
                            if (OldData != null && OldData.size() > 0) {
                                unlimitGroupId = OldData.get(OldData.size() - 1).groupId;
                            }
                            getRecommendDataForDetailPage(2, unlimitGroupId, OldData, listener);
                        } else if (REQUEST_TYPE == REQUEST_TYPE_RECOMMEND_UNLIMIT) {
                            listener.onDataEmpty();
                        }
                    }
                } else {
                    listener.onDataFailed(responseEntity.getHeader().resMsg);
                }
            }

            @Override
            public ResponseEntity<ResponseBody_Recommend> dealResponse(ResponseEntity<ResponseBody_Recommend> result) {
                // For a non-empty page, processDetailBeanData gets both the new list and OldData.
                // The list it returns replaces the body's list, so the body passed on carries that
                // returned list instead of the raw server list.
                if (result.getHeader().resCode == 0 && result.getBody() != null && result.getBody().list != null && result
                        .getBody().list.size() > 0) {

                    List<DetailPageBean> list = result.getBody().list;
                    List<DetailPageBean> list1 = new HomePage_FollowModel(mContext).processDetailBeanData(list,
                            OldData);
                    result.getBody().list = list1;

                }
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
