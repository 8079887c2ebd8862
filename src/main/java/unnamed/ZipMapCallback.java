package unnamed;

import io.reactivex.Observable;

/**
 * Maps each reply of a request (map) and gives the stream to continue with when it fails (onError).
 */
public interface ZipMapCallback<T, R> {
    R map(T t) throws Exception;

    Observable<R> onError(Throwable e);
}
