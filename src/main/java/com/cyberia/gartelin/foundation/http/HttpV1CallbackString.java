/*
 * Callback for raw bodies: dealResponse turns an OkHttp ResponseBody into a String, and onSuccess
 * takes a String rather than an entity.
 */
package com.cyberia.gartelin.foundation.http;

import okhttp3.ResponseBody;
import io.reactivex.disposables.Disposable;

public interface HttpV1CallbackString {

    String dealResponse(ResponseBody entity);

    void onSubscribe(Disposable subscription);

    void onSuccess(String jsonString);

    void onDataFailed(String errorMsg);

    void onNetError();

    void onError(Throwable t);

    void onComplete();
}
