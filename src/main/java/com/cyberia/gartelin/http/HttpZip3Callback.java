package com.cyberia.gartelin.http;

import io.reactivex.disposables.Disposable;

/**
 * Same shape as HttpZip2LifecycleCallback, but apply merges three results.
 */
public interface HttpZip3Callback<T1, T2, T3, R> {

    R apply(T1 r1, T2 r2, T3 r3);

    R dealResponse(R r);

    void onSubscribe(Disposable d);

    void onSuccess(R r);

    void onComplete();

    void onError(Throwable e);

    void onNetError();
}
