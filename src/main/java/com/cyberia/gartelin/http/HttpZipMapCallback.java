package com.cyberia.gartelin.http;

import io.reactivex.Observable;

/**
 * dealResponse maps a T to an R. onErrorResumeNext returns a Observable of R for a given throwable.
 */
public interface HttpZipMapCallback<T, R> {

    R dealResponse(T t);

    Observable<R> onErrorResumeNext(Throwable t);
}
