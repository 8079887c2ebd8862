package com.cyberia.gartelin.http;

import unnamed.g14;
import unnamed.m82;

/**
 * Variant whose dealResponse turns the raw g14 response into a String. onSuccess also receives a
 * String.
 */
public interface HttpV1CallbackString {
    void onSubscribe(m82 d);

    String dealResponse(g14 responseEntity);

    void onSuccess(String response);

    void onDataFailed(String err);

    void onNetError();

    void onComplete();

    void onError(Throwable t);
}
