/*
 * Like HttpZip2Callback, apply merges two results, with added hooks for dealResponse,
 * subscription, success, completion, errors and network errors.
 */
package com.cyberia.gartelin.http;

import io.reactivex.disposables.Disposable;

public interface HttpZip2LifecycleCallback<T1, T2, R> {

    R apply(T1 r1, T2 r2);

    R dealResponse(R r);

    void onSubscribe(Disposable d);

    void onSuccess(R r);

    void onComplete();

    void onError(Throwable e);

    void onNetError();
}
