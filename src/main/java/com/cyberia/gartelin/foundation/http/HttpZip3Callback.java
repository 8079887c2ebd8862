/*
 * Callback for three combined results: apply merges them into one R, dealResponse maps an R to an
 * R.
 */
package com.cyberia.gartelin.foundation.http;

import io.reactivex.disposables.Disposable;

public interface HttpZip3Callback<T1, T2, T3, R> {

    R apply(T1 entity1, T2 entity2, T3 entity3);

    R dealResponse(R r);

    void onSubscribe(Disposable subscription);

    void onSuccess(R returnBean);

    void onNetError();

    void onError(Throwable throwable);

    void onComplete();

}
