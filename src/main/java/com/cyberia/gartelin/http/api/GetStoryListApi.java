package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanGroupDetail;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_PersonalStoryList;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.HttpZip2Callback;
import com.cyberia.gartelin.http.HttpZipMapCallback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.bean.StoryListBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.request.RequestEntity;
import com.cyberia.gartelin.http.request.RequestHeader;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.Observable;
import unnamed.UserManager;

/**
 * @desc 获取主页列表api
 */
public class GetStoryListApi extends BaseApi {
    public GetStoryListApi(Context mContext) {
        super(mContext);
    }

    /**
     * Loads stories around anchorId for authorId in the direction given by type. type must be
     * non-null, since equals is called on it before the request is sent.
     */
    public void getAnchorStoryList(int anchorId, String type, String authorId, boolean isFirst, final HttpCallback<StoryListBean> httpCallback) {

        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("anchorId", anchorId);
        // "up" fetches a single item, and any other type fetches 15.
        params.put("pageSize", type.equals("up") ? 1 : 15);
        params.put("type", type);
        params.put("authorId", authorId);
        // Width always takes the short screen side and height the long side, whatever the current
        // orientation.
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);
        params.put("isFirst", isFirst);

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getAnchorStoryList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Same request shape as getAnchorStoryList, but for wallpapers. It has no isFirst flag, and a
     * normal page holds 20 instead of 15.
     */
    public void getAnchorWallpaperList(int anchorId, String type, String authorId, final HttpCallback<StoryListBean> httpCallback) {

        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("anchorId", anchorId);
        // "up" fetches one item, and any other type fetches 20.
        params.put("pageSize", type.equals("up") ? 1 : 20);
        params.put("type", type);
        params.put("authorId", authorId);
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getAnchorWallpaperList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Loads one page of recommended stories. groupId and extStr are optional and are left out of
     * the request when null or empty.
     */
    public void getFindStoryRecommendList(int pageIndex, String groupId, String extStr, final HttpCallback<StoryListBean> httpCallback) {
        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        params.put("imageLevel", 0);
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);
        if (!TextUtils.isEmpty(groupId)) {
            // groupId is sent under the name imageIdForRec.
            params.put("imageIdForRec", groupId);
        }

        if (!TextUtils.isEmpty(extStr)) {
            params.put("ext", extStr);
        }

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getFindRecommendStoryList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                // handleStoryList only runs on a non-empty list. A null or empty result still
                // reaches onSuccess unchanged.
                if (result.getResult() != null && result.getResult().size() > 0) {
                    result.setResult(handleStoryList(result.getResult()));
                }
                httpCallback.onSuccess(result);
            }
        });
    }

    public void getGroupIdRecommendList(int pageIndex, final String groupId, int workType, final HttpCallback<StoryListBean> httpCallback) {
        if (httpCallback == null) {
            return;
        }
        //如果是分页加载，不用进行详情请求,直接请求列表
        if (pageIndex == 1) {
            // On page 1 the group detail and the first recommended page are fetched together and
            // merged into one list.
            doHttp_zip_2(mContext,
                    new BaseApi.ObservableDispatcher() {
                        @Override
                        public Observable getObservable(Object retrofitService) {
                            return createGroupDetailObserver(groupId);
                        }
                    },
                    new BaseApi.ObservableDispatcher() {
                        @Override
                        public Observable getObservable(Object retrofitService) {
                            // workType 2 selects wallpapers. 1, or any other value, keeps the
                            // story request created on this line.
                            Observable<StoryListBean> recommendObservable = createRecommendStoryObserver(pageIndex);
                            if(workType == 1){
                                recommendObservable = createRecommendStoryObserver(pageIndex);
                            }else if(workType == 2){
                                recommendObservable = createRecommendWallpaperObsever(pageIndex);
                            }
                            return recommendObservable;
                        }
                    },
                    AndroidSchedulers.mainThread(),
                    new HttpZip2Callback<DetailPageBean, StoryListBean, StoryListBean>() {
                        @Override
                        public void accept(StoryListBean storyListBean) {
                            // A null bean or null result list is reported as onError with code
                            // 4099 rather than as a success.
                            if (storyListBean != null && storyListBean.getResult() != null) {
                                Logger.log("storyDetail","storyListBean accept  storyListBean.getResult().size():"+storyListBean.getResult().size());
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(storyListBean);
                                }
                            }else{
                                if (httpCallback != null) {
                                    httpCallback.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
                                }
                            }
                        }

                        @Override
                        public StoryListBean apply(DetailPageBean detailPageBean, StoryListBean storyListBean) {
                            // the group detail goes to the head of the recommended list
                            if(detailPageBean != null && storyListBean != null && storyListBean.getResult() != null){
                                // The insert changes the list held by storyListBean in place, and
                                // that same bean is returned as the merged result.
                                List<DetailPageBean> storyList = storyListBean.getResult();
                                storyList.add(0, detailPageBean);
                                Logger.log("storyDetail","storyListBean add(0,detailPageBean)):"+storyListBean.getResult().size());
                            }
                            return storyListBean;
                        }
                    }
            );
        } else if (workType == 2) {
            getWallpaperRecommendList(pageIndex, -1, null, httpCallback);
        } else {
            getStoryRecommendList(pageIndex, httpCallback);
        }
    }


    /**
     * 作者主页列表
     */
    public void getStoryList(int pageIndex, String authorId, final HttpCallback<StoryListBean> httpCallback) {

        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        params.put("authorId", authorId);
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);



        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getStoryList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                // An empty or null page never reaches onSuccess. It is turned into onError with
                // code 4099.
                if (result.getResult() != null && result.getResult().size() > 0) {
                    httpCallback.onSuccess(result);
                } else {
                    httpCallback.onError(new ApiException(new HttpTimeException(HttpTimeException.NO_DATA)));
                }
            }
        });
    }

    /**
     * Same parameters as getStoryList, but sent in the v1 request envelope to a fixed URL. Empty,
     * failed and network outcomes are reported through separate listener methods.
     */
    public void getStoryListV1(int pageIndex, String authorId, final onDataResponseListener<StoryListBean> httpCallback) {
        if (httpCallback == null) {
            return;
        }
        RequestEntity requestEntity = new RequestEntity();
        final RequestBody_PersonalStoryList reqBody = new RequestBody_PersonalStoryList();
        reqBody.userId = UserManager.getInstance().userId;
        reqBody.token = UserManager.getInstance().token;
        reqBody.pageIndex = pageIndex;
        reqBody.pageSize = 15;
        reqBody.authorId = authorId;
        reqBody.width = GarteLinApplication.screenShortSide;
        reqBody.height = GarteLinApplication.screenLongSide;

        // The header is built from the same body object that is also set as the entity body.
        RequestHeader<RequestBody_PersonalStoryList> reqHeader = new RequestHeader<RequestBody_PersonalStoryList>(reqBody);
        requestEntity.setHeader(reqHeader);
        requestEntity.setBody(reqBody);

        final String url = UrlsUtil.URL_HOST + "/v1/image/story";
        doHttp_v1(mContext, new BaseApi.ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.getStoryPersonalList(url, requestEntity);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(), new HttpV1Callback<StoryListBean>() {
                    @Override
                    public ResponseEntity<StoryListBean> dealResponse(ResponseEntity<StoryListBean> result) {
                        // A non-zero header code throws with the header message. A missing body or
                        // a non-zero body status also throws. Only resCode 0 with status 0 returns
                        // the entity.
                        if (result.getHeader().resCode == 0) {
                            if (result.getBody() != null && result.getBody().getStatus() == 0) {
                                ;
                            } else {
                                throw new RuntimeException();
                            }
                        } else {
                            throw new RuntimeException(result.getHeader().resMsg);
                        }
                        return result;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String error) {
                        httpCallback.onDataFailed(error);
                    }

                    @Override
                    public void onNetError() {
                        httpCallback.onNetError();
                    }

                    @Override
                    public void onSuccess(ResponseEntity<StoryListBean> entity) {
                        // A non-empty list goes to onDataSucess, and an empty or null list to
                        // onDataEmpty. A non-zero header code goes to onDataFailed with the body's
                        // error text.
                        if (entity.getHeader().resCode == 0) {
                            if (entity.getBody().getResult() != null && entity.getBody().getResult().size() > 0) {
                                httpCallback.onDataSucess(entity.getBody());
                            } else {
                                httpCallback.onDataEmpty();
                            }
                        } else {
                            httpCallback.onDataFailed(entity.getBody().getErr());
                        }


                    }
                }
        );
    }


    /**
     * Loads one page of 15 recommended stories at imageLevel 0. Every non-empty page passes
     * through handleStoryList before onSuccess.
     */
    public void getStoryRecommendList(int pageIndex, final HttpCallback<StoryListBean> httpCallback) {
        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        params.put("imageLevel", 0);
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommendStoryList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                if (result.getResult() != null && result.getResult().size() > 0) {
                    result.setResult(handleStoryList(result.getResult()));
                }
                httpCallback.onSuccess(result);
            }
        });
    }


    /**
     * typeId is sent only when it is zero or greater, and groupId only when non-empty. Pass a
     * negative typeId to leave it out of the request.
     */
    public void getWallpaperRecommendList(int pageIndex, int typeId, String groupId, final HttpCallback<StoryListBean> httpCallback) {
        if (httpCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        params.put("imageLevel", 0);
        params.put("width", GarteLinApplication.screenShortSide);
        params.put("height", GarteLinApplication.screenLongSide);
        if (typeId >= 0) {
            params.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }

        doHttp(new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                return retrofitService.getRecommendWallpaperList(params);
            }
        }, new HttpCallback<StoryListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(StoryListBean result) {
                if (result.getResult() != null && result.getResult().size() > 0) {
                    result.setResult(handleStoryList(result.getResult()));
                }
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Builds the group-detail request used in the page-1 merge. Any request error resumes with a
     * new, empty DetailPageBean instead of an error.
     */
    private Observable<DetailPageBean> createGroupDetailObserver(String groupId) {
        final Map<String, Object> groupDetailParams = new HashMap<>();
        groupDetailParams.put("userId", UserManager.getInstance().userId);
        groupDetailParams.put("token", UserManager.getInstance().token);
        groupDetailParams.put("sGid", groupId);
        // cGid is always sent as "0" here.
        groupDetailParams.put("cGid","0");
        groupDetailParams.put("width",GarteLinApplication.screenShortSide);
        groupDetailParams.put("height",GarteLinApplication.screenLongSide);

        Observable<DetailPageBean> detailPageBeanObservable = doHttp_zip_map(
                mContext,
                new BaseApi.ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.getGroupDetail(groupDetailParams);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpZipMapCallback<BaseBean<DetailPageBeanGroupDetail>, DetailPageBean>() {

                    @Override
                    public Observable<DetailPageBean> onErrorResumeNext(Throwable throwable) {
                        return Observable.just(new DetailPageBean());
                    }

                    @Override
                    public DetailPageBean dealResponse(BaseBean<DetailPageBeanGroupDetail> result) {
                        // Only header code 0 together with body status 0 produces a detail. Any
                        // other response returns null.
                        if (result.getHeader().getResCode() == 0 && result.getBody().getStatus() == 0) {
                            DetailPageBeanGroupDetail entity = result.getBody();
                            // A non-empty videoUrl sets type 9.
                            if (!TextUtils.isEmpty(entity.videoUrl)) {
                                entity.type = 9;
                            }
                            if (entity.childs == null) {
                                entity.childs = new ArrayList<>();
                            }
                            if (entity.childs == null) {
                                entity.childs = new ArrayList<>();
                            }
                            // Only this path marks the entity successful. The empty fallback bean
                            // built on error is not marked here.
                            entity.setSuccessful(true);

                            // the group's cover image becomes the first child
                            DetailPageBean.ChildImage childImage = new DetailPageBean.ChildImage();
                            // The copied fields come from the group itself, and imgId takes the
                            // groupId. After the insert at index 0, the first child always carries
                            // the group's own cover and id.
                            childImage.url = entity.url;
                            childImage.smallUrl = entity.smallUrl;
                            childImage.clickurl = entity.clickurl;
                            childImage.title = entity.title;
                            childImage.content = entity.content;
                            childImage.height = entity.height;
                            childImage.width = entity.width;
                            childImage.imgId = entity.groupId;
                            entity.childs.add(0, childImage);
                            return entity;
                        }
                        return null;
                    }
                }
        );
        return detailPageBeanObservable;
    }

    /**
     * Builds the first-page recommended-stories request for the merge, with 15 items at imageLevel
     * 0. Errors resume with a new, empty StoryListBean.
     */
    private Observable<StoryListBean> createRecommendStoryObserver(int pageIndex) {
        final Map<String, Object> recommendParams = new HashMap<>();
        recommendParams.put("userId", UserManager.getInstance().userId);
        recommendParams.put("token", UserManager.getInstance().token);
        recommendParams.put("pageIndex", pageIndex);
        recommendParams.put("pageSize", 15);
        recommendParams.put("imageLevel", 0);
        recommendParams.put("width", GarteLinApplication.screenShortSide);
        recommendParams.put("height", GarteLinApplication.screenLongSide);

        Observable<StoryListBean> storyListBeanObservable = doHttp_zip_map(
                mContext,
                new BaseApi.ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.getRecommendStoryList(recommendParams);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpZipMapCallback<BaseBean<StoryListBean>, StoryListBean>() {

                    @Override
                    public Observable<StoryListBean> onErrorResumeNext(Throwable throwable) {
                        return Observable.just(new StoryListBean());
                    }

                    @Override
                    public StoryListBean dealResponse(BaseBean<StoryListBean> storyListBeanBaseBean) {
                        // Only header code 0 with a non-null body and a non-empty result list
                        // yields the body. Anything else returns null.
                        if (storyListBeanBaseBean.getHeader().getResCode() == 0 &&
                                storyListBeanBaseBean.getBody() != null &&
                                storyListBeanBaseBean.getBody().getResult() != null &&
                                storyListBeanBaseBean.getBody().getResult().size() > 0) {
                            return storyListBeanBaseBean.getBody();
                        }
                        return null;
                    }
                });

        return storyListBeanObservable;
    }

    /**
     * Same parameters, checks and error fallback as createRecommendStoryObserver, but sent to the
     * wallpaper recommendation request.
     */
    private Observable<StoryListBean> createRecommendWallpaperObsever(int pageIndex) {
        final Map<String, Object> recommendParams = new HashMap<>();
        recommendParams.put("userId", UserManager.getInstance().userId);
        recommendParams.put("token", UserManager.getInstance().token);
        recommendParams.put("pageIndex", pageIndex);
        recommendParams.put("pageSize", 15);
        recommendParams.put("imageLevel", 0);
        recommendParams.put("width", GarteLinApplication.screenShortSide);
        recommendParams.put("height", GarteLinApplication.screenLongSide);

        Observable<StoryListBean> storyListBeanObservable = doHttp_zip_map(
                mContext,
                new BaseApi.ObservableDispatcher<RetrofitService>() {
                    @Override
                    public Observable getObservable(RetrofitService retrofitService) {
                        return retrofitService.getRecommendWallpaperList(recommendParams);
                    }
                },
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                new HttpZipMapCallback<BaseBean<StoryListBean>, StoryListBean>() {

                    @Override
                    public Observable<StoryListBean> onErrorResumeNext(Throwable throwable) {
                        return Observable.just(new StoryListBean());
                    }

                    @Override
                    public StoryListBean dealResponse(BaseBean<StoryListBean> storyListBeanBaseBean) {
                        if (storyListBeanBaseBean.getHeader().getResCode() == 0 &&
                                storyListBeanBaseBean.getBody() != null &&
                                storyListBeanBaseBean.getBody().getResult() != null &&
                                storyListBeanBaseBean.getBody().getResult().size() > 0) {
                            return storyListBeanBaseBean.getBody();
                        }
                        return null;
                    }
                });
        return storyListBeanObservable;
    }


    // marks every item's detail load state as 2
    private List<DetailPageBean> handleStoryList(List<DetailPageBean> result) {

        // A null or empty input is returned as is.
        if (result == null || result.size() <= 0) {
            return result;
        }

        for (int i = 0; i < result.size(); i++) {
            DetailPageBean detailPageBean = result.get(i);
            detailPageBean.mLoadedDetailStates = 2;
        }

        return result;
    }

}
