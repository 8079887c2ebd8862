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

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.BaseObserver;
import unnamed.ClickGuard;
import unnamed.DebugLog;
import unnamed.ErrorInfo;
import unnamed.ResultCallback;
import unnamed.RetrofitManager;
import unnamed.RxTransformers;
import unnamed.SchedulerProvider;
import unnamed.UserManager;
import unnamed.Zip3Combiner;
import unnamed.ZipCombiner;
import unnamed.ZipMapper;
import unnamed.jx1;
import unnamed.tm5;

public class PersonCenterModel {

    /**
     * Sends the account status change, with flag passed as "status". With a null callback or
     * context it returns before onBegin.
     */
    public static void cancelOrResumeAccount(Context context, String userId, int flag, final ApiCallback<BaseResultBody> callback) {
        if (callback == null || context == null) {
            return;
        }
        callback.onBegin();
        Map<String, Object> params = new HashMap<>();
        // When userId is empty, both userId and operateUserId are left out of the request. Only
        // the device id and status are then sent.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
            params.put("operateUserId", userId);
        }
        params.put("did", ClickGuard.getDeviceId(context));
        params.put("status", flag);

        BaseApi.getInstance().doHttp_v2(context, RetrofitManager.getInstance().createService(ApiService.class).cancelOrResumeAccount(params),
                SchedulerProvider.io(), RxTransformers.observeOnMain(),
                new BaseObserver<BaseBean<BaseResultBody>>() {
                    @Override
                    public BaseBean<BaseResultBody> preprocess(BaseBean<BaseResultBody> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(jx1 d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<BaseResultBody> o) {
                        // Both failure branches pass the header message, even when it is the body
                        // status that is nonzero.
                        if (o.getHeader().getResCode() == 0) {
                            // 如果bean中的head的code不为0，或者bean中的body的status不为0，算作退出
                            if (o.getBody() == null || o.getBody().getStatus() != 0) {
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

    private static tm5<BaseBean<WallpaperCarouselConfigBean>> createPersonalWpCarouselConfig(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);

        tm5<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselConfig(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselConfigObservable, SchedulerProvider.io(), RxTransformers.observeOnMain(),
                new ZipMapper<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselConfigBean>>() {

                    @Override
                    public tm5<BaseBean<WallpaperCarouselConfigBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselConfigBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselConfigBean());
                        return tm5.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselConfigBean> preprocess(BaseBean<WallpaperCarouselConfigBean> bean) {
                        return bean;
                    }
                });
    }

    /**
     * Uses the same fallback as the config request. A failed request becomes a bean with header
     * code -1, the error message and an empty time list body.
     */
    private static tm5<BaseBean<WallpaperCarouselTimeListBean>> createWpCarouselTimeListObserver(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);

        tm5<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselTimeList(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselTimeListObservable, SchedulerProvider.io(), RxTransformers.observeOnMain(),
                new ZipMapper<BaseBean<WallpaperCarouselTimeListBean>, BaseBean<WallpaperCarouselTimeListBean>>() {

                    @Override
                    public tm5<BaseBean<WallpaperCarouselTimeListBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselTimeListBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselTimeListBean());
                        return tm5.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselTimeListBean> preprocess(BaseBean<WallpaperCarouselTimeListBean> bean) {
                        return bean;
                    }
                });
    }

    /**
     * Builds one page of carousel wallpapers, 10 per page. loadMorePersonalWpList uses the same
     * size, so its later pages follow on from this first one. A failure becomes a bean with header
     * code -1 and an empty list body.
     */
    private static tm5<BaseBean<WallpaperCarouselListBean>> createWpListDataObserver(Context context, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);

        tm5<BaseBean<WallpaperCarouselListBean>> carouselListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselList(params);
        return BaseApi.getInstance().doHttp_zip_map(context, carouselListObservable, SchedulerProvider.io(), RxTransformers.observeOnMain(),
                new ZipMapper<BaseBean<WallpaperCarouselListBean>, BaseBean<WallpaperCarouselListBean>>() {

                    @Override
                    public tm5<BaseBean<WallpaperCarouselListBean>> onError(Throwable e) {
                        BaseBean<WallpaperCarouselListBean> bean = new BaseBean<>();
                        BaseBean.ResultHeader header = new BaseBean.ResultHeader();
                        header.setResCode(-1);
                        header.setResMsg(e.getMessage());
                        bean.setHeader(header);
                        bean.setBody(new WallpaperCarouselListBean());
                        return tm5.just(bean);
                    }

                    @Override
                    public BaseBean<WallpaperCarouselListBean> preprocess(BaseBean<WallpaperCarouselListBean> bean) {
                        return bean;
                    }
                });
    }

    // 合并多个接口，返回wrapper
    public static void getPersonalCenterWpData(Context context, int pageIndex, final ResultCallback<PersonalWallpaperInfoWrapper> callback) {
        // All three requests are zipped, so the callback gets one combined wrapper after each of
        // them has emitted.
        tm5<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable = createPersonalWpCarouselConfig(context);
        tm5<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable = createWpCarouselTimeListObserver(context);
        tm5<BaseBean<WallpaperCarouselListBean>> carouselListObservable = createWpListDataObserver(context, pageIndex);

        BaseApi.getInstance().doHttp_zip_3(context, carouselConfigObservable, carouselTimeListObservable, carouselListObservable,
                RxTransformers.observeOnMain(),
                new Zip3Combiner<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselTimeListBean>, BaseBean<WallpaperCarouselListBean>,PersonalWallpaperInfoWrapper>() {

                    @Override
                    public PersonalWallpaperInfoWrapper combine(BaseBean<WallpaperCarouselConfigBean> bean1, BaseBean<WallpaperCarouselTimeListBean> bean2, BaseBean<WallpaperCarouselListBean> bean3) {
                        PersonalWallpaperInfoWrapper wrapper = new PersonalWallpaperInfoWrapper();
                        // Only the body and its payload are checked here, not the header code or
                        // the body status. A fallback bean from a failed request is kept if its
                        // payload is non-null.
                        if (bean1 != null && bean1.getBody() != null && bean1.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselConfigBean(bean1.getBody());
                        }

                        if (bean2 != null && bean2.getBody() != null && bean2.getBody().getList() != null) {
                            wrapper.setWallpaperCarouselTimeListBean(bean2.getBody());
                        }

                        if (bean3 != null && bean3.getBody() != null && bean3.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselListBean(bean3.getBody());
                        }

                        // A field left unset means that part had no usable payload. The wrapper
                        // passed on is never null.
                        return wrapper;
                    }

                    @Override
                    public PersonalWallpaperInfoWrapper preprocess(PersonalWallpaperInfoWrapper bean) {
                        return bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(new ErrorInfo(9, "onError"));
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (callback != null) {
                            // Code 1 is the same code the private letter models route to
                            // onNetError.
                            callback.onFailure(new ErrorInfo(1, "onNetError"));
                        }
                    }
                    @Override
                    public void onSubscribe(jx1 d) {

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
     * Fetches only the config and the time list, zipped into one wrapper. Unlike
     * getPersonalCenterWpData, a part is used only if its header code and body status are both 0
     * and its payload is non-null.
     */
    public static void getPersonalTimeConfig(Context context, final ResultCallback<PersonalWallpaperInfoWrapper> callback) {
        tm5<BaseBean<WallpaperCarouselConfigBean>> carouselConfigObservable = createPersonalWpCarouselConfig(context);
        tm5<BaseBean<WallpaperCarouselTimeListBean>> carouselTimeListObservable = createWpCarouselTimeListObserver(context);

        BaseApi.getInstance().doHttp_zip_2(context, carouselConfigObservable, carouselTimeListObservable,
                RxTransformers.observeOnMain(),
                new ZipCombiner<BaseBean<WallpaperCarouselConfigBean>, BaseBean<WallpaperCarouselTimeListBean>, PersonalWallpaperInfoWrapper>() {
                    @Override
                    public PersonalWallpaperInfoWrapper apply(BaseBean<WallpaperCarouselConfigBean> bean1, BaseBean<WallpaperCarouselTimeListBean> bean2) {
                        PersonalWallpaperInfoWrapper wrapper = new PersonalWallpaperInfoWrapper();
                        if (bean1 != null && bean1.getHeader() != null && bean1.getHeader().resCode == 0
                                &&  bean1.getBody() != null && bean1.getBody().getStatus() == 0 && bean1.getBody().getResult() != null) {
                            wrapper.setWallpaperCarouselConfigBean(bean1.getBody());
                        }

                        if (bean2 != null && bean2.getHeader() != null && bean2.getHeader().resCode == 0
                                &&  bean2.getBody() != null && bean2.getBody().getStatus() == 0 && bean2.getBody().getList() != null) {
                            wrapper.setWallpaperCarouselTimeListBean(bean2.getBody());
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
     * Loads the author's profile for the current user. With a null callback or context it returns
     * before onBegin.
     */
    public static void getUserInfo(final Context context, final String authorId,final ApiCallback<ResponseBody_Authorinfo> callback) {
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
                SchedulerProvider.io(), RxTransformers.observeOnMain(),
                new BaseObserver<BaseBean<ResponseBody_Authorinfo>>() {
                    @Override
                    public BaseBean<ResponseBody_Authorinfo> preprocess(BaseBean<ResponseBody_Authorinfo> bean) {
                        return bean;
                    }

                    @Override
                    public void onSubscribe(jx1 d) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_Authorinfo> o) {
                        if (o.getHeader().getResCode() == 0) {
                            // 如果bean中的head的code不为0，或者bean中的body的status不为0，算作退出
                            if (o.getBody() == null || o.getBody().getStatus() != 0) {
                                // Status 900009 (invalid token) goes to TokenError, and the
                                // callback gets no failure call. Any other nonzero status reports
                                // the body error text.
                                if (o.getBody().getStatus() == 900009) {
                                    // The token is invalid
                                    TokenError.error(o.getBody().getErr());
                                } else {
                                    callback.onDataFailed(o.getBody().getErr());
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
     * Sends the same request as createWpListDataObserver for later pages, so keep pageSize at 10
     * in both. The callback may be null; the request is sent anyway.
     */
    public static void loadMorePersonalWpList(Context context, int pageIndex, final ResultCallback<WallpaperCarouselListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("token", UserManager.getInstance().token);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);

        tm5<BaseBean<WallpaperCarouselListBean>> carouselListObservable =
                RetrofitManager.getInstance().createService(ApiService.class).getCarouselList(params);

        BaseApi.getInstance().doHttp(carouselListObservable, new ResultCallback<WallpaperCarouselListBean>() {
            @Override
            public void onFailure(ErrorInfo e) {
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
     * Saves the carousel order and time for the current user. The callback may be null; the
     * request is sent anyway.
     */
    public static void operatePersonalWpConfig(Context context, String order, int time, final ResultCallback<BaseResultBody> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().userId);
        params.put("order", order);
        params.put("time", time);
        tm5<BaseBean<BaseResultBody>> observable = RetrofitManager.getInstance().createService(ApiService.class).operatePersonalWpConfig(params);

        BaseApi.getInstance().doHttp(observable, new ResultCallback<BaseResultBody>() {
            @Override
            public void onFailure(ErrorInfo e) {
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
