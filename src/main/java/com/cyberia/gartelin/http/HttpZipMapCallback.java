package com.cyberia.gartelin.http;

import unnamed.g72;

/**
 * dealResponse maps a T to an R. onErrorResumeNext returns a g72 of R for a given throwable.
 */
public interface HttpZipMapCallback<T, R> {

    R dealResponse(T t);

    g72<R> onErrorResumeNext(Throwable t);
}
