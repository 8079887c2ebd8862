/*
 * Reads and writes the user's wallpaper settings: the settings list, the current settings, the
 * per-author use-wallpaper option and the change-wallpaper config. The instance methods share the
 * ApiService fetched once by the constructor, while getWallpaperSettingConfig is static and
 * fetches the service on each call. Each request sends userId and token from UserManager.
 * getWallpaperSettingConfig, setWallpaperConfig and getWallpaperSettingListV2 turn a reply with a
 * non-zero status into ApiException 9. Three of the methods also report an error or status of
 * 900009 to TokenError.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingListBeanV2;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSettingsQueryImageBean;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import unnamed.HttpObserver;
import unnamed.LanguageUtil;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetWallpaperSettingApi extends BaseApi {

    private int mPageIndex = 1;
    private int mPageSize = 30;
    private boolean mIsLoading = true;

    /**
     * This may be null when RetrofitManager supplies no service. optionUseWallpaper,
     * setWallpaperConfig and getWallpaperSettingListV2 check for that before using it.
     */
    private ApiService mRetrofitService;

    public GetWallpaperSettingApi() {
        mRetrofitService = RetrofitManager.getInstance().getService(ApiService.class);
    }

    /**
     * The whole BaseBean is received through doHttp_v2, so both the header result code and the
     * body status are checked in onSuccess below.
     */
    public static void getWallpaperSettingConfig(Context context, final HttpObserver<WallpaperSettingListBeanV2> callback) {
        if (callback == null) {
            return;
        }

        ApiService service = RetrofitManager.getInstance().getService(ApiService.class);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);

        Observable observable = service.getWallpaperSettingList(map);
        BaseApi.getInstance().doHttp_v2(context, observable, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<WallpaperSettingListBeanV2>>() {
            @Override
            public BaseBean<WallpaperSettingListBeanV2> convert(BaseBean<WallpaperSettingListBeanV2> rspBody) {
                return rspBody;
            }

            @Override
            public void onSuccess(BaseBean<WallpaperSettingListBeanV2> rspBody) {
                // Body status 0 succeeds. Any other status becomes ApiException 9 "ServerError", and a
                // null body becomes ApiException 4 "UnKnowError".
                if (rspBody.getHeader().getResCode() == 0) {// httpc请求是否成功
                    WallpaperSettingListBeanV2 wallpaperList = rspBody.getBody();
                    if (wallpaperList != null) {
                        if (wallpaperList.getStatus() == 0) {
                            callback.onSuccess(wallpaperList);
                        } else {// 服务器状态不正确
                            // Status 900009 is reported to TokenError with the server's err text,
                            // and the caller still receives ApiException 9.
                            if (wallpaperList.getStatus() == 900009) {
                                // 可能发生登录异常，上报
                                TokenError.error(wallpaperList.err + ",getWallpaperSettingConfig");
                            }
                            callback.onFailure(new ApiException(9, "ServerError"));
                        }
                    } else {// 解析数据问题
                        callback.onFailure(new ApiException(4, "UnKnowError"));
                    }
                } else {
                    // A non-zero header code also yields ApiException 9, the same as a bad body
                    // status.
                    callback.onFailure(new ApiException(9, "ServerError"));
                }
            }

            // onError, onSubscribe and onComplete do nothing. The callback is reached only through
            // onSuccess, onDataFailed and onNetError.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onDataFailed(String failedMsg) {
                // Data failures reach the caller as ApiException 4 carrying the failure message.
                callback.onFailure(new ApiException(4, failedMsg));
            }

            @Override
            public void onNetError() {
                // Network errors take the onDataFailed path with the localized netErrorTips text,
                // so the caller sees ApiException 4 with that message.
                onDataFailed(LanguageUtil.getString("netErrorTips", com.gartelin.pictorial.R.string.netErrorTips));
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取壁纸设置
     *
     * @param callback
     */
    public void getWallpaperSettings(final HttpObserver<WallpaperSettingsConfigBean> callback) {
        if (callback == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);

        Observable observable = mRetrofitService.getWallpaperSettings(map);

        // The result and error pass through unchanged, with no status check and no TokenError
        // report.
        BaseApi.getInstance().doHttp(observable, new HttpObserver<WallpaperSettingsConfigBean>() {
            @Override
            public void onFailure(ApiException error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(WallpaperSettingsConfigBean result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 壁纸列表中的“设为壁纸”
     *
     * @param authorId  作者id
     * @param option    设置壁纸的选项
     * @param callback  吐出的数据
     */
    public void optionUseWallpaper(int option, int authorId, final HttpObserver<BaseResultBody> callback) {
        if (callback == null) {
            return;
        }
        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unKnowError"));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        // option and authorId are sent as given, alongside the user's id and token.
        map.put("option", option);
        map.put("authorId", authorId);

        // The reply is typed WallpaperSettingsQueryImageBean and handed to a BaseResultBody
        // observer, which requires it to be a BaseResultBody subtype.
        doHttp(mRetrofitService.optionUseWallpaper(map), new HttpObserver<WallpaperSettingsQueryImageBean>() {
            @Override
            public void onFailure(ApiException error) {
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",optionUseWallpaper");
                }
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(WallpaperSettingsQueryImageBean result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 设置换壁纸的配置
     *
     * @param setupAs
     * @param changeTime
     * @param callback
     */
    public void setWallpaperConfig(int setupAs, int changeTime, final HttpObserver<BaseResultBody> callback) {
        // The settings are sent even without a callback (the lock-screen settings page passes
        // none). With no service this method reports error 4098, whereas optionUseWallpaper and
        // getWallpaperSettingListV2 use code 4.
        if (mRetrofitService == null) {
            if (callback != null) callback.onFailure(new ApiException(new HttpTimeException(4098)));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);
        map.put("setupAs", setupAs);
        map.put("changeTime", changeTime);

        // Each use of the callback is null-guarded because the callback may be absent.
        doHttp(mRetrofitService.setWallpaperConfig(map), new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException error) {
                if (callback != null) callback.onFailure(error);
            }

            @Override
            public void onSuccess(BaseResultBody result) {
                // A delivered reply still fails unless its status is 0. The server's status is
                // then replaced by ApiException 9.
                if (callback == null) {
                    return;
                }
                if(result.getStatus() == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(new ApiException(9, "ServerError"));
                }
            }
        });
    }

    public void getWallpaperSettingListV2(final HttpObserver<WallpaperSettingListBeanV2> callback) {
        if (callback == null) {
            return;
        }

        if (mRetrofitService == null) {
            callback.onFailure(new ApiException(4, "unKnowError"));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserManager.getInstance().userId);
        map.put("token", UserManager.getInstance().token);

        // Uses the same getWallpaperSettingList endpoint as getWallpaperSettingConfig. This
        // observer is typed on the body rather than on the BaseBean, so only the body status is
        // checked and there is no header code check.
        doHttp(mRetrofitService.getWallpaperSettingList(map), new HttpObserver<WallpaperSettingListBeanV2>() {
            @Override
            public void onFailure(ApiException error) {
                // Code 900009 is reported to TokenError tagged with this method's name, and the
                // error is then passed to the caller unchanged.
                if (error.getCode() == 900009) {
                    // 登录异常的上报
                    TokenError.error(error.getMessage() + ",getWallpaperSettingListV2");
                }
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(WallpaperSettingListBeanV2 result) {
                // A null body maps to ApiException 4 and a non-zero status to ApiException 9, the same
                // codes getWallpaperSettingConfig uses.
                if (result != null) {
                    if (result.getStatus() == 0) {
                        callback.onSuccess(result);
                    } else {// 服务器状态不正确
                        callback.onFailure(new ApiException(9, "ServerError"));
                    }
                } else {// 解析数据问题
                    callback.onFailure(new ApiException(4, "UnKnowError"));
                }
            }
        });

    }
}
