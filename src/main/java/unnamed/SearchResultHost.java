package unnamed;

import java.util.List;

/** A search list fed by a SearchTask: pages are appended, a new search clears it. */
public interface SearchResultHost<T> {
    List<T> getData();

    SearchTaskHandle getSearchTask();

    void startSearch(String keyword);

    void clearData();

    void appendData(List<T> data);

    void showEmptyPrompt();
}
