/*
 * BaseApi runs Retrofit requests as RxJava pipelines and reports their results or failures through
 * a family of callback interfaces. Most doHttp variants ask an ObservableDispatcher for an
 * Observable, handing it the shared mRetrofitService (doHttp alone may pass the ad service), then
 * chain a dealResponse or zip hook, subscribe on the given scheduler and deliver on another. The
 * error paths log the throwable and call changeDNS, and most of them then use
 * HttpStatusManager.checkNetWorkConnect to choose between a data-failure callback and a
 * network-error callback. After an UnknownHostException, changeDNS rebuilds the helper's server
 * and replaces mRetrofitService, so later requests from the same instance use the new server.
 * tokenError is the separate path that ends a session whose token the server rejected.
 */
package com.cyberia.gartelin.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.gartelin.part.login.OneKeyLoginActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.bean.base.ResultFilter;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.exception.FactoryException;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import com.cyberia.gartelin.http.response.ResponseEntity;
import com.cyberia.gartelin.http.rservice.AdRetrofitService;
import com.cyberia.gartelin.http.rservice.RetrofitService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import io.reactivex.functions.BiFunction;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import io.reactivex.functions.Consumer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.functions.Function;
import unnamed.ConfigKey;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import unnamed.LocalDataCleaner;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import androidx.annotation.NonNull;

public abstract class BaseApi {
    /**
     * Tag that logThrowableMsg uses for every entry it writes, whatever the throwable type.
     */
    public static final String ERROR_NETWORK = "ERROR_NETWORK";
    /**
     * Used in several ways: lifecycle binding in doHttp, the connectivity checks in most error
     * paths, the error string in doHttp, and launching the login screen in tokenError.
     * doHttp_zip_4 and doHttp_zip_5 check connectivity with their own context parameter instead.
     */
    public Context mContext;
    /**
     * Helper taken from RetrofitHelper.getInstance(0); it supplies both services and performs the
     * DNS reset in changeDNS.
     */
    public RetrofitHelper mRetrofitHelper;
    /**
     * Set in the constructor, then replaced by changeDNS; each request method that uses it refills
     * it from the helper when it is null before asking a dispatcher.
     */
    private RetrofitService mRetrofitService;
    /**
     * Created only on the first doHttp call whose dispatcher is an ObservableAdDispatcher, then
     * reused; changeDNS does not replace it.
     */
    private AdRetrofitService mAdRetrofitService;
    /**
     * Built on the first tokenError call from mContext and kept for later calls on the same
     * instance.
     */
    private AppConfigModel appConfigModel;

    public BaseApi(Context context) {
        // The helper is fetched before the service, because getServer is called on it on the next
        // lines.
        mRetrofitHelper = RetrofitHelper.getInstance(0);
        this.mContext = context;
        mRetrofitService = mRetrofitHelper.getServer();

    }

    /**
     * Read only by the cache step inside doHttp.
     */
    private boolean cacheEnable = false;
    private boolean canCancle = true;

    private String cacheKey;

    public boolean getCacheEnable() {
        return cacheEnable;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Both setters return this so they can be chained, as in
     * api.setCacheAble(true).setCacheKey(key).
     */
    public BaseApi setCacheAble(boolean cacheable) {
        cacheEnable = cacheable;
        return this;
    }

    public BaseApi setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public void tokenError(String errorMsg) {
        //清理普通本地数据
        LocalDataCleaner.clearAll(GarteLinApplication.instance);
        //账号异常登出
        String errorTips = LanguageUtil.getString("userTokenNull", R.string.userTokenNull);
        // A missing or empty translated tip skips the toast, but the logout steps below still run.
        if (!TextUtils.isEmpty(errorTips)) {
            ToastUtils.show(GarteLinApplication.instance, errorTips);
        }
        // uid is read before UserManager.logout below runs. The EventLogoutSuccess and the per-user
        // cleanup only happen when a token is present. The common cleanup, toast, logout and login
        // prompt run in either case.
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            String uid = UserManager.getInstance().userId;
            EventBus.getDefault().post(new EventLogoutSuccess(uid));
            LocalDataCleaner.getInstance(GarteLinApplication.instance).clearUserData(GarteLinApplication.instance, uid, null);
        }
        // Logout runs after uid was read above; reading uid afterwards could give the logged-out
        // value instead of the user whose data is cleared.
        UserManager.getInstance().logout(GarteLinApplication.instance);

        // The login screen is started from mContext, so the instance's Context decides what the
        // launch is attached to.
        OneKeyLoginActivity.launchOneKey(mContext);
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel(mContext);
        }
        // Requests the configuration list for the LOGOUT key; the second argument is passed as
        // null.
        appConfigModel.getAllConfigList(ConfigKey.LOGOUT, null);
    }

    /**
     * 日志打印异常数据
     */
    private void logThrowableMsg(Throwable t) {
        //先打印对应错误信息，便于定位问题
        if (t instanceof HttpException) {
            // The checks run top to bottom and the first matching type chooses the prefix, so a
            // subclass of a listed type gets that type's label. Anything else, for example an
            // IOException of another kind, falls through to the last branch and is logged with its
            // bare message.
            Logger.log(ERROR_NETWORK, "HttpException：" + t.getMessage());
        } else if (t instanceof HttpTimeException) {
            Logger.log(ERROR_NETWORK, "HttpTimeException：" + t.getMessage());
        } else if (t instanceof ConnectException) {
            Logger.log(ERROR_NETWORK, "ConnectException：" + t.getMessage());
        } else if (t instanceof SocketTimeoutException) {
            Logger.log(ERROR_NETWORK, "SocketTimeoutException：" + t.getMessage());
        } else if (t instanceof org.json.JSONException) {
            Logger.log(ERROR_NETWORK, "JSONException：" + t.getMessage());
        } else if (t instanceof ParseException) {
            Logger.log(ERROR_NETWORK, "ParseException：" + t.getMessage());
        } else if (t instanceof UnknownHostException) {
            Logger.log(ERROR_NETWORK, "UnknownHostException：" + t.getMessage());
        } else {
            Logger.log(ERROR_NETWORK, t.getMessage());
        }
    }

    /**
     * 触发开启线程访问网络和更新UI的订阅
     * 这个订阅会自动绑定当前订阅与当前的Activity
     *
     * @param dispatcher 执行任务
     * @param callback   Api回调
     * @param <T>        Api数据
     */
    @SuppressLint("CheckResult")
    public <T extends BaseResultBody> void
    doHttp(ObservableDispatcher<RetrofitService> dispatcher, @NonNull HttpCallback<T> callback) {
        // Raw Observable, because the dispatcher interface returns an untyped Observable; the
        // generic type T is applied again in the map steps below.
        Observable observable = null;

        // The concrete dispatcher type picks the backend: ObservableAdDispatcher implementations
        // get the ad service, and every other dispatcher gets the main service.
        if (dispatcher instanceof ObservableAdDispatcher) {
            if (mAdRetrofitService == null) {
                mAdRetrofitService = mRetrofitHelper.getAdServer();
            }
            observable = dispatcher.getObservable(mAdRetrofitService);
        } else {
            // Refills the main service if it is null at this point, so the dispatcher is not
            // handed a null service.
            if (mRetrofitService == null) {
                mRetrofitService = mRetrofitHelper.getServer();
            }
            observable = dispatcher.getObservable(mRetrofitService);
        }
        // Only RxAppCompatActivity contexts are bound to ActivityEvent.DESTROY. Other contexts get no such
        // binding, so their callback fires whenever the request ends.
        if (mContext instanceof RxAppCompatActivity) {
            //Activity销毁时自动解除订阅，防止内存泄漏
            observable = observable.compose(((RxAppCompatActivity) (mContext)).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Thread order matters here. ResultFilter runs on Schedulers.io() and onSuccess runs on AndroidSchedulers.mainThread().
        // The cache step then switches back to Schedulers.io(), and the final subscriber with the error
        // handler runs on AndroidSchedulers.mainThread(). Moving any observeOn changes the thread the callback runs on.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFilter<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        // This runs on the main thread after ResultFilter has processed the
                        // response. An exception thrown from onSuccess goes down the chain and
                        // ends in the error consumer below, like a network failure.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        // The result is passed on unchanged so the cache step receives the same
                        // object the callback saw.
                        return result;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<T, Object>() {
                    @Override
                    public Object apply(T t) throws Exception {
                        // The cache step runs on Schedulers.io() after onSuccess has already
                        // returned; it only reads the flag.
                        if (cacheEnable) {
                            //此处不写入缓存
                        }
                        // The returned 0 only carries the stream forward; the subscriber below
                        // takes it with Functions.emptyConsumer and ignores it.
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Logging and the DNS check run before the null check on callback, so they
                        // happen even when nobody is listening.
                        logThrowableMsg(throwable);
                        changeDNS(throwable);
                        if (callback == null) {
                            return;
                        }
                        // When the device is online the throwable goes through
                        // FactoryException.analysisExcetpion to become the error passed to
                        // onError. When it is offline every failure is reported as an ApiException
                        // with NETWORK_ERROR and the localized netErrorTips text, whatever the
                        // original cause.
                        if (HttpStatusManager.checkNetWorkConnect(BaseApi.this.mContext)) {
                            callback.onError(FactoryException.analysisExcetpion(throwable));
                        } else {
                            String netErrorTips = mContext.getString(R.string.netErrorTips);
                            callback.onError(new ApiException(ApiException.NETWORK_ERROR, netErrorTips));
                        }
                    }
                });

    }

    /**
     * Only an UnknownHostException triggers a reset. The method is synchronized so the reset and
     * the read of the new server happen as one step on this instance when error handlers on
     * different threads fail together. Requests already in flight keep the service they started
     * with.
     */
    private synchronized void changeDNS(Throwable throwable) {
        if(throwable instanceof UnknownHostException) {
            mRetrofitHelper.resetDnsAndCreateNext();
            mRetrofitService = mRetrofitHelper.getServer();
        }
    }

    /**
     * 触发开启线程访问网络和更新String UI的订阅
     *
     * @param dispatcher 执行任务
     * @param callback   Api回调
     */
    public void doHttp_string(Context context, ObservableDispatcher dispatcher, Scheduler subscribeOn, Scheduler uiScheduler, @NonNull HttpV1CallbackString callback) {
        // From here on, most variants take the Scheduler pair from the caller and bind no Activity
        // lifecycle. The Disposable given to onSubscribe is what a caller can use to cancel.
        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        Observable observable = dispatcher.getObservable(mRetrofitService);
        // A null Observable ends the call silently: no callback method runs, not even onSubscribe.
        if (observable == null) {
            return;
        }

        // dealResponse turns the raw ResponseBody into the String passed to onSuccess. The map
        // sits before observeOn, so it runs on the side of subscribeOn or the thread the upstream
        // emits on, not on uiScheduler.
        Observable cacheOb = observable.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(@io.reactivex.annotations.NonNull ResponseBody result) {
                if (callback != null) {
                    return callback.dealResponse(result);
                }
                // With no callback the stream still emits, but it emits an empty string.
                return "";
            }
        });

        cacheOb.subscribeOn(subscribeOn).observeOn(uiScheduler).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                if (callback != null) {
                    callback.onSubscribe(d);
                }
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // Each error is logged and checked for DNS first, then the callback gets onError,
                // then exactly one of onDataFailed (online) or onNetError (offline). So a single
                // failure produces two callback calls here.
                logThrowableMsg(e);
                changeDNS(e);
                if (callback != null) {
                    callback.onError(e);
                }
                if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                    if (callback != null) {
                        // onDataFailed receives only the throwable's message, which may be null
                        // for some exceptions.
                        callback.onDataFailed(e.getMessage());
                    }
                    return;
                } else {
                    if (callback != null) {
                        callback.onNetError();
                    }
                    return;
                }

            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Same pipeline as doHttp_string, but the body is a ResponseEntity and the call also returns
     * early when mContext is null, because mContext is needed for the connectivity check.
     */
    public <T> void doHttp_v1(Context context, ObservableDispatcher dispatcher, Scheduler subscribeOn, Scheduler uiScheduler, @NonNull HttpV1Callback<T> callback) {
        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        Observable observable = dispatcher.getObservable(mRetrofitService);
        if (mContext == null || observable == null) {
            return;
        }

        Observable cacheOb = observable.map(new Function<ResponseEntity<T>, ResponseEntity<T>>() {
            @Override
            public ResponseEntity<T> apply(@io.reactivex.annotations.NonNull ResponseEntity<T> result) {
                if (callback != null) {
                    // dealResponse may return a different entity from the one it got; whatever it
                    // returns is what onSuccess sees.
                    return callback.dealResponse(result);
                }
                return result;
            }
        });

        cacheOb.subscribeOn(subscribeOn).observeOn(uiScheduler).subscribe(new Observer<ResponseEntity<T>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                if (callback != null) {
                    callback.onSubscribe(d);
                }
            }


            @Override
            public void onNext(@io.reactivex.annotations.NonNull final ResponseEntity<T> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // Unlike doHttp_string, no onError call is made here: each error produces exactly
                // one of onDataFailed or onNetError.
                logThrowableMsg(e);
                changeDNS(e);

                if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                    if (callback != null) {
                        callback.onDataFailed(e.getMessage());
                    }
                    return;
                } else {
                    if (callback != null) {
                        callback.onNetError();
                    }
                    return;
                }

            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * A BaseApi for the callers that bring a ready Observable of the foundation/http services
     * (HttpRetrofitManager) instead of a dispatcher.
     */
    public static BaseApi getInstance(Context context) {
        // Returns an anonymous subclass with no overrides, because BaseApi is abstract. Each call
        // builds a new instance with its own service fields and its own lazily created
        // AppConfigModel.
        return new BaseApi(context) {
        };
    }

    /**
     * doHttp_v1 for a ready Observable of the foundation/http services, answered through their
     * callback type; errors are handled as in doHttp_v1.
     */
    public <T> void doHttp_v1(Context context, Observable<com.cyberia.gartelin.foundation.http.response.ResponseEntity<T>> observable,
                              Scheduler subscribeOn, Scheduler uiScheduler,
                              @NonNull com.cyberia.gartelin.foundation.http.HttpV1Callback<T> callback) {
        // No dispatcher is used, so this overload never reads mRetrofitService, though changeDNS
        // can still replace it on error.
        if (mContext == null || observable == null) {
            return;
        }
        // The callback must not be null. The bound method reference callback::dealResponse throws
        // a NullPointerException as soon as this line runs with a null callback, and none of the
        // observer methods below check for null.
        observable.map(callback::dealResponse).subscribeOn(subscribeOn).observeOn(uiScheduler)
                .subscribe(new Observer<com.cyberia.gartelin.foundation.http.response.ResponseEntity<T>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull com.cyberia.gartelin.foundation.http.response.ResponseEntity<T> result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        // Each error produces exactly one of onDataFailed (online) or onNetError
                        // (offline), as in the dispatcher-based doHttp_v1.
                        if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                            callback.onDataFailed(e.getMessage());
                        } else {
                            callback.onNetError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Same shape as doHttp_v1, but with no ResponseEntity wrapper: the dispatcher's items are
     * passed to dealResponse as T, and its return value goes on to onSuccess.
     */
    public <T> void doHttp_v2(Context context, ObservableDispatcher dispatcher, Scheduler subscribeOn, Scheduler uiScheduler, @NonNull HttpV2Callback<T> callback) {
        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        Observable observable = dispatcher.getObservable(mRetrofitService);
        if (observable == null) {
            return;
        }

        Observable cacheOb = observable.map(new Function<T, T>() {
            @Override
            public T apply(@io.reactivex.annotations.NonNull T result) {
                if (callback != null) {
                    return callback.dealResponse(result);
                }
                return result;
            }
        });

        cacheOb.subscribeOn(subscribeOn).observeOn(uiScheduler).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                if (callback != null) {
                    callback.onSubscribe(d);
                }
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull final T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                logThrowableMsg(e);
                changeDNS(e);
                // Each error produces exactly one of onDataFailed (online) or onNetError
                // (offline).
                if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                    if (callback != null) {
                        callback.onDataFailed(e.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onNetError();
                    }
                }

            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 触发开启线程访问网络和更新UI的订阅
     *
     * @param dispatcher1 执行任务
     * @param dispatcher2 执行任务
     * @param zipCallback Api回调
     */
    @SuppressLint("CheckResult")
    public <T1, T2, R> void
    doHttp_zip_2(Context context, ObservableDispatcher dispatcher1, ObservableDispatcher dispatcher2, Scheduler obscheduler, @NonNull HttpZip2Callback<T1, T2, R> zipCallback) {
        Observable observable = null;

        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        // Both requests are built on the same service object, so both are affected by the same DNS
        // reset.
        Observable observable1 = dispatcher1.getObservable(mRetrofitService);
        Observable observable2 = dispatcher2.getObservable(mRetrofitService);
        // If either dispatcher returns null, neither request is subscribed and the callback hears
        // nothing.
        if (observable1 == null || observable2 == null) {
            return;
        }

        // zip pairs the nth item of each source. With two requests that each emit one response,
        // apply runs once, after both have arrived. If either request fails, the combined stream
        // fails.
        observable = Observable.zip(observable1, observable2, new BiFunction<T1, T2, R>() {
            @io.reactivex.annotations.NonNull
            @Override
            public R apply(@io.reactivex.annotations.NonNull T1 d, @io.reactivex.annotations.NonNull T2 d2) throws Exception {
                if (zipCallback != null) {
                    return zipCallback.apply(d, d2);
                }
                return null;
            }
        });

        // Requests are subscribed on Schedulers.io() and results arrive on obscheduler.
        observable.map(new Function<R, R>() {
                    @Override
                    public R apply(R result) throws Exception {
                        // Identity map: the zipped value is passed through unchanged.
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(obscheduler)
                .onErrorResumeNext((Function<Throwable, Observable>) throwable -> {
                    logThrowableMsg(throwable);
                    changeDNS(throwable);
                    return Observable.empty();
                })
                .subscribe(new Consumer<R>() {
                    @Override
                    public void accept(R t) throws Exception {
                        if (zipCallback != null) {
                            // Called on obscheduler with the value built by zipCallback.apply.
                            zipCallback.accept(t);
                        }
                    }
                });
    }

    /**
     * 触发开启线程访问网络和更新UI的订阅
     *
     * @param dispatcher1 执行任务
     * @param dispatcher2 执行任务
     * @param zipCallback Api回调
     */
    @SuppressLint("CheckResult")
    public <T1, T2, R> void
    doHttp_zip_2_lifecycle(Context context, ObservableDispatcher dispatcher1, ObservableDispatcher dispatcher2, Scheduler obscheduler, @NonNull HttpZip2LifecycleCallback<T1, T2, R> zipCallback) {
        Observable observable = null;

        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        // Same zip as doHttp_zip_2. This variant reports through a full Observer, so the caller
        // gets the Disposable, completion and error notifications.
        Observable observable1 = dispatcher1.getObservable(mRetrofitService);
        Observable observable2 = dispatcher2.getObservable(mRetrofitService);
        if (observable1 == null || observable2 == null) {
            return;
        }

        observable = Observable.zip(observable1, observable2, new BiFunction<T1, T2, R>() {
            @io.reactivex.annotations.NonNull
            @Override
            public R apply(@io.reactivex.annotations.NonNull T1 d1, @io.reactivex.annotations.NonNull T2 d2) throws Exception {
                if (zipCallback != null) {
                    return zipCallback.apply(d1, d2);
                }
                return null;
            }
        });

        // Identity map kept ahead of subscribeOn/observeOn; the zipped value reaches onSuccess
        // unchanged.
        observable.map(new Function<R, R>() {
                    @Override
                    public R apply(R result) throws Exception {
                        return result;
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(obscheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        if (zipCallback != null) {
                            zipCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull R result) {
                        if (zipCallback != null) {
                            zipCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        logThrowableMsg(t);
                        changeDNS(t);
                        if (zipCallback == null) {
                            return;
                        }
                        // Online failures are passed through as the raw throwable. Offline
                        // failures get onNetError with no throwable.
                        if (HttpStatusManager.checkNetWorkConnect(mContext)) {
                            zipCallback.onError(t);
                        } else {
                            zipCallback.onNetError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (zipCallback != null) {
                            zipCallback.onComplete();
                        }
                    }
                });
    }

    /**
     * 触发开启线程访问网络和更新UI的订阅
     *
     * @param dispatcher1 执行任务
     * @param dispatcher2 执行任务
     * @param dispatcher3 执行任务
     * @param zipCallback Api回调
     */
    public <T1, T2, T3, R> void
    doHttp_zip_3(Context context, ObservableDispatcher dispatcher1, ObservableDispatcher dispatcher2, ObservableDispatcher dispatcher3, Scheduler obscheduler, @NonNull HttpZip3Callback<T1, T2, T3, R> zipCallback) {
        Observable observable = null;

        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        // All three requests use the current main service and start together when the zip is
        // subscribed.
        Observable observable1 = dispatcher1.getObservable(mRetrofitService);
        Observable observable2 = dispatcher2.getObservable(mRetrofitService);
        Observable observable3 = dispatcher3.getObservable(mRetrofitService);

        // A null from any dispatcher aborts the whole call with no callback.
        if (observable1 == null || observable2 == null || observable3 == null) {
            return;
        }

        observable = Observable.zip(observable1, observable2, observable3, new Function3<T1, T2, T3, R>() {
            @io.reactivex.annotations.NonNull
            @Override
            public R apply(@io.reactivex.annotations.NonNull T1 d, @io.reactivex.annotations.NonNull T2 d2, @io.reactivex.annotations.NonNull T3 d3) throws Exception {
                if (zipCallback != null) {
                    return zipCallback.apply(d, d2, d3);
                }
                return null;
            }
        });

        observable.map(new Function<R, R>() {
                    @Override
                    public R apply(R result) throws Exception {
                        if (zipCallback != null) {
                            // dealResponse runs before observeOn, so it runs on the upstream side,
                            // not on obscheduler. Its return value is ignored, and the zipped
                            // result goes on to onSuccess unchanged.
                            zipCallback.dealResponse(result);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(obscheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        if (zipCallback != null) {
                            zipCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull R result) {
                        if (zipCallback != null) {
                            zipCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        logThrowableMsg(t);
                        changeDNS(t);
                        // Every error reaches onError first. When the device is offline,
                        // onNetError follows, so an offline failure yields two callbacks and an
                        // online one yields one.
                        if (zipCallback != null) {
                            zipCallback.onError(t);
                        }
                        if (HttpStatusManager.checkNetWorkConnect(mContext)) {

                        } else {
                            if (zipCallback != null) {
                                zipCallback.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (zipCallback != null) {
                            zipCallback.onComplete();
                        }
                    }
                });
    }

    /**
     * Takes ready Observables instead of dispatchers, so the caller builds the four requests and
     * mRetrofitService is not touched before subscribing.
     */
    public <T1, T2, T3, T4, R> void
    doHttp_zip_4(Context context, Observable<T1> observable1, Observable<T2> observable2, Observable<T3> observable3, Observable<T4> observable4, Scheduler uiScheduler, @NonNull HttpZip4Callback<T1, T2, T3, T4, R> zipCallback) {


        // A null source aborts before anything subscribes, and the callback gets nothing.
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null) {
            return;
        }

        Observable observable = Observable.zip(observable1, observable2, observable3, observable4, new Function4<T1, T2, T3, T4, R>() {
            @io.reactivex.annotations.NonNull
            @Override
            public R apply(@io.reactivex.annotations.NonNull T1 d, @io.reactivex.annotations.NonNull T2 d2, @io.reactivex.annotations.NonNull T3 d3, @io.reactivex.annotations.NonNull T4 d4) throws Exception {
                if (zipCallback != null) {
                    return zipCallback.apply(d, d2, d3, d4);
                }
                return null;
            }
        });

        observable.map(new Function<R, R>() {
                    @Override
                    public R apply(R result) throws Exception {
                        if (zipCallback != null) {
                            // As in doHttp_zip_3, dealResponse runs on the upstream side and its
                            // return value is discarded.
                            zipCallback.dealResponse(result);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(uiScheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        if (zipCallback != null) {
                            zipCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull R result) {
                        if (zipCallback != null) {
                            zipCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        logThrowableMsg(t);
                        changeDNS(t);
                        if (zipCallback != null) {
                            // onError always fires. onNetError follows only when the connectivity
                            // check with the context argument, not mContext, reports no network.
                            zipCallback.onError(t);
                        }
                        if (HttpStatusManager.checkNetWorkConnect(context)) {

                        } else {
                            if (zipCallback != null) {
                                zipCallback.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (zipCallback != null) {
                            zipCallback.onComplete();
                        }
                    }
                });
    }

    /**
     * Same contract as doHttp_zip_4, with a fifth observable.
     */
    public <T1, T2, T3, T4, T5, R> void
    doHttp_zip_5(Context context, Observable<T1> observable1, Observable<T2> observable2, Observable<T3> observable3, Observable<T4> observable4, Observable<T5> observable5, Scheduler uiScheduler, @NonNull HttpZip5Callback<T1, T2, T3, T4, T5, R> zipCallback) {


        // Any null source ends the call before subscribing, with no callback.
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null || observable5 == null) {
            return;
        }

        // Function5 pairs the nth items of all five sources, so apply runs once per complete set
        // of five; a failure in any source fails the whole stream.
        Observable observable = Observable.zip(observable1, observable2, observable3, observable4, observable5, new Function5<T1, T2, T3, T4, T5, R>() {
            @io.reactivex.annotations.NonNull
            @Override
            public R apply(@io.reactivex.annotations.NonNull T1 d, @io.reactivex.annotations.NonNull T2 d2, @io.reactivex.annotations.NonNull T3 d3, @io.reactivex.annotations.NonNull T4 d4, @io.reactivex.annotations.NonNull T5 d5) throws Exception {
                if (zipCallback != null) {
                    return zipCallback.apply(d, d2, d3, d4, d5);
                }
                return null;
            }
        });

        observable.map(new Function<R, R>() {
                    @Override
                    public R apply(R result) throws Exception {
                        if (zipCallback != null) {
                            // dealResponse is only observed for its side effects; the zipped value
                            // continues unchanged.
                            zipCallback.dealResponse(result);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(uiScheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        if (zipCallback != null) {
                            zipCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull R result) {
                        if (zipCallback != null) {
                            zipCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        logThrowableMsg(t);
                        changeDNS(t);
                        if (zipCallback != null) {
                            // Error reporting matches doHttp_zip_4: onError always, plus
                            // onNetError when the context argument reports no connection.
                            zipCallback.onError(t);
                        }
                        if (HttpStatusManager.checkNetWorkConnect(context)) {

                        } else {
                            if (zipCallback != null) {
                                zipCallback.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (zipCallback != null) {
                            zipCallback.onComplete();
                        }
                    }
                });
    }

    /**
     * Builds the chain but does not subscribe. The caller must subscribe to the returned
     * Observable, for example by passing it into doHttp_zip_4 or doHttp_zip_5. A null from the
     * dispatcher is returned as null.
     */
    public <T, R> Observable<R>
    doHttp_zip_map(Context context, ObservableDispatcher dispatcher, Scheduler subscribeOn, Scheduler observeOn, @NonNull HttpZipMapCallback<T, R> callback) {
        if (mRetrofitService == null) {
            mRetrofitService = mRetrofitHelper.getServer();
        }
        Observable observable = dispatcher.getObservable(mRetrofitService);
        if (observable == null) {
            return null;
        }

        // Because map comes after observeOn, dealResponse runs on the observeOn scheduler, not on
        // subscribeOn.
        observable = observable.subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .map(new Function<T, R>() {
                    @Override
                    public R apply(@io.reactivex.annotations.NonNull T result) throws Exception {
                        if (callback != null) {
                            // dealResponse converts each response of type T into the R that the
                            // returned Observable emits.
                            return callback.dealResponse(result);
                        }
                        return null;
                    }
                }).onErrorResumeNext((Function<Throwable, Observable>) throwable -> {
                    logThrowableMsg(throwable);
                    changeDNS(throwable);
                    if(callback == null) {
                        return null;
                    }
                    // On failure, after logging and the DNS check, the callback chooses the
                    // Observable that replaces the failed stream, for example a fallback value for
                    // a zip.
                    return callback.onErrorResumeNext(throwable);
                });
        return observable;
    }

    /**
     * 数据分发Dispatcher接口
     */
    public interface ObservableDispatcher<T> {
        /**
         * Gets the service selected by the calling method and returns the request Observable, or
         * null to cancel the call. Only doHttp looks at the ObservableAdDispatcher subtype,
         * sending such dispatchers the ad service; all other methods pass mRetrofitService.
         */
        Observable getObservable(T service);
    }

    /**
     * 广告总服务器
     */
    public interface ObservableAdDispatcher<T> extends ObservableDispatcher {

    }
}
