package unnamed;

import java.util.List;

/** A search page fed by a SearchTask: clearResults on a new search, onSearchResult per page. */
public interface SearchResultCallback<T> {
    List getData();

    SearchTask getSearchTask();

    void clearResults();

    void onSearchResult(List<T> results);
}
