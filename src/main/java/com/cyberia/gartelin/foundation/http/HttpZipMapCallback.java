package com.cyberia.gartelin.foundation.http;

import unnamed.mu2;

public interface HttpZipMapCallback<T, R> {
    R dealResponse(T t);

    /**
     * Receives the error and returns an mu2 typed on R, the dealResponse result.
     */
    mu2<R> onErrorResumeNext(Throwable throwable);
}
