package unnamed;

import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

/**
 * The Java version's listener adapter (every step does nothing unless overridden) plus onError
 * with the server's code and text, for the callers that want both.
 */
public abstract class SimpleApiCallback<T> extends onDataResponseListenerAdapter<T> {
    public void onError(int code, String msg) {
    }
}
