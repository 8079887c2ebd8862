/*
 * Callback for doHttp_v1 requests whose results arrive wrapped in a ResponseEntity. dealResponse
 * may return an altered entity; UserInfoEditModel's implementations return it unchanged.
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.http.response.ResponseEntity;

import io.reactivex.disposables.Disposable;

public interface HttpV1Callback<T> {
    void onSubscribe(Disposable d);

    ResponseEntity<T> dealResponse(ResponseEntity<T> responseEntity);

    void onSuccess(ResponseEntity<T> response);

    void onDataFailed(String err);

    void onNetError();

    void onComplete();

    void onError(Throwable t);
}
