/*
 * Wraps the personal-center endpoints: account cancel or resume, author info, and the wallpaper
 * carousel config, time list and paged list, plus changing that config. Single requests either
 * pass an HttpObserver with convert and onSuccess to BaseApi.doHttp_v2, which turns header code
 * and body status into onDataResponseListener calls, or pass a plain HttpObserver to
 * BaseApi.doHttp and forward onSuccess and onFailure. Three private builders each wrap one
 * carousel request with doHttp_zip_map and an identity map. Their onError returns a bean whose
 * header holds resCode -1 and the error message, with an empty body. getPersonalCenterWpData zips
 * all three into one PersonalWallpaperInfoWrapper, and getPersonalTimeConfig zips the first two.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalWallpaperInfoWrapper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselConfigBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselListBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperCarouselTimeListBean;

import java.util.HashMap;
import java.util.Map;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ApiService;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UserManager;
import unnamed.Zip3Callback;
import unnamed.Zip2Callback;
import unnamed.ZipMapCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonCenterModel {

    /**
     * A null context or callback returns with no listener call. flag is sent as "status" together
     * with the device id from ClickUtils.
     */
    public static void cancelOrResumeAccount(Context context, String userId, int flag, final onDataResponseListener<BaseResultBody> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty is true for null and for "", so in both cases the request goes out
        // without userId and operateUserId, keyed only by the device id.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
            params.put("operateUserId", userId);
        }
        params.put("did", ClickUtils.getDeviceId(context));
        params.put("status", flag);

        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).cancelOrResumeAccount(params),
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> convert(BaseBean<BaseResultBody> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> o) {
                        if (o.getHeader().getResCode() == 0) {
                            // 如果bean中的head的code不为0，或者bean中的body的status不为0，算作退出
                            if (o.getBody() == null || o.getBody().getStatus() != 0) {
                                // Even though the header code was 0, a null body or a nonzero body
                                // status is reported with the header's resMsg, not the body's err
                                // text.
                                callback.onDataFailed(o.getHeader().getResMsg());
                                return;
                            }
                            callback.onDataSucess(o.getBody());
                        } else {
                            callback.onDataFailed(o.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }
                });
    }

    /**
     * Builds, without subscribing here, the config request for the current UserManager user. Only
     * userId is sent, no token.
     */
    private static Observable<BaseBean<WallpaperCarouselConfigBean>> createPersonalWpCarouselConfig(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);

        Observable<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselConfig(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselConfigObservable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselConfigBean>>() {

                    // Example: a request failing with message m yields a bean with header resCode
                    // -1, resMsg m and a new empty WallpaperCarouselConfigBean body. That is a
                    // value zip can take rather than an error.
                    @Override
                    public Observable<BaseBean<WallpaperCarouselConfigBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselConfigBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselConfigBean());
                        return Observable.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselConfigBean> map(BaseBean<WallpaperCarouselConfigBean> bean) {
                        return bean;
                    }
                });
    }

    /**
     * Same pattern as the config builder, for the carousel time list. It also sends only userId,
     * and its onError returns a resCode -1 bean with an empty WallpaperCarouselTimeListBean.
     */
    private static Observable<BaseBean<WallpaperCarouselTimeListBean>> createWpCarouselTimeListObserver(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);

        Observable<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselTimeList(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselTimeListObservable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<WallpaperCarouselTimeListBean>, BaseBean<WallpaperCarouselTimeListBean>>() {

                    @Override
                    public Observable<BaseBean<WallpaperCarouselTimeListBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselTimeListBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselTimeListBean());
                        return Observable.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselTimeListBean> map(BaseBean<WallpaperCarouselTimeListBean> bean) {
                        return bean;
                    }
                });
    }

    /**
     * Requests one page of the carousel list with userId, token, the given pageIndex and a fixed
     * pageSize of 10. These parameters match loadMorePersonalWpList, so the first page and later
     * pages use the same paging.
     */
    private static Observable<BaseBean<WallpaperCarouselListBean>> createWpListDataObserver(Context context, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);

        Observable<BaseBean<WallpaperCarouselListBean>> carouselListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselList(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselListObservable, Schedulers.io(), AndroidSchedulers.mainThread(),
                new ZipMapCallback<BaseBean<WallpaperCarouselListBean>, BaseBean<WallpaperCarouselListBean>>() {

                    @Override
                    public Observable<BaseBean<WallpaperCarouselListBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselListBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselListBean());
                        return Observable.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselListBean> map(BaseBean<WallpaperCarouselListBean> bean) {
                        return bean;
                    }
                });
    }

    // 合并多个接口，返回wrapper
    public static void getPersonalCenterWpData(Context context, int pageIndex, final HttpObserver<PersonalWallpaperInfoWrapper> callback) {
        // All three observables are built before doHttp_zip_3 is called, and zip receives one
        // value from each.
        Observable<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable = createPersonalWpCarouselConfig(context);
        Observable<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable = createWpCarouselTimeListObserver(context);
        Observable<BaseBean<WallpaperCarouselListBean>> carouselListObservable = createWpListDataObserver(context, pageIndex);

        BaseApi.getInstance().doHttp_zip_3(context, carouselConfigObservable, carouselTimeListObservable, carouselListObservable,
                AndroidSchedulers.mainThread(),
                new Zip3Callback<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselTimeListBean>, BaseBean<WallpaperCarouselListBean>,PersonalWallpaperInfoWrapper>() {

                    // Only a non-null bean, body and payload (result or list) are checked here;
                    // header resCode and body status are not. A part that fails the check is left
                    // unset in the wrapper, and the wrapper is returned even if all three are
                    // unset.
                    @Override
                    public PersonalWallpaperInfoWrapper zip(BaseBean<WallpaperCarouselConfigBean> configBean, BaseBean<WallpaperCarouselTimeListBean> timeListBean, BaseBean<WallpaperCarouselListBean> carouselListBean) {
                        PersonalWallpaperInfoWrapper wrapper = new PersonalWallpaperInfoWrapper();
                        if (configBean != null && configBean.getBody() != null && configBean.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselConfigBean(configBean.getBody());
                        }

                        if (timeListBean != null && timeListBean.getBody() != null && timeListBean.getBody().getList() != null) {
                            wrapper.setWallpaperCarouselTimeListBean(timeListBean.getBody());
                        }

                        if (carouselListBean != null && carouselListBean.getBody() != null && carouselListBean.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselListBean(carouselListBean.getBody());
                        }

                        return wrapper;
                    }

                    @Override
                    public PersonalWallpaperInfoWrapper process(PersonalWallpaperInfoWrapper bean) {
                        return bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Failures reach the caller only as ApiException code 9 for onError
                            // and code 1 for onNetError. Code 1 is the same code the
                            // private-letter models treat as a network error.
                            callback.onFailure(new ApiException(9, "onError"));
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (callback != null) {
                            callback.onFailure(new ApiException(1, "onNetError"));
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(PersonalWallpaperInfoWrapper wrapper) {
                        if (callback != null) {
                            callback.onSuccess(wrapper);
                        }
                    }
                });
    }

    /**
     * Only accept forwards to the callback, so this method never calls callback.onFailure.
     */
    public static void getPersonalTimeConfig(Context context, final HttpObserver<PersonalWallpaperInfoWrapper> callback) {
        Observable<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable = createPersonalWpCarouselConfig(context);
        Observable<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable = createWpCarouselTimeListObserver(context);

        BaseApi.getInstance().doHttp_zip_2(context, carouselConfigObservable, carouselTimeListObservable,
                AndroidSchedulers.mainThread(),
                new Zip2Callback<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselTimeListBean>, PersonalWallpaperInfoWrapper>() {
                    @Override
                    public PersonalWallpaperInfoWrapper apply(BaseBean<WallpaperCarouselConfigBean> configBean, BaseBean<WallpaperCarouselTimeListBean> timeListBean) {
                        PersonalWallpaperInfoWrapper wrapper = new PersonalWallpaperInfoWrapper();
                        // This check is stricter than in getPersonalCenterWpData: the header must
                        // be present with resCode 0 and the body status must be 0. A resCode -1
                        // bean from a builder's onError is therefore never set. Example: if the
                        // config request fails but the time list succeeds, only the time list is
                        // filled in.
                        if (configBean != null && configBean.getHeader() != null && configBean.getHeader().resCode == 0
                                &&  configBean.getBody() != null && configBean.getBody().getStatus() == 0 && configBean.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselConfigBean(configBean.getBody());
                        }

                        if (timeListBean != null && timeListBean.getHeader() != null && timeListBean.getHeader().resCode == 0
                                &&  timeListBean.getBody() != null && timeListBean.getBody().getStatus() == 0 && timeListBean.getBody().getList() != null) {
                            wrapper.setWallpaperCarouselTimeListBean(timeListBean.getBody());
                        }

                        return wrapper;
                    }

                    @Override
                    public void accept(PersonalWallpaperInfoWrapper wrapper) {
                        if (callback != null) {
                            callback.onSuccess(wrapper);
                        }
                    }
                });
    }

    /**
     * A null context or callback returns with no listener call. authorId is sent as given beside
     * the current user's id and token.
     */
    public static void getUserInfo(final Context context, final String authorId,final onDataResponseListener<ResponseBody_Authorinfo> callback) {
        if (callback == null  || context == null) {
            return;
        }
        callback.onBegin();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("authorId", authorId);
        DebugLog.log("PersonCenterModel", "getUserInfo");
        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).getUserInfo(params),
                Schedulers.io(), AndroidSchedulers.mainThread(),
                new HttpObserver<BaseBean<ResponseBody_Authorinfo>>() {
                    @Override
                    public BaseBean<ResponseBody_Authorinfo> convert(BaseBean<ResponseBody_Authorinfo> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_Authorinfo> o) {
                        if (o.getHeader().getResCode() == 0) {
                            // 如果bean中的head的code不为0，或者bean中的body的status不为0，算作退出
                            if (o.getBody() == null || o.getBody().getStatus() != 0) {
                                // Status 900009 (invalid token) goes to TokenError, and the
                                // callback gets a failure call. Any other nonzero status reports
                                // the body error text.
                                if (o.getBody() != null && o.getBody().getStatus() == 900009) {
                                    // The token is invalid
                                    TokenError.error(o.getBody().getErr());
                                    callback.onDataFailed(o.getBody().getErr());
                                } else {
                                    // With a null body, a header resCode of 0 is still reported as
                                    // failure using the header's resMsg.
                                    callback.onDataFailed(o.getBody() == null ? o.getHeader().getResMsg() : o.getBody().getErr());
                                }
                                return;
                            }
                            callback.onDataSucess(o.getBody());
                        } else {
                            callback.onDataFailed(o.getHeader().getResMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onDataFailed(e.getMessage());
                    }

                    @Override
                    public void onNetError() {
                        callback.onNetError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        callback.onDataFailed(msg);
                    }
                });
    }

    /**
     * Sends the same parameters as createWpListDataObserver, but through BaseApi.doHttp with an
     * observer typed on WallpaperCarouselListBean rather than BaseBean. Results and ApiExceptions
     * are forwarded only when callback is non-null.
     */
    public static void loadMorePersonalWpList(Context context, int pageIndex, final HttpObserver<WallpaperCarouselListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);

        Observable<BaseBean<WallpaperCarouselListBean>> carouselListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselList(params);

        BaseApi.getInstance().doHttp(carouselListObservable, new HttpObserver<WallpaperCarouselListBean>() {
            @Override
            public void onFailure(ApiException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(WallpaperCarouselListBean bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    /**
     * order and time are sent as given with the current userId only, no token. The outcome is
     * forwarded to callback only when it is non-null.
     */
    public static void operatePersonalWpConfig(Context context, String order, int time, final HttpObserver<BaseResultBody> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("order", order);
        params.put("time", time);
        Observable<BaseBean<BaseResultBody>> observable = RetrofitManager.getInstance().createService(ApiService.class).operatePersonalWpConfig(params);

        BaseApi.getInstance().doHttp(observable, new HttpObserver<BaseResultBody>() {
            @Override
            public void onFailure(ApiException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(BaseResultBody bean) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }
}
