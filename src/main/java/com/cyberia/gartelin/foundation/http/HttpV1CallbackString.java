package com.cyberia.gartelin.foundation.http;

import unnamed.co4;
import unnamed.sv2;

/**
 * Non-generic form whose success value is a plain String, not a ResponseEntity.
 */
public interface HttpV1CallbackString {

    String dealResponse(co4 entity);

    void onSubscribe(sv2 subscription);

    void onSuccess(String jsonString);

    void onDataFailed(String errorMsg);

    void onNetError();

    void onError(Throwable t);

    void onComplete();
}
