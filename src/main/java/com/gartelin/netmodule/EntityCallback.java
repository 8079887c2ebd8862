package com.gartelin.netmodule;

import com.gartelin.netmodule.basebeans.entity.response.ResponseEntity;

import io.reactivex.disposables.Disposable;

/**
 * A request whose reply is a ResponseEntity (header and body): convert sees it first, onResponse
 * gets it, the other steps are those of HttpObserver.
 */
public interface EntityCallback<T> {
    default ResponseEntity<T> convert(ResponseEntity<T> entity) {
        return entity;
    }

    default void onSubscribe(Disposable d) {
    }

    default void onResponse(ResponseEntity<T> entity) {
    }

    default void onError(Throwable e) {
    }

    default void onDataFailed(String msg) {
    }

    default void onNetError() {
    }

    default void onComplete() {
    }
}
