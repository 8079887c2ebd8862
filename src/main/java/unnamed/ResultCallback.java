package unnamed;

/**
 * Hands back one result.
 */
public interface ResultCallback<T> {
    void onResult(T t);
}
