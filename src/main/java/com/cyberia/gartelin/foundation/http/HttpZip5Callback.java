/*
 * Callback for five combined results: apply merges them into one R, and dealResponse maps an R to
 * an R.
 */
package com.cyberia.gartelin.foundation.http;

import io.reactivex.disposables.Disposable;

public interface HttpZip5Callback<T1, T2, T3, T4, T5, R> {

    R apply(T1 entity1, T2 entity2, T3 entity3, T4 entity4, T5 entity5);

    R dealResponse(R r);

    void onSubscribe(Disposable subscription);

    void onSuccess(R r);

    void onNetError();

    void onError(Throwable throwable);

    void onComplete();
}
