package unnamed;

import com.cyberia.gartelin.http.exception.ApiException;

/**
 * The result of one request as BaseApi.doHttp hands it on: the body, or the failure.
 */
public interface DataCallback<T> {
    void onSuccess(T t);

    default void onFail(ApiException error) {
    }
}
