package unnamed;

/**
 * Hears a result picked from a list (a folder, a search suggestion). Views that only mark
 * themselves with it keep the default, which ignores the result.
 */
public interface SearchKeywordListener {
    default void onResult(Object data) {
    }
}
