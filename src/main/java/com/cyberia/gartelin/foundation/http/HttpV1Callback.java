/*
 * Callback contract for a request whose result comes wrapped in a ResponseEntity; dealResponse
 * maps an entity to one of the same type, and failures split three ways.
 */
package com.cyberia.gartelin.foundation.http;

import com.cyberia.gartelin.foundation.http.response.ResponseEntity;

import io.reactivex.disposables.Disposable;

public interface HttpV1Callback<T> {

    ResponseEntity<T> dealResponse(ResponseEntity<T> entity);

    void onSubscribe(Disposable subscription);

    void onSuccess(ResponseEntity<T> responseEntity);

    void onDataFailed(String code);

    void onNetError();

    void onError(Throwable t);

    void onComplete();
}
