package com.cyberia.gartelin.http;

import io.reactivex.disposables.Disposable;

/**
 * Same shape as HttpZip2LifecycleCallback, but apply merges four results.
 */
public interface HttpZip4Callback<T1, T2, T3, T4, R> {

    R apply(T1 t1, T2 t2, T3 t3, T4 t4);

    R dealResponse(R t);

    void onSubscribe(Disposable d);

    void onSuccess(R r);

    void onComplete();

    void onError(Throwable e);

    void onNetError();
}
