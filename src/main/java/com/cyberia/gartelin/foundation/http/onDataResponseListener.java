package com.cyberia.gartelin.foundation.http;

/**
 * What a model reports about one load: it began, the data, no data, a refusal with the server's
 * text, or a network error.
 */
public interface onDataResponseListener<T> {
    void onBegin();

    void onDataSucess(T data);

    void onDataEmpty();

    void onDataFailed(String err);

    void onNetError();
}
