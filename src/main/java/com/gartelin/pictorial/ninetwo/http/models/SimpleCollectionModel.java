/*
 * Wraps four collection-related server calls and reports each result through a DataCallback. Each
 * public method first builds a parameter map from UserManager's userId and token plus
 * call-specific fields, parsing numeric ids to int and reporting a parse failure as ApiException
 * code 4. The two list queries go through doHttp_v2 with an HttpObserver, passing Schedulers.io
 * and the Android main-thread scheduler. The use-state query and the wallpaper set go through the
 * inherited doHttp with an inner DataCallback, which first sends error code 900009 to
 * TokenError.error and then forwards the error unchanged.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.events.EventWallpaperSetAsSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.QueryImgUseStateBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ApiService;
import unnamed.DataCallback;
import unnamed.DebugLog;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import unnamed.HttpObserver;
import io.reactivex.Observable;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import unnamed.CardManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * @des 图片操作相关
 */
public class SimpleCollectionModel extends BaseApi {

    /**
     * 获取单集合列表
     * @param context
     * @param pageIndex
     * @param callback
     */
    public void getSimpleCollections(Context context, int pageIndex, DataCallback<List<SimpleCollectionBean>> callback) {
        // A null context or callback makes the method return at once, so the caller gets no
        // callback at all and no request is sent.
        if (context == null || callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap();
        // The userId must parse as an int. If parsing throws, for example on a null or non-numeric
        // id, the callback gets ApiException code 4 and the method returns.
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("pageIndex", pageIndex);
            // Page size is fixed at 10. pageIndex is forwarded as given with no range check, so
            // the server decides whether pages start at 0 or 1.
            params.put("pageSize", 10);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new ApiException(4, "server error"));
            return;
        }
        // The request is only built here; it is handed to doHttp_v2 together with the observer
        // below, which maps every outcome to one DataCallback call.
        Observable httpRequest = RetrofitManager.getInstance().createService(ApiService.class).getSimpleCollections(params);
        getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<SimpleCollectionsBean>>() {
            @Override
            public BaseBean<SimpleCollectionsBean> convert(BaseBean<SimpleCollectionsBean> baseBean) {
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<SimpleCollectionsBean> simpleCollectionsBeanBaseBean) {
                // Success needs resCode 0 and a non-empty result list. A resCode of 0 with a null
                // body, a null result or an empty list is reported as a failure wrapping
                // HttpTimeException 4099, not as an empty success, so a caller paging past the end
                // sees onFail rather than onSuccess with an empty list.
                if (simpleCollectionsBeanBaseBean.getHeader().getResCode() == 0) {
                    if (simpleCollectionsBeanBaseBean.getBody() != null && simpleCollectionsBeanBaseBean.getBody().result != null && !simpleCollectionsBeanBaseBean.getBody().result.isEmpty()) {
                        callback.onSuccess(simpleCollectionsBeanBaseBean.getBody().result);
                    } else {
                        callback.onFail(new ApiException(new HttpTimeException(4099)));
                    }
                } else {
                    // A non-zero resCode and onError both report ApiException code 6, and onNetError
                    // reports code 1. All three carry the same message text, so callers can only
                    // tell them apart by code.
                    callback.onFail(new ApiException(6, "no error"));
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                // The msg text is ignored; the caller always gets an ApiException wrapping
                // HttpTimeException 4100.
                callback.onFail(new ApiException(new HttpTimeException(4100)));
            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(new ApiException(6, "no error"));
            }

            @Override
            public void onNetError() {
                callback.onFail(new ApiException(1, "no error"));

            }
        });
    }

    /**
     * 获取单集合详情
     * @param context
     * @param imageGroupId
     * @param callback
     */
    public void queryImgFromCollectionsInfo(Context context, String imageGroupId, DataCallback<List<SimpleCollectionBean>> callback) {
        // Uses the same guard, error codes and response handling as getSimpleCollections, but the
        // request is keyed by imageGroupId and carries no paging parameters.
        if (context == null || callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            // The imageGroupId must also parse as an int. A non-numeric id is reported to the
            // callback as ApiException code 4.
            params.put("imageGroupId", Integer.parseInt(imageGroupId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new ApiException(4, "server error"));
            return;
        }
        Observable httpRequest = RetrofitManager.getInstance().createService(ApiService.class).queryImgFromCollectionsInfo(params);
        getInstance().doHttp_v2(context, httpRequest, Schedulers.io(), AndroidSchedulers.mainThread(), new HttpObserver<BaseBean<SimpleCollectionsBean>>() {
            @Override
            public BaseBean<SimpleCollectionsBean> convert(BaseBean<SimpleCollectionsBean> baseBean) {
                return baseBean;
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseBean<SimpleCollectionsBean> simpleCollectionsBeanBaseBean) {
                // An empty result list for the group is treated like a missing body, as a failure
                // with HttpTimeException 4099.
                if (simpleCollectionsBeanBaseBean.getHeader().getResCode() == 0) {
                    if (simpleCollectionsBeanBaseBean.getBody() != null && simpleCollectionsBeanBaseBean.getBody().result != null && !simpleCollectionsBeanBaseBean.getBody().result.isEmpty()) {
                        callback.onSuccess(simpleCollectionsBeanBaseBean.getBody().result);
                    } else {
                        callback.onFail(new ApiException(new HttpTimeException(4099)));
                    }
                } else {
                    callback.onFail(new ApiException(6, "no error"));
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onDataFailed(String msg) {
                callback.onFail(new ApiException(new HttpTimeException(4100)));
            }

            @Override
            public void onError(Throwable e) {
                callback.onFail(new ApiException(6, "no error"));
            }

            @Override
            public void onNetError() {
                callback.onFail(new ApiException(1, "no error"));

            }
        });
    }

    /**
     * 查询当前用户与图片集合的关系
     * @param context
     * @param imageGroupId
     * @param callback
     */
    public void queryImgUseState(Context context, String imageGroupId, DataCallback<Boolean> callback) {
        if (context == null || callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("imageGroupId", Integer.parseInt(imageGroupId));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new ApiException(4, "server error"));
            return;
        }

        // doHttp receives an inner DataCallback that turns a QueryImgUseStateBean into the Boolean
        // result the caller expects.
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).queryImgUseState(params), new DataCallback<QueryImgUseStateBean>() {
            @Override
            public void onFail(ApiException error) {
                // Error code 900009 first runs TokenError.error, which wipes local data and clears
                // the stored login. The original error is then still forwarded to the caller
                // unchanged.
                if (error.getCode() == 900009) {
                    TokenError.error("queryImgUseState error");
                }
                callback.onFail(error);
            }

            @Override
            public void onSuccess(QueryImgUseStateBean queryImgUseStateBean) {
                // Status 0 passes isExist() through as the result. Any other status becomes
                // ApiException code 9.
                if (queryImgUseStateBean.getStatus() == 0) {
                    // For example, status 0 with isExist() false reaches the caller as
                    // onSuccess(false), not as a failure.
                    callback.onSuccess(queryImgUseStateBean.isExist());
                } else {
                    callback.onFail(new ApiException(9, "serverError"));
                }
            }
        });
    }

    /**
     * 设置桌面壁纸
     * @param context
     * @param imageGroupId
     * @param type
     * @param callback
     */
    public void wallpaperSet(Context context, String imageGroupId, String albumId, int type, DataCallback<BaseResultBody> callback) {
        if (context == null || callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap();
        try {
            params.put("userId", Integer.parseInt(UserManager.getInstance().userId));
            params.put("token", UserManager.getInstance().token);
            params.put("imageGroupId", Integer.parseInt(imageGroupId));
            // albumId is optional: a null or empty value leaves the key out of the request. A
            // non-numeric albumId still fails the whole call with code 4, for example "abc" is
            // reported as code 4 before any request is made.
            if (!TextUtils.isEmpty(albumId)) {
                params.put("albumId", Integer.parseInt(albumId));
            }
            // type is sent as given, with no check on its value.
            params.put("type", type);
        } catch (Exception e) {
            // As in the methods above, a parameter failure here is reported to the callback as
            // ApiException code 4.
            DebugLog.log("wallpaperSet","wallpaperSet:" + e.toString());
            e.printStackTrace();
            callback.onFail(new ApiException(4, "server error"));
            return;
        }

        // Uses the same adapter pattern as queryImgUseState; on success the caller receives the
        // same BaseResultBody object that doHttp delivered.
        doHttp(RetrofitManager.getInstance().createService(ApiService.class).wallpaperSet(params), new DataCallback<BaseResultBody>() {
            @Override
            public void onFail(ApiException error) {
                if (error.getCode() == 900009) {
                    TokenError.error("wallpaperSet error");
                }
                callback.onFail(error);
            }

            @Override
            public void onSuccess(BaseResultBody baseResultBody) {
                if (baseResultBody.getStatus() == 0) {
                    // The order is: post the success event, then notify the caller, and only then
                    // refresh the wallpapers (CardManager).
                    EventBus.getDefault().post(new EventWallpaperSetAsSuccess());
                    callback.onSuccess(baseResultBody);
                    CardManager.getInstance().refresh();
                } else {
                    // A non-zero status becomes ApiException code 9. No event is posted and no
                    // refresh happens in that case.
                    callback.onFail(new ApiException(9, "server error"));
                }
            }
        });
    }
}
