package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Combines one reply of each of 3 requests (zip), reworks the result before it is observed
 * (process), then reports it like a single request.
 */
public interface Zip3Callback<T1, T2, T3, R> {
    R zip(T1 t1, T2 t2, T3 t3) throws Exception;

    default R process(R r) {
        return r;
    }

    default void onSubscribe(Disposable d) {
    }

    default void onSuccess(R r) {
    }

    default void onError(Throwable e) {
    }

    default void onNetError() {
    }

    default void onComplete() {
    }
}
