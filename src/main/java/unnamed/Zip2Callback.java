package unnamed;

/**
 * Combines one reply of each of two requests (apply) and takes the combined result (accept).
 */
public interface Zip2Callback<T1, T2, R> {
    R apply(T1 t1, T2 t2) throws Exception;

    void accept(R r);
}
