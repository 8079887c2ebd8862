package com.cyberia.gartelin.foundation.http;

/**
 * The http package's listener under its older package name (one type: this one extends it).
 * What a model reports about one load: it began, the data, no data, a refusal with the server's
 * text, or a network error.
 */
public interface onDataResponseListener<T> extends com.cyberia.gartelin.http.onDataResponseListener<T> {
    void onBegin();

    void onDataSucess(T data);

    void onDataEmpty();

    void onDataFailed(String err);

    void onNetError();
}
