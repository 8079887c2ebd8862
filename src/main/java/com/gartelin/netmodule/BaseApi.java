/*
 * Runs Retrofit and RxJava requests and routes their results and failures to callback objects.
 * Each doHttp variant wires an Observable to schedulers and maps results through the callback. On
 * error it logs the throwable by type, rebuilds the shared Retrofit on UnknownHostException, and
 * then reports to the callback, mostly splitting on whether ClickUtils finds a network. A lazily
 * created singleton is reachable through getInstance and dropped by release, and the public
 * constructor also lets subclasses be built directly. The cache flag and key are only stored and
 * returned here.
 */
package com.gartelin.netmodule;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import unnamed.ActivityStack;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ClickUtils;
import unnamed.DataCallback;
import unnamed.DebugLog;
import com.cyberia.gartelin.http.exception.FactoryException;
import com.cyberia.gartelin.http.exception.HttpTimeException;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.StringCallback;
import unnamed.Zip2Callback;
import unnamed.Zip3Callback;
import unnamed.Zip4Callback;
import unnamed.Zip5Callback;
import unnamed.ZipMapCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * base model of net
 */

public class BaseApi {

    /**
     * Double-checked lazy singleton. The volatile field lets threads that skip the lock see a
     * fully constructed instance.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static BaseApi baseApi;

    /**
     * Set and read only through the accessors below. Nothing in this class consults it when
     * running a request.
     */
    private boolean cacheEnable = false;
    private String cacheKey;

    public static BaseApi getInstance() {
        // The first check avoids locking once the instance exists. The second check stops two
        // threads that both saw null from each creating one.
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

    /**
     * Tag used for every DebugLog call in logThrowableMsg.
     */
    public static final String ERROR_NETWORK = "ERROR_NETWORK";

    private void logThrowableMsg(Throwable t) {
        // Checks run in this order, so a throwable matching an earlier type gets that label. Any
        // unlisted type logs only its message, which may be null.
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
    private void changeDNS(Throwable t) {
        // Only UnknownHostException triggers a rebuild. Every other error leaves the current
        // Retrofit in place.
        if (t instanceof UnknownHostException) {
            Retrofit retrofit = RetrofitManager.createRetrofit();
            RetrofitManager.getInstance().setRetrofit(retrofit);
        }
    }

    public static void release() {
        // The next getInstance builds a fresh instance. References already held elsewhere stay
        // usable, but their cache settings are no longer shared with the new singleton.
        baseApi = null;
    }

    /**
     * Runs the request and hands the body to the callback on the main thread.
     *
     * @param <T> type of the response body
     */
    @SuppressLint("CheckResult")
    public <T extends BaseResultBody> void doHttp(Observable<BaseBean<T>> observable,
                                                  @Nullable DataCallback<T> callBack) {
        // Binds to whichever activity is on top of ActivityStack at call time, so disposal follows
        // that activity's DESTROY, which need not be the caller's.
        if (ActivityStack.getInstance().getCurrentActivity() instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) ActivityStack.getInstance().getCurrentActivity()).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // BodyMapper runs on Schedulers.io() and onSuccess runs on AndroidSchedulers.mainThread(), and then the body is replaced
        // with 0 before the final subscribe.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new BodyMapper<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .map(body -> {
                    // callBack is nullable. Without one, the request still runs and errors are
                    // still logged.
                    if (callBack != null) {
                        callBack.onSuccess(body);
                    }
                    return body;
                })
                .observeOn(Schedulers.io())
                .map(body -> 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), e -> {
                    // Logging and the Retrofit rebuild happen before the null check, so they run
                    // even without a callback.
                    logThrowableMsg(e);
                    changeDNS(e);
                    if (callBack == null) {
                        return;
                    }
                    // With a network, an ApiException passes through unchanged and anything else
                    // goes through FactoryException.analysisExcetpion, but without one every error becomes an
                    // ApiException with code 1 and the throwable's message.
                    if (ClickUtils.isNetworkAvailable()) {
                        if (e instanceof ApiException) {
                            callBack.onFail((ApiException) e);
                        } else {
                            ApiException error = FactoryException.analysisExcetpion(e);
                            callBack.onFail(error);
                        }
                    } else {
                        ApiException error = new ApiException(ApiException.NETWORK_ERROR, e.getMessage());
                        callBack.onFail(error);
                    }
                });
    }

    /**
     * Turns a raw ResponseBody into a String through callBack.convert, then delivers lifecycle
     * events to the callback on observeScheduler. Because map comes before observeOn, the
     * conversion runs on the thread where the source emits, not on observeScheduler.
     */
    public void doHttp_string(Context context, Observable<ResponseBody> observable, Scheduler subscribeScheduler, Scheduler observeScheduler, @Nullable StringCallback callBack) {
        // A null observable returns without calling the callback at all.
        if (observable == null) return;
        observable.map(responseBody -> {
            if (callBack != null) {
                return callBack.convert(responseBody);
            }
            // Without a callback, the body maps to an empty string so the chain still emits a
            // non-null value, which RxJava 2's map requires.
            return "";
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        if (callBack != null) {
                            callBack.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        // Error order is: log, possible Retrofit rebuild, onError, then exactly
                        // one of onDataFailed (network present, given the message) or onNetError
                        // (no network).
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        // Network state is checked when the error arrives, not when the request
                        // started.
                        if (ClickUtils.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e.getMessage());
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
     * Same flow as doHttp_string, but for ResponseEntity. convert returns a ResponseEntity, and
     * items are delivered through onResponse instead of onSuccess.
     */
    public <T> void doHttp_v1(Observable<ResponseEntity<T>> observable, Scheduler subscribeScheduler, Scheduler observeScheduler,
                              @Nullable EntityCallback<T> callBack) {
        if (observable == null) return;
        observable.map(t -> {
            if (callBack != null) {
                return callBack.convert(t);
            }
            // With no callback the entity passes through unchanged. If convert returns null,
            // RxJava 2's map fails with NullPointerException, which then arrives at onError below.
            return t;
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new Observer<ResponseEntity<T>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull ResponseEntity<T> s) {
                        if (callBack != null) {
                            callBack.onResponse(s);
                        }
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (ClickUtils.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e.getMessage());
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
     * Generic form for any Observable<T>: convert maps T to T and onSuccess receives each item.
     * Any lifecycle binding has to be composed onto the observable before this call, as
     * GetLanguageUrlApi does.
     */
    public <T> void doHttp_v2(Context context, Observable<T> observable, Scheduler subscribeScheduler, Scheduler observeScheduler, @Nullable HttpObserver<T> callBack) {
        if (observable == null) return;
        observable.map(t -> {
            if (callBack != null) {
                return callBack.convert(t);
            }
            return t;
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) {
                            callBack.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(@NonNull T s) {
                        // Called once for each emitted item, and onComplete follows after the last
                        // one.
                        if (callBack != null) {
                            callBack.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        // As in doHttp_string, an error ends in either onDataFailed or onNetError,
                        // after onError.
                        if (ClickUtils.isNetworkAvailable()) {
                            if (callBack != null) {
                                callBack.onDataFailed(e.getMessage());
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
     * It takes one item from each source and subscribes on Schedulers.io(), and only success reaches
     * accept because the callback has no error hook here.
     */
    @SuppressLint("CheckResult")
    public <T1, T2, R> void doHttp_zip_2(Context context, Observable<T1> observable1, Observable<T2> observable2, Scheduler observeScheduler, @Nullable Zip2Callback<T1, T2, R> callBack) {
        // A null source returns without notice, so the callback gets nothing.
        if (observable1 == null || observable2 == null) return;
        Observable.zip(observable1, observable2, (t1, t2) -> {
            // With no callback the zipper returns null, which RxJava 2 rejects with
            // NullPointerException. The handler below then swallows that error.
            if (callBack != null) return callBack.apply(t1, t2);
            return null;
        }).map(r -> r).subscribeOn(Schedulers.io()).observeOn(observeScheduler)
                .onErrorResumeNext(e -> {
                    logThrowableMsg(e);
                    changeDNS(e);
                    return Observable.empty();
                }).subscribe(r -> {
            if (callBack != null) {
                callBack.accept(r);
            }
        });
    }

    /**
     * zip pairs the n-th item of each source, so sources emitting 2, 3 and 3 items yield 2
     * results. callBack.zip builds each result, and process runs on it before onSuccess is called
     * on observeScheduler. On error this calls onError, then onNetError only when no network is
     * found. There is no onDataFailed call here.
     */
    public <T1, T2, T3, R> void doHttp_zip_3(Context context, Observable<T1> observable1, Observable<T2> observable2, Observable<T3> observable3,
                                             Scheduler observeScheduler, @Nullable Zip3Callback<T1, T2, T3, R> callBack) {
        if (observable1 == null || observable2 == null || observable3 == null) return;
        Observable.zip(observable1, observable2, observable3, (t1, t2, t3) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3);
            }
            // A null result fails map's non-null rule and arrives at onError as a
            // NullPointerException.
            return null;
        }).map(r -> {
            if (callBack != null) {
                // process runs before observeOn, on the thread where the zipped sources emit, so
                // it must not touch the UI.
                callBack.process(r);
            }
            return r;
        }).subscribeOn(Schedulers.io()).observeOn(observeScheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        // With a network present, onError is the only failure notice.
                        if (!ClickUtils.isNetworkAvailable()) {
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
     * Four-source form of doHttp_zip_3, with the same zip, process and error sequence. The
     * shortest source bounds the number of results.
     */
    public <T1, T2, T3, T4, R> void doHttp_zip_4(Context context, Observable<T1> observable1, Observable<T2> observable2, Observable<T3> observable3, Observable<T4> observable4,
                                                 Scheduler observeScheduler, @Nullable Zip4Callback<T1, T2, T3, T4, R> callBack) {
        // Any null source aborts without notice.
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null) return;
        Observable.zip(observable1, observable2, observable3, observable4, (t1, t2, t3, t4) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3, t4);
            }
            return null;
        }).map(r -> {
            if (callBack != null) {
                callBack.process(r);
            }
            return r;
        }).subscribeOn(Schedulers.io()).observeOn(observeScheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (!ClickUtils.isNetworkAvailable()) {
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
     * Five-source form of doHttp_zip_3, with the same zip, process and error sequence.
     */
    public <T1, T2, T3, T4, T5, R> void doHttp_zip_5(Context context, Observable<T1> observable1, Observable<T2> observable2, Observable<T3> observable3, Observable<T4> observable4,
                                                     Observable<T5> observable5,
                                                     Scheduler observeScheduler, @Nullable Zip5Callback<T1, T2, T3, T4, T5, R> callBack) {
        // Any null source aborts without notice.
        if (observable1 == null || observable2 == null || observable3 == null || observable4 == null || observable5 == null)
            return;
        Observable.zip(observable1, observable2, observable3, observable4, observable5, (t1, t2, t3, t4, t5) -> {
            if (callBack != null) {
                return callBack.zip(t1, t2, t3, t4, t5);
            }
            return null;
        }).map(r -> {
            if (callBack != null) {
                callBack.process(r);
            }
            return r;
        }).subscribeOn(Schedulers.io()).observeOn(observeScheduler)
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (callBack != null) callBack.onSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull R r) {
                        if (callBack != null) callBack.onSuccess(r);
                    }

                    @Override
                    public void onError(@NonNull final Throwable e) {
                        logThrowableMsg(e);
                        changeDNS(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                        if (!ClickUtils.isNetworkAvailable()) {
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
     * Unlike the other methods, this returns the Observable without subscribing, so nothing runs
     * until the caller subscribes. Here map comes after observeOn, so callBack.map executes on
     * observeScheduler.
     */
    public <T, R> Observable<R> doHttp_zip_map(Context context, Observable<T> observable, Scheduler subscribeScheduler,
                                        Scheduler observeScheduler, @Nullable ZipMapCallback<T, R> callBack) {
        // Returns null for a null source, so callers must check before chaining.
        if (observable == null) return null;
        return observable.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .map(t -> {
                    if (callBack != null) {
                        return callBack.map(t);
                    }
                    // With no callback the null result fails map, and the handler below turns that
                    // failure into an empty stream.
                    return null;
                }).onErrorResumeNext(e -> {
                    logThrowableMsg(e);
                    changeDNS(e);
                    if (callBack != null) {
                        // Whatever Observable the callback returns replaces the failed stream for
                        // the subscriber.
                        return callBack.onError(e);
                    }
                    return Observable.empty();
                });
    }

    public boolean getCacheEnable() {
        return cacheEnable;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Returns this so calls chain, as in setCacheAble(true).setCacheKey(key). On the shared
     * singleton, a value set by one caller is seen by all.
     */
    public BaseApi setCacheAble(boolean cacheAble) {
        this.cacheEnable = cacheAble;
        return this;
    }

    public BaseApi setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
}
