/*
 * Issues the signed-in user's wallpaper-setting requests: querying or reporting an image, reading
 * and writing the rotation config, and fetching the wallpaper list either in pages or in the V2
 * form. Most methods build a map with userId and token from UserManager, send it through one of
 * BaseApi's doHttp variants, and turn a body status other than 0 into an ApiException. The paged
 * list keeps mPageIndex and mIsLoading across calls. refreshWallpaperSettingList must run and
 * finish first, because loadMoreWallpaperSettingList returns at once while mIsLoading is true.
 * Both merged requests also store the server's non-zero setupAs and changeTime through ClickUtils.
 */
package com.cyberia.gartelin.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.BaseApi;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpV2Callback;
import com.cyberia.gartelin.http.HttpZip2Callback;
import com.cyberia.gartelin.http.HttpZip2LifecycleCallback;
import com.cyberia.gartelin.http.bean.WallpaperSettingListBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingListBeanV2;
import com.cyberia.gartelin.http.bean.WallpaperSettingsConfigBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean;
import com.cyberia.gartelin.http.bean.base.BaseBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.util.HashMap;
import java.util.Map;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetWallpaperSettingApi extends BaseApi {
    /**
     * The next page to request, counting from 1. Refresh resets it to 1, and each successful list
     * response, even one without data, advances it by one.
     */
    private int mPageIndex = 1;
    /**
     * The page size sent with every list request; nothing in this class changes it.
     */
    private int mPageSize = 30;
    /**
     * Guards the paged list against overlapping requests. It starts true, so
     * loadMoreWallpaperSettingList does nothing until a refresh has reached accept and cleared it.
     */
    private boolean mIsLoading = true;

    public GetWallpaperSettingApi(Context context) {
        super(context);
    }

    /**
     * imageId, score and type are sent with userId and token. The reply goes through the status
     * check below before the caller sees it.
     */
    public void getWallpaperQueryImage(final int imageId, final long score, final int type, final HttpCallback<WallpaperSettingsQueryImageBean> httpCallback){
        if(httpCallback != null){
            Map<String,Object> requestMap = new HashMap<>();
            requestMap.put("userId", UserManager.getUserInfo().userId);
            requestMap.put("token",UserManager.getUserInfo().token);
            requestMap.put("imageId",imageId);
            requestMap.put("score",score);
            requestMap.put("type",type);
            doHttp(retrofitService -> retrofitService.getWallpaperSettingsQueryImage(requestMap),new HttpCallback<WallpaperSettingsQueryImageBean>(){
                @Override
                public void onSuccess(WallpaperSettingsQueryImageBean resultBody) {
                    // On status 0, the returned image URL is saved through ClickUtils using the
                    // application instance, and only then is the caller notified. Any other status
                    // becomes SERVER_ERROR with message ServerError, and nothing is saved.
                    if(resultBody.getStatus() == 0){
                        ClickUtils.setWallpaperUrl(GarteLinApplication.instance, resultBody.getImageUrl());
                        httpCallback.onSuccess(resultBody);
                    }
                    else{
                        httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    httpCallback.onError(ex);
                }
            });
        }
    }

    /**
     * Needs both httpCallback and mContext. Otherwise no request is sent. This requests the V2
     * wallpaper list through getWallpaperListV2. A non-zero header resCode or a null body gives
     * code 4 "UnKnowError", and a non-zero body status
     * gives code 9 "ServerError".
     */
    public void getWallpaperSettingConfig(final HttpCallback<WallpaperSettingListBeanV2> httpCallback){
        if (httpCallback != null && mContext != null){
            Map<String,Object> params = new HashMap<>();
            params.put("userId", UserManager.getUserInfo().userId);
            params.put("token",UserManager.getUserInfo().token);
            // Unlike the merged variant below, this sends only the list request and does not write
            // setupAs or changeTime.
            doHttp_v2(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retrofitService) {
                    return retrofitService.getWallpaperListV2(params);
                }
            }, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpV2Callback<BaseBean<WallpaperSettingListBeanV2>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(BaseBean<WallpaperSettingListBeanV2> wallpaperSettingListBeanV2BaseBean) {
                    if (wallpaperSettingListBeanV2BaseBean.getHeader().getResCode() == 0){
                        WallpaperSettingListBeanV2 wallpaperSettingListBeanV2 = wallpaperSettingListBeanV2BaseBean.getBody();
                        if (wallpaperSettingListBeanV2 != null){
                            if (wallpaperSettingListBeanV2.getStatus() == 0){
                                httpCallback.onSuccess(wallpaperSettingListBeanV2);
                            }else {
                                httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                            }
                        }else {
                            httpCallback.onError(new ApiException(ApiException.UNKNOWN,"UnKnowError"));
                        }
                    }else {
                        httpCallback.onError(new ApiException(ApiException.UNKNOWN,"UnKnowError"));
                    }
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    httpCallback.onError(new ApiException(ApiException.UNKNOWN,errorMsg));
                }

                @Override
                public void onNetError() {
                    // A network failure is routed through onDataFailed. The caller therefore sees
                    // UNKNOWN with the localized netErrorTips text, not NETWORK_ERROR as in
                    // getWallpaperSettingListV2.
                    onDataFailed(LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                }

                @Override
                public BaseBean<WallpaperSettingListBeanV2> dealResponse(BaseBean<WallpaperSettingListBeanV2> wallpaperSettingListBeanV2BaseBean) {
                    // The bean passes through unchanged; all checking happens in onSuccess.
                    return wallpaperSettingListBeanV2BaseBean;
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Runs the settings-config and V2 list requests through doHttp_zip_2_lifecycle and merges them in
     * apply. The maps are built inside getObservable, so userId and token are read each time it is
     * called. Network failure maps to code 1, other throwables to code 9 with the throwable's
     * message, which may be null.
     */
    public void getWallpaperSettingListV2(final HttpCallback<WallpaperSettingListBeanV2> httpCallback){
        if(httpCallback != null){
            doHttp_zip_2_lifecycle(mContext, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retrofitService) {
                    Map<String,Object> requestMap = new HashMap<>();
                    requestMap.put("userId", UserManager.getUserInfo().userId);
                    requestMap.put("token",UserManager.getUserInfo().token);
                    return retrofitService.getWallpaperSettingConfig(requestMap);
                }
            }, new ObservableDispatcher<RetrofitService>() {
                @Override
                public Observable getObservable(RetrofitService retrofitService) {
                    Map<String,Object> requestMap = new HashMap<>();
                    requestMap.put("userId", UserManager.getUserInfo().userId);
                    requestMap.put("token",UserManager.getUserInfo().token);
                    return retrofitService.getWallpaperListV2(requestMap);
                }
            }, AndroidSchedulers.mainThread(), new HttpZip2LifecycleCallback<BaseBean<WallpaperSettingsConfigBean>,BaseBean<WallpaperSettingListBeanV2>,WallpaperSettingListBeanV2>() {
                @Override
                public void onError(Throwable throwable) {
                    if (httpCallback != null){
                        httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,throwable.getMessage()));
                    }
                }

                @Override
                public void onNetError() {
                    if (httpCallback != null){
                        httpCallback.onError(new ApiException(ApiException.NETWORK_ERROR,LanguageUtil.getString("netErrorTips", R.string.netErrorTips)));
                    }
                }

                @Override
                public WallpaperSettingListBeanV2 apply(BaseBean<WallpaperSettingsConfigBean> wallpaperSettingsConfigBeanBaseBean, BaseBean<WallpaperSettingListBeanV2> wallpaperSettingListBeanV2BaseBean) {
                    WallpaperSettingListBeanV2 wallpaperSettingListBeanV2 = null;
                    // A non-zero list resCode leaves the result null, which onSuccess reports as
                    // UNKNOWN. The config is still applied.
                    if (wallpaperSettingListBeanV2BaseBean.getHeader().getResCode() == 0){
                        wallpaperSettingListBeanV2 = wallpaperSettingListBeanV2BaseBean.getBody();
                    }
                    // Config values are stored only when the config header resCode and body status
                    // are both 0. Each value is stored only when non-zero, so a 0 from the server
                    // keeps the setting already stored.
                    if (wallpaperSettingsConfigBeanBaseBean.getHeader().getResCode() == 0
                            && wallpaperSettingsConfigBeanBaseBean.getBody().getStatus() == 0){
                        if (wallpaperSettingsConfigBeanBaseBean.getBody().getSetupAs() != 0){
                            ClickUtils.setSetupAs(mContext, wallpaperSettingsConfigBeanBaseBean.getBody().getSetupAs());
                        }
                        if (wallpaperSettingsConfigBeanBaseBean.getBody().getChangeTime() != 0) {
                            ClickUtils.setChangeTime(mContext, wallpaperSettingsConfigBeanBaseBean.getBody().getChangeTime());
                        }
                    }
                    return wallpaperSettingListBeanV2;
                }

                @Override
                public void onSuccess(WallpaperSettingListBeanV2 wallpaperSettingListBeanV2) {
                    // A null list is checked first and gives UNKNOWN with UnKnowError. After that,
                    // a non-zero status gives SERVER_ERROR with ServerError.
                    if (wallpaperSettingListBeanV2 != null){
                        if(wallpaperSettingListBeanV2.getStatus() == 0){
                            httpCallback.onSuccess(wallpaperSettingListBeanV2);
                        }
                        else{
                            httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                        }
                    }else {
                        httpCallback.onError(new ApiException(ApiException.UNKNOWN,"UnKnowError"));
                    }
                }

                @Override
                public WallpaperSettingListBeanV2 dealResponse(WallpaperSettingListBeanV2 wallpaperSettingListBeanV2) {
                    return wallpaperSettingListBeanV2;
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
        }
    }

    /**
     * Fetches only the config and forwards it as is. Unlike the merged list requests, it neither
     * checks the status nor stores setupAs or changeTime.
     */
    public void getWallpaperSettings(final HttpCallback<WallpaperSettingsConfigBean> httpCallback){
        if(httpCallback != null){
            Map<String,Object> requestMap = new HashMap<>();
            requestMap.put("userId", UserManager.getUserInfo().userId);
            requestMap.put("token",UserManager.getUserInfo().token);
            doHttp(retrofitService -> retrofitService.getWallpaperSettingConfig(requestMap),new HttpCallback<WallpaperSettingsConfigBean>(){
                @Override
                public void onSuccess(WallpaperSettingsConfigBean resultBody) {
                    httpCallback.onSuccess(resultBody);
                }

                @Override
                public void onError(ApiException ex) {
                    httpCallback.onError(ex);
                }
            });
        }
    }

    /**
     * Loads page mPageIndex and advances the index after any successful response. For example,
     * after a refresh that loaded page 1, mPageIndex is 2, so the first call asks for page 2 and
     * the next for page 3. A failed call keeps the index, so the same page is requested again.
     */
    public void loadMoreWallpaperSettingList(final HttpCallback<WallpaperSettingListBean> httpCallback){
        if(httpCallback == null){
            return;
        }
        // If a request is already in flight, or no refresh has completed yet, this call does
        // nothing and httpCallback is never called.
        if(mIsLoading){
            return;
        }
        mIsLoading = true;
        // Unlike the other requests, this map carries no token, only userId and the paging values.
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("userId",UserManager.getUserInfo().userId);
        requestMap.put("pageIndex",mPageIndex);
        requestMap.put("pageSize",mPageSize);
        doHttp(retrofitService -> retrofitService.getWallpaperSettingsList(requestMap),new HttpCallback<WallpaperSettingListBean>(){
            @Override
            public void onSuccess(WallpaperSettingListBean resultBody) {
                // A page counts as data only when followList is non-empty. Otherwise the caller
                // gets code 6 with NODATA, yet the index still advances.
                if(resultBody != null && resultBody.getFollowList() != null && resultBody.getFollowList().size() > 0){
                    Logger.log("wallpaperSettingFragment","loadMoreWallpaperSettingList pageIndex:" + mPageIndex);
                    httpCallback.onSuccess(resultBody);
                }else{
                    httpCallback.onError(new ApiException(6,"NODATA"));
                    Logger.log("wallpaperSettingFragment","loadMoreWallpaperSettingList NoData pageIndex:" + mPageIndex);
                }
                // The index and flag are updated after the caller has been notified. A loadMore
                // started from inside that callback therefore still sees mIsLoading true and
                // returns.
                mPageIndex++;
                mIsLoading = false;
            }

            @Override
            public void onError(ApiException ex) {
                mIsLoading = false;
                Logger.log("wallpaperSettingFragment","loadMoreWallpaperSettingList onError pageIndex:" + mPageIndex);
                httpCallback.onError(ex);
            }
        });
    }

    /**
     * Sends option and authorId, with userId and token, to the same reportWallpaperUsed endpoint
     * that reportWallpaperUsed below uses. The reply is forwarded without a status check.
     */
    public void optionUseWallpaper(final int option,final int authorId,final HttpCallback<BaseResultBody> httpCallback){
        if(httpCallback == null){
            return;
        }
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("userId", UserManager.getUserInfo().userId);
        requestMap.put("token",UserManager.getUserInfo().token);
        requestMap.put("option",option);
        requestMap.put("authorId",authorId);
        // The inner callback is typed for WallpaperSettingsQueryImageBean while the outer one
        // takes BaseResultBody. Passing the bean straight across compiles only because
        // WallpaperSettingsQueryImageBean is assignable to BaseResultBody.
        doHttp(retrofitService -> retrofitService.reportWallpaperUsed(requestMap),new HttpCallback<WallpaperSettingsQueryImageBean>(){
            @Override
            public void onSuccess(WallpaperSettingsQueryImageBean resultBody) {
                httpCallback.onSuccess(resultBody);
            }

            @Override
            public void onError(ApiException ex) {
                httpCallback.onError(ex);
            }
        });
    }

    /**
     * Restarts paging. mPageIndex goes back to 1 and mIsLoading is raised before the two requests,
     * so any loadMore is refused until accept runs.
     */
    public void refreshWallpaperSettingList(final HttpCallback<WallpaperSettingListBean> httpCallback){
        if(httpCallback == null){
            return;
        }
        mPageIndex = 1;
        mIsLoading = true;
        doHttp_zip_2(mContext, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                // mPageIndex is read when getObservable runs, which is after it was reset to 1
                // above.
                Map<String,Object> requestMap = new HashMap<>();
                requestMap.put("userId",UserManager.getUserInfo().userId);
                requestMap.put("pageIndex",mPageIndex);
                requestMap.put("pageSize",mPageSize);
                return retrofitService.getWallpaperSettingsList(requestMap);
            }
        }, new ObservableDispatcher<RetrofitService>() {
            @Override
            public Observable getObservable(RetrofitService retrofitService) {
                Map<String,Object> requestMap = new HashMap<>();
                requestMap.put("userId", UserManager.getUserInfo().userId);
                requestMap.put("token",UserManager.getUserInfo().token);
                return retrofitService.getWallpaperSettingConfig(requestMap);
            }
        }, AndroidSchedulers.mainThread(), new HttpZip2Callback<BaseBean<WallpaperSettingListBean>, BaseBean<WallpaperSettingsConfigBean>, WallpaperSettingListBean>() {
            @Override
            public void accept(WallpaperSettingListBean wallpaperListBean) {
                // The flag is cleared and the index advanced before the result is checked, so even
                // an error outcome ends the refresh. After this, mPageIndex is 2 for the next
                // loadMore.
                mIsLoading = false;
                mPageIndex++;
                if (wallpaperListBean != null){
                    if (wallpaperListBean.getStatus() == 0){
                        // The result counts as empty only when followList is null and both the
                        // liked and own wallpaper URLs are empty. An empty but non-null followList
                        // still counts as success here, unlike in loadMoreWallpaperSettingList.
                        if (wallpaperListBean.getFollowList() == null
                                && TextUtils.isEmpty(wallpaperListBean.getLikeWallpaperUrl())
                                && TextUtils.isEmpty(wallpaperListBean.getMyWallpaperUrl())){
                            httpCallback.onError(new ApiException(6,"NODATA"));
                        }else {
                            httpCallback.onSuccess(wallpaperListBean);
                        }
                    }else {
                        httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                    }
                }else {
                    httpCallback.onError(new ApiException(ApiException.UNKNOWN,"unKnowError"));
                }

            }

            @Override
            public WallpaperSettingListBean apply(BaseBean<WallpaperSettingListBean> wallpaperSettingListBeanBaseBean, BaseBean<WallpaperSettingsConfigBean> wallpaperSettingsConfigBeanBaseBean) {
                WallpaperSettingListBean wallpaperSettingListBean = null;
                // A non-zero list resCode yields null, which accept reports as UNKNOWN with
                // unKnowError.
                if (wallpaperSettingListBeanBaseBean.getHeader().getResCode() == 0){
                    wallpaperSettingListBean = wallpaperSettingListBeanBaseBean.getBody();
                }
                // Uses the same config rule as getWallpaperSettingListV2. Both codes must be 0,
                // and only a non-zero setupAs or changeTime is written.
                if (wallpaperSettingsConfigBeanBaseBean.getHeader().getResCode() == 0
                        && wallpaperSettingsConfigBeanBaseBean.getBody().getStatus() == 0){
                    if (wallpaperSettingsConfigBeanBaseBean.getBody().getSetupAs() != 0){
                        ClickUtils.setSetupAs(mContext,wallpaperSettingsConfigBeanBaseBean.getBody().getSetupAs());
                    }
                    if (wallpaperSettingsConfigBeanBaseBean.getBody().getChangeTime() != 0){
                        ClickUtils.setChangeTime(mContext,wallpaperSettingsConfigBeanBaseBean.getBody().getChangeTime());
                    }
                }
                return wallpaperSettingListBean;
            }

        });
    }

    public void reportWallpaperUsed(final int authorId,final HttpCallback<WallpaperSettingsQueryImageBean> httpCallback){
        if(httpCallback == null){
            return;
        }
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("userId", UserManager.getUserInfo().userId);
        requestMap.put("token",UserManager.getUserInfo().token);
        requestMap.put("authorId",authorId);
        doHttp(retrofitService -> retrofitService.reportWallpaperUsed(requestMap),new HttpCallback<WallpaperSettingsQueryImageBean>(){
            @Override
            public void onSuccess(WallpaperSettingsQueryImageBean resultBody) {
                // Status 0 forwards the bean. Any other status becomes SERVER_ERROR with
                // ServerError.
                if(resultBody.getStatus() == 0){
                    httpCallback.onSuccess(resultBody);
                }
                else{
                    httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                }
            }

            @Override
            public void onError(ApiException ex) {
                httpCallback.onError(ex);
            }
        });
    }

    /**
     * The request is sent even when httpCallback is null; the separate null checks only decide
     * whether anyone is told the outcome. Nothing here writes the chosen values locally through
     * ClickUtils.
     */
    public void setWallpaperConfig(final int choseType,final int choseTime,final HttpCallback<BaseResultBody> httpCallback){
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("userId", UserManager.getUserInfo().userId);
        requestMap.put("token",UserManager.getUserInfo().token);
        requestMap.put("setupAs",choseType);
        requestMap.put("changeTime",choseTime);
        doHttp(retrofitService -> retrofitService.setWallpaperSettings(requestMap), new HttpCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody resultBody) {
                if(resultBody.getStatus() == 0){
                    if(httpCallback != null){
                        httpCallback.onSuccess(resultBody);
                    }
                }else{
                    if(httpCallback != null){
                        httpCallback.onError(new ApiException(ApiException.SERVER_ERROR,"ServerError"));
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                if(httpCallback != null){
                    httpCallback.onError(ex);
                }
            }
        });
    }
}
