package com.gartelin.netmodule;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import unnamed.ActivityHolder;
import unnamed.ApiException;
import unnamed.BodyMapper;
import unnamed.ClickGuard;
import unnamed.DataCallback;
import unnamed.DebugLog;
import unnamed.EntityCallback;
import unnamed.ExceptionHandler;
import unnamed.HttpTimeException;
import unnamed.ResultCallback;
import unnamed.RetrofitFactory;
import unnamed.RetrofitManager;
import unnamed.StringCallback;
import unnamed.Zip2Callback;
import unnamed.Zip3Callback;
import unnamed.Zip4Callback;
import unnamed.Zip5Callback;
import unnamed.ZipMapCallback;
import unnamed.a87;
import unnamed.ag7;
import unnamed.d83;
import unnamed.fg;
import unnamed.h7;
import unnamed.if7;
import unnamed.jx1;
import unnamed.nj5;
import unnamed.py5;
import unnamed.tm5;
import unnamed.ul5;

/**
 * base model of net
 */

public class BaseApi {

    /**
     * It is created lazily with double-checked locking on the volatile field, and release() clears
     * it so the next getInstance() builds a new one.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static BaseApi baseApi;

    /**
     * The cache settings are only stored and returned here, and the setters return this so they
     * can be chained.
     */
    private boolean cacheEnable = false;
    private String cacheKey;

    public static BaseApi getInstance() {
        if (baseApi == null) {
            synchronized (BaseApi.class) {
                if (baseApi == null) {
                    baseApi = new BaseApi();
                }
            }
        }
        return baseApi;
    }

    private final boolean canCancle = true;

    public BaseApi() {
    }

    public static final String ERROR_NETWORK = "ERROR_NETWORK";

    /**
     * The label is picked by exception type and joined to the message with a full-width colon,
     * while any other type logs just its message, which may be null.
     */
    private void logThrowableMsg(Throwable t) {
        if (t instanceof HttpException) {
            DebugLog.log(ERROR_NETWORK, "HttpException" + "\uff1a" + t.getMessage());
        } else if (t instanceof HttpTimeException) {
            DebugLog.log(ERROR_NETWORK, "HttpTimeException" + "\uff1a" + t.getMessage());
        } else if (t instanceof ConnectException) {
            DebugLog.log(ERROR_NETWORK, "ConnectException" + "\uff1a" + t.getMessage());
        } else if (t instanceof SocketTimeoutException) {
            DebugLog.log(ERROR_NETWORK, "SocketTimeoutException" + "\uff1a" + t.getMessage());
        } else if (t instanceof JSONException) {
            DebugLog.log(ERROR_NETWORK, "JSONException" + "\uff1a" + t.getMessage());
        } else if (t instanceof ParseException) {
            DebugLog.log(ERROR_NETWORK, "ParseException" + "\uff1a" + t.getMessage());
        } else if (t instanceof UnknownHostException) {
            DebugLog.log(ERROR_NETWORK, "UnknownHostException" + "\uff1a" + t.getMessage());
        } else {
            DebugLog.log(ERROR_NETWORK, t.getMessage());
        }
    }

    // On an unresolvable host, swap in a freshly built Retrofit instance
    private void chageDNS(Throwable t) {
        // Other errors keep the current instance, and later RetrofitManager create() calls get the
        // new one.
        if (t instanceof UnknownHostException) {
            Retrofit retrofit = RetrofitFactory.createRetrofit();
            RetrofitManager.getInstance().setRetrofit(retrofit);
        }
    }

    public static void release() {
        baseApi = null;
    }

    /**
     * Runs the request and hands the body to the callback on the main thread.
     *
     * @param <T> type of the response body
     */
    @SuppressLint("CheckResult")
    public <T extends BaseResultBody> void doHttp(tm5<BaseBean<T>> observable,
                                                  @ul5 DataCallback<T> callBack) {
        // It binds to whatever activity is on top at call time, not to the caller, and if that is
        // not an RxAppCompatActivity the request is not bound.
        if (ActivityHolder.getTopActivity() instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) ActivityHolder.getTopActivity()).v(h7.DESTROY));
        }
        // BodyMapper runs on ag7.c() and onSuccess runs on fg.b(), and then the body is replaced
        // with 0 before the final subscribe.
        observable
                .subscribeOn(ag7.c())
                .unsubscribeOn(ag7.c())
                .map(new BodyMapper<T>())
                .observeOn(fg.b())
                .map(body -> {
                    // An exception thrown from onSuccess travels down as an error, so onFail can
                    // follow onSuccess for the same request.
                    if (callBack != null) {
                        callBack.onSuccess(body);
                    }
                    return body;
                })
                .observeOn(ag7.c())
                .map(body -> 0)
                .observeOn(fg.b())
                .subscribe(d83.g(), e1 -> {
                    // Logging and the Retrofit rebuild happen even when there is no callback.
                    logThrowableMsg(e1);
                    chageDNS(e1);
                    if (callBack == null) {
                        return;
                    }
                    // With a network, an ApiException passes through unchanged and anything else
                    // goes through ExceptionHandler.handle, but without one every error becomes an
                    // ApiException with code 1 and the throwable's message.
                    if (ClickGuard.isNetworkAvailable()) {
                        if (e1 instanceof ApiException) {
                            callBack.onFail((ApiException) e1);
                        } else {
                            ApiException error = ExceptionHandler.handle(e1);
                            callBack.onFail(error);
                        }
                    } else {
                        ApiException error = new ApiException(1, e1.getMessage());
                        callBack.onFail(error);
                    }
                });
    }

    /**
     * A null observable returns without touching the callback, and with no callback the body maps
     * to "" and every event is dropped.
     */
    public void doHttp_string(Context context, tm5<a87> observable, if7 subscribeScheduler, if7 observeScheduler, @ul5 StringCallback callBack) {
        if (observable == null) return;
        // convert sits before observeOn, so it does not run on observeScheduler.
        observable.map(responseBody -> {
            if (callBack != null) {
                return callBack.convert(responseBody);
            }
            return "";
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new py5<String>() {
                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@nj5 String s) {
                        if (callBack != null) {
                            callBack.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(@nj5 final Throwable e1) {
                        // On error, onError comes first, then onDataFailed with the message when
                        // the network is up or onNetError when it is down, never both.
                        logThrowableMsg(e1);
                        chageDNS(e1);
                        if (callBack != null) {
                            callBack.onError(e1);
                        }
                        if (ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e1.getMessage());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) {
                            callBack.onComplete();
                        }
                    }
                });
    }

    /**
     * This has the same flow as doHttp_string but emits the ResponseEntity, and with no callback
     * the entity passes through unconverted.
     */
    public <T> void doHttp_v1(tm5<ResponseEntity<T>> observable, if7 subscribeScheduler, if7 observeScheduler,
                              @ul5 EntityCallback<T> callBack) {
        if (observable == null) return;
        observable.map(t -> {
            if (callBack != null) {
                return callBack.convert(t);
            }
            return t;
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new py5<ResponseEntity<T>>() {
                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@nj5 ResponseEntity<T> s) {
                        if (callBack != null) {
                            callBack.onResponse(s);
                        }
                    }

                    @Override
                    public void onError(@nj5 final Throwable e1) {
                        // The error order is the same as in doHttp_string, with onError and then
                        // either onDataFailed or onNetError.
                        logThrowableMsg(e1);
                        chageDNS(e1);
                        if (callBack != null) {
                            callBack.onError(e1);
                        }
                        if (ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e1.getMessage());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) {
                            callBack.onComplete();
                        }
                    }
                });
    }

    /**
     * This works the same for any stream type, and with no callback each item passes through
     * unchanged.
     */
    public <T> void doHttp_v2(Context context, tm5<T> observable, if7 subscribeScheduler, if7 observeScheduler, @ul5 ResultCallback<T> callBack) {
        if (observable == null) return;
        observable.map(t -> {
            if (callBack != null) {
                return callBack.convert(t);
            }
            return t;
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new py5<T>() {

                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@nj5 T s) {
                        if (callBack != null) {
                            callBack.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(@nj5 final Throwable e1) {
                        // The error order is the same as above, with onError and then either
                        // onDataFailed or onNetError.
                        logThrowableMsg(e1);
                        chageDNS(e1);
                        if (callBack != null) {
                            callBack.onError(e1);
                        }
                        if (ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e1.getMessage());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) {
                            callBack.onComplete();
                        }
                    }
                });
    }

    /**
     * It takes one item from each source and subscribes on ag7.c(), and only success reaches
     * accept because the callback has no error hook here.
     */
    @SuppressLint("CheckResult")
    public <T1, T2, R> void doHttp_zip_2(Context context, tm5<T1> observable1, tm5<T2> observable2, if7 observeScheduler, @ul5 Zip2Callback<T1, T2, R> callBack) {
        if (observable1 == null || observable2 == null) return;
        tm5.zip(observable1, observable2, (t1, t2) -> {
            if (callBack != null) return callBack.apply(t1, t2);
            return null;
        }).map(r -> r).subscribeOn(ag7.c()).observeOn(observeScheduler)
                .onErrorResumeNext(e1 -> {
                    logThrowableMsg(e1);
                    chageDNS(e1);
                    return null;
                }).subscribe(r -> {
            if (callBack != null) {
                callBack.accept(r);
            }
        });
    }

    /**
     * zip waits for one item from every source, then process runs before observeOn and onSuccess
     * runs after it on observeScheduler.
     */
    public <T1, T2, T3, R> void doHttp_zip_3(Context context, tm5<T1> observable1, tm5<T2> observable2, tm5<T3> observable3,
                                             if7 observeScheduler, @ul5 Zip3Callback<T1, T2, T3, R> callBack) {
        if (observable1 == null || observable2 == null || observable3 == null) return;
        tm5.zip(observable1, observable2, observable3, (t1, t2, t3) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3);
            }
            return null;
        }).map(r -> {
            if (callBack != null) {
                callBack.process(r);
            }
            return r;
        }).subscribeOn(ag7.c()).observeOn(observeScheduler)
                .subscribe(new py5<R>() {
                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@nj5 R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@nj5 final Throwable e) {
                        // Unlike doHttp_v2 there is no onDataFailed, so onError always fires and
                        // onNetError follows only when the network is down.
                        logThrowableMsg(e);
                        chageDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (!ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) callBack.onComplete();
                    }
                });
    }

    /**
     * This matches doHttp_zip_3 with four sources, including the error order.
     */
    public <T1, T2, T3, T4, R> void doHttp_zip_4(Context context, tm5<T1> observable1, tm5<T2> observable2, tm5<T3> observable3, tm5<T4> observable4,
                                                 if7 observeScheduler, @ul5 Zip4Callback<T1, T2, T3, T4, R> callBack) {
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null) return;
        tm5.zip(observable1, observable2, observable3, observable4, (t1, t2, t3, t4) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3, t4);
            }
            return null;
        }).map(r -> {
            if (callBack != null) {
                callBack.process(r);
            }
            return r;
        }).subscribeOn(ag7.c()).observeOn(observeScheduler)
                .subscribe(new py5<R>() {
                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@nj5 R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@nj5 final Throwable e) {
                        logThrowableMsg(e);
                        chageDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (!ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) callBack.onComplete();
                    }
                });
    }

    /**
     * This matches doHttp_zip_3 with five sources, including the error order.
     */
    public <T1, T2, T3, T4, T5, R> void doHttp_zip_5(Context context, tm5<T1> observable1, tm5<T2> observable2, tm5<T3> observable3, tm5<T4> observable4,
                                                     tm5<T5> observable5,
                                                     if7 observeScheduler, @ul5 Zip5Callback<T1, T2, T3, T4, T5, R> callBack) {
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null || observable5 == null)
            return;
        tm5.zip(observable1, observable2, observable3, observable4, observable5, (t1, t2, t3, t4, t5) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3, t4, t5);
            }
            return null;
        }).map(r -> {
            if (callBack != null) {
                callBack.process(r);
            }
            return r;
        }).subscribeOn(ag7.c()).observeOn(observeScheduler)
                .subscribe(new py5<R>() {
                    @Override
                    public void onSubscribe(@nj5 jx1 d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@nj5 R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@nj5 final Throwable e) {
                        logThrowableMsg(e);
                        chageDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (!ClickGuard.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onNetError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null) callBack.onComplete();
                    }
                });
    }

    /**
     * It returns the stream without subscribing, so nothing runs until the caller subscribes, and
     * a null observable gives null.
     */
    public <T, R> tm5<R> doHttp_zip_map(Context context, tm5<T> observable, if7 subscribeScheduler,
                                        if7 observeScheduler, @ul5 ZipMapCallback<T, R> callBack) {
        if (observable == null) return null;
        return observable.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .map(t -> {
                    if (callBack != null) {
                        return callBack.map(t);
                    }
                    return null;
                }).onErrorResumeNext(e1 -> {
                    logThrowableMsg(e1);
                    chageDNS(e1);
                    if (callBack != null) {
                        return callBack.onErrorResume(e1);
                    }
                    return null;
                });
    }

    public boolean getCacheEnable() {
        return cacheEnable;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public BaseApi setCacheAble(boolean cacheAble) {
        this.cacheEnable = cacheAble;
        return this;
    }

    public BaseApi setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
}
