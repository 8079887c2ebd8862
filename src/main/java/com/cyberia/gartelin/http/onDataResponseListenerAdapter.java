package com.cyberia.gartelin.http;

/**
 * An onDataResponseListener that does nothing, for callers that override only what they need.
 */
public class onDataResponseListenerAdapter<T> implements onDataResponseListener<T> {
    @Override
    public void onBegin() {
    }

    @Override
    public void onDataSucess(T data) {
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onDataFailed(String err) {
    }

    @Override
    public void onNetError() {
    }
}
