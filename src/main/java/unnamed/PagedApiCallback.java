package unnamed;

import com.cyberia.gartelin.http.onDataResponseListener;

/**
 * A request callback for paged lists: the page's data as onDataResponseListener delivers it, and
 * before it whether the server has more pages.
 */
public interface PagedApiCallback<T> extends onDataResponseListener<T> {
    void onHasMore(boolean hasMore);
}
