/*
 * Callback typed directly on T with no ResponseEntity wrapper; dealResponse maps a T to a T.
 */
package com.cyberia.gartelin.foundation.http;

import io.reactivex.disposables.Disposable;

public interface HttpV2Callback<T> {

    void onSubscribe(Disposable subscription);

    void onSuccess(T t);

    void onDataFailed(String errorCode);

    void onNetError();

    void onError(Throwable t);

    void onComplete();

    T dealResponse(T t);
}
