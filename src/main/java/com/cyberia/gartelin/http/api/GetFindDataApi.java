/*
 * Loads the discovery data: top categories, the new-recommendation module, and a paged wallpaper
 * list per typeId. Wallpaper paging is state held in this instance: mPageIndex is the next page to
 * ask for and isLoading marks a list request in flight. refreshFindItemData resets paging to page
 * 1 and fires three requests through doHttp_zip_3, merging banner, recommended users,
 * recommendation module and wallpapers into one FindViewPageResult. loadMoreFindItemData then
 * fetches later pages one at a time. Empty answers come back through onError with code 6 rather
 * than as successes.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpZip3Callback;
import com.cyberia.gartelin.http.bean.BannerCardBeanResult;
import com.cyberia.gartelin.http.bean.FindConfigurableListBean;
import com.cyberia.gartelin.http.bean.FindTopResultListBean;
import com.cyberia.gartelin.http.bean.FindViewPageResult;
import com.cyberia.gartelin.http.bean.FindViewPageWallpaperListBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.UserManager;

public class GetFindDataApi extends BaseApi {
    private String[] name = {"推荐", "本地", "全球", "摄影师", "明星", "汽车", "旅游", "军事", "科技"};
    /**
     * Starts at 1 and advances after each successful list response in both refresh and load-more;
     * refresh sets it back to 1.
     */
    private int mPageIndex = 1;
    private int mPageSize = 15;
    /**
     * Set true when a list request starts and false on every success or failure, which lets
     * loadMoreFindItemData drop overlapping calls.
     */
    private boolean isLoading = false;

    public GetFindDataApi(Context context) {
        super(context);
    }

    public void getFindTopData(final HttpCallback<FindTopResultListBean> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        // With no user logged in, userId is sent as the number 0 and the token key is left out, so
        // the top categories can be fetched anonymously.
        if (TextUtils.isEmpty(UserManager.instance().userId)) {
            params.put("userId", 0);
        } else {
            params.put("userId", UserManager.instance().userId);
        }
        if (!TextUtils.isEmpty(UserManager.instance().token)) {
            params.put("token", UserManager.instance().token);
        }
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getFindTopType(params), new HttpCallback<FindTopResultListBean>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(FindTopResultListBean findItemData) {
                // A null bean, a null result list and an empty one all end in onError with code 6
                // "NoData", never in onSuccess.
                if (findItemData != null && findItemData.getResult() != null && findItemData.getResult().size() > 0) {
                    httpCallback.onSuccess(findItemData);
                } else {
                    httpCallback.onError(new ApiException(6, "NoData"));
                }
            }
        });
    }

    /**
     * Unlike loadMoreFindItemData, this takes the page from the caller and keeps no paging state.
     * Page size is fixed at 15, matching the second request in refreshFindItemData.
     */
    public void loadMoreFindDataRecommNew(int typeId, int pageIndex, final HttpCallback<BannerCardBeanResult> httpCallback) {
        if (httpCallback == null)
            return;
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("typeId", typeId);//类型
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 15);
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getFindRecommNew(params), new HttpCallback<BannerCardBeanResult>() {
            @Override
            public void onError(ApiException e) {
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(BannerCardBeanResult searchUserListBean) {
                // An empty list becomes onError with code 6, which callers can use to stop paging.
                if (searchUserListBean == null || searchUserListBean.getList().size() <= 0) {
                    httpCallback.onError(new ApiException(6, "No Datas"));
                } else {
                    httpCallback.onSuccess(searchUserListBean);
                }

            }
        });
    }

    /**
     * 加载更多壁纸数据，已在加载时直接返回
     *
     * @param typeId
     * @param httpCallback
     */
    public void loadMoreFindItemData(final int typeId, final HttpCallback<FindViewPageResult> httpCallback) {
        if (httpCallback == null)
            return;
        // A call made while a request is in flight returns without any callback, so the caller
        // gets neither onSuccess nor onError for it.
        if (isLoading) {
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("userId", UserManager.instance().userId);
        params.put("token", UserManager.instance().token);
        params.put("typeId", typeId);//类型
        params.put("width", GarteLinApplication.screenShortSide);//宽
        params.put("height", GarteLinApplication.screenLongSide);//高
        // Uses the shared counter: after a successful refresh mPageIndex is 2, so the first
        // load-more asks for 15 items from page 2.
        params.put("pageIndex", mPageIndex);//第几页
        params.put("pageSize", mPageSize);
        // Set just before the request, so each path below has to clear it, or every later
        // load-more call would be ignored.
        isLoading = true;
        doHttp((ObservableDispatcher<RetrofitService>) service -> service.getFindWallpaperList(params), new HttpCallback<FindViewPageWallpaperListBean>() {
            @Override
            public void onError(ApiException e) {
                isLoading = false;
                httpCallback.onError(e);
            }

            @Override
            public void onSuccess(FindViewPageWallpaperListBean findViewPageWallpaperListBean) {
                // The counter advances even when the page comes back empty, so an empty page 4
                // still moves mPageIndex to 5.
                mPageIndex++;
                isLoading = false;
                if (findViewPageWallpaperListBean.getResult() == null || findViewPageWallpaperListBean.getResult().size() <= 0) {
                    httpCallback.onError(new ApiException(6, "NoData"));
                } else {

                    // Only the wallpaper list is filled in; the banner, recommended-user and
                    // recommendation-module lists are left as FindViewPageResult starts them.
                    FindViewPageResult findViewPageResult = new FindViewPageResult();
                    findViewPageResult.setWallpaperResultList(findViewPageWallpaperListBean.getResult());//壁纸数据
                    httpCallback.onSuccess(findViewPageResult);

                }
            }
        });
    }

    public void refreshFindItemData(int typeId, final HttpCallback<FindViewPageResult> httpCallback) {
        if (httpCallback == null)
            return;
        // Unlike loadMoreFindItemData, refresh does not check isLoading, so it starts even while a
        // load-more is in flight.
        mPageIndex = 1;
        isLoading = true;

        // The three dispatchers each build their own map for the banner/config,
        // recommendation-module and wallpaper-list requests. Going by the HttpZip3Callback type
        // parameters, their responses reach apply in this same order.
        doHttp_zip_3(mContext, (ObservableDispatcher<RetrofitService>) service -> {
            Map<String, Object> params = new HashMap();
            params.put("userId", UserManager.instance().userId);
            params.put("token", UserManager.instance().token);
            params.put("typeId", typeId);//类型
            params.put("width", GarteLinApplication.screenShortSide);//宽
            params.put("height", GarteLinApplication.screenLongSide);//高

            return service.getFindBannerRecomm(params);

        }, (ObservableDispatcher<RetrofitService>) service -> {
            Map<String, Object> params = new HashMap();
            params.put("userId", UserManager.instance().userId);
            params.put("token", UserManager.instance().token);
            params.put("typeId", typeId);//类型
            params.put("pageIndex", 1);//第几页
            params.put("pageSize", 15);

            return service.getFindRecommNew(params);

        }, (ObservableDispatcher<RetrofitService>) service -> {
            Map<String, Object> params = new HashMap();
            params.put("userId", UserManager.instance().userId);
            params.put("token", UserManager.instance().token);
            params.put("typeId", typeId);//类型
            params.put("width", GarteLinApplication.screenShortSide);//宽
            params.put("height", GarteLinApplication.screenLongSide);//高
            // Reads mPageIndex when the dispatcher runs; it was reset to 1 above, so this asks for
            // page 1 unless the counter changed in between.
            params.put("pageIndex", mPageIndex);//第几页
            params.put("pageSize", mPageSize);

            return service.getFindWallpaperList(params);
        }, AndroidSchedulers.mainThread(), new HttpZip3Callback<BaseBean<FindConfigurableListBean>, BaseBean<BannerCardBeanResult>, BaseBean<FindViewPageWallpaperListBean>, FindViewPageResult>() {
            @Override
            public void onError(Throwable e) {
                // A generic failure clears the flag and is reported to the caller.
                isLoading = false;
                // Any Throwable that is not already an ApiException is reported as SERVER_ERROR
                // with message "serverError", so the caller only ever sees ApiException.
                httpCallback.onError(e instanceof ApiException ? (ApiException) e : new ApiException(ApiException.SERVER_ERROR, "serverError"));
            }

            @Override
            public void onNetError() {
                isLoading = false;
                // The message comes from the netErrorTips string resource, so it follows the app's
                // language and needs mContext.
                httpCallback.onError(new ApiException(ApiException.NETWORK_ERROR, mContext.getString(R.string.netErrorTips)));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override

            public void onSuccess(FindViewPageResult findViewPageResult) {
                isLoading = false;
                if (findViewPageResult != null) {
                    // The counter advances for any non-null merged result, even one flagged with
                    // state 1, so the next load-more asks for page 2.
                    mPageIndex++;
                    // apply sets state 1 when every list is missing; only a result whose state is
                    // 0 is passed on, and any other state becomes SERVER_ERROR.
                    if (findViewPageResult.getState() == 0) {
                        httpCallback.onSuccess(findViewPageResult);
                    } else {
                        httpCallback.onError(new ApiException(ApiException.SERVER_ERROR, "serverError"));
                    }
                } else {
                    httpCallback.onError(new ApiException(6, "NoData"));
                }

            }

            @Override
            public FindViewPageResult apply(BaseBean<FindConfigurableListBean> findViewPageResultBaseBean, BaseBean<BannerCardBeanResult> bannerCardBeanResultBaseBean, BaseBean<FindViewPageWallpaperListBean> findViewPageWallpaperListBeanBaseBean) {
                //开始apply 中 处理数据
                FindViewPageResult result = new FindViewPageResult();

                // Each response counts only if its body is non-null and its status is 0. A failed
                // or missing part just leaves its lists null, so one failing request does not sink
                // the other two.
                if (findViewPageResultBaseBean.getBody() != null && findViewPageResultBaseBean.getBody().getStatus() == 0) {
                    FindConfigurableListBean findConfigurableData = findViewPageResultBaseBean.getBody();

                    // Empty lists are treated like missing ones and not copied, so the all-null
                    // check below still sees null.
                    if (findConfigurableData != null && findConfigurableData.getBanner() != null && findConfigurableData.getBanner().size() > 0) {
                        result.setBannerList(findConfigurableData.getBanner());
                    }
                    if (findConfigurableData != null && findConfigurableData.getRecUser() != null && findConfigurableData.getRecUser().size() > 0) {
                        result.setRecomList(findConfigurableData.getRecUser());
                    }


                }
                if (bannerCardBeanResultBaseBean.getBody() != null && bannerCardBeanResultBaseBean.getBody().getStatus() == 0) {
                    BannerCardBeanResult findRecommData = bannerCardBeanResultBaseBean.getBody();
                    if (findRecommData.getList() != null && findRecommData.getList().size() > 0) {
                        result.setRecommMoudleNewList(findRecommData.getList());
                    }
                }

                // Unlike the other two parts, an empty wallpaper list is still copied as long as
                // it is non-null, which keeps the result from being marked empty.
                if (findViewPageWallpaperListBeanBaseBean.getBody() != null) {
                    if (findViewPageWallpaperListBeanBaseBean.getBody().getStatus() == 0) {
                        if (findViewPageWallpaperListBeanBaseBean.getBody().getResult() != null)
                            result.setWallpaperResultList(findViewPageWallpaperListBeanBaseBean.getBody().getResult());

                    }
                }

                // State 1 is set only when all four lists are null, for example when every request
                // failed; a result with just one list set keeps its state.
                if (result.getBannerList() == null && result.getRecomList() == null && result.getWallpaperResultList() == null && result.getRecommMoudleNewList() == null) {
                    result.setState(1);
                }


                return result;
            }

            @Override
            public FindViewPageResult dealResponse(FindViewPageResult findViewPageResult) {
                // Returns the merged result unchanged; nothing further happens after apply.
                return findViewPageResult;
            }

        });


    }


}
