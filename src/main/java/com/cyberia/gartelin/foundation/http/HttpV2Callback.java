package com.cyberia.gartelin.foundation.http;

import unnamed.sv2;

/**
 * Unlike HttpV1Callback, success delivers T itself with no ResponseEntity wrapper.
 */
public interface HttpV2Callback<T> {

    void onSubscribe(sv2 subscription);

    void onSuccess(T t);

    void onDataFailed(String errorCode);

    void onNetError();

    void onError(Throwable t);

    void onComplete();

    T dealResponse(T t);
}
