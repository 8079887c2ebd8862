/*
 * Lifecycle callback for an unwrapped typed result, with hooks for subscription, data failure,
 * network error and completion.
 */
package com.cyberia.gartelin.http;

import io.reactivex.disposables.Disposable;

public interface HttpV2Callback<T> {

    void onSubscribe(Disposable d);

    T dealResponse(T entity);

    void onSuccess(T entity);

    void onDataFailed(String errorMsg);

    void onNetError();

    void onComplete();
}
