package unnamed;

import com.cyberia.gartelin.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * What a pictorial request tells its caller (BaseApi's doHttp_v2 and the models over it):
 * convert sees the reply before it is handed on, then onSuccess, or onError followed by
 * onDataFailed (network up) or onNetError (network down); onFailure carries a failure that a
 * model turned into an ApiException. Each step does nothing unless the caller overrides it.
 * As a DataCallback (BaseApi.doHttp) a failure arrives as onFailure.
 */
public interface HttpObserver<T> extends DataCallback<T> {

    default T convert(T t) {
        return t;
    }

    default void onSubscribe(Disposable d) {
    }

    @Override
    default void onSuccess(T t) {
    }

    @Override
    default void onFail(ApiException error) {
        onFailure(error);
    }

    default void onError(Throwable e) {
    }

    default void onFailure(ApiException error) {
    }

    default void onDataFailed(String msg) {
    }

    default void onNetError() {
    }

    default void onComplete() {
    }
}
