package com.cyberia.gartelin.foundation.http;

import io.reactivex.Observable;

public interface HttpZipMapCallback<T, R> {
    R dealResponse(T t);

    /**
     * Receives the error and returns an Observable typed on R, the dealResponse result.
     */
    Observable<R> onErrorResumeNext(Throwable throwable);
}
