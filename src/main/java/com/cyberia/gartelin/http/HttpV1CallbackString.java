package com.cyberia.gartelin.http;

import okhttp3.ResponseBody;
import io.reactivex.disposables.Disposable;

/**
 * Variant whose dealResponse turns the raw ResponseBody response into a String. onSuccess also receives a
 * String.
 */
public interface HttpV1CallbackString {
    void onSubscribe(Disposable d);

    String dealResponse(ResponseBody responseEntity);

    void onSuccess(String response);

    void onDataFailed(String err);

    void onNetError();

    void onComplete();

    void onError(Throwable t);
}
