package unnamed;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * A request whose reply is read as text: convert reads it, then the steps of HttpObserver.
 */
public interface StringCallback {
    String convert(ResponseBody body) throws Exception;

    default void onSubscribe(Disposable d) {
    }

    default void onSuccess(String s) {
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
