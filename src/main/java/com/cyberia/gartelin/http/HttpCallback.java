/*
 * Callback that receives a typed result on success or an ApiException on failure.
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.http.exception.ApiException;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onError(ApiException e);
}
