package unnamed;

import java.util.List;

/** A list of found items fed page by page by its search task (UserSearchTask). */
public interface SearchableList<T> {
    List<T> getData();

    SearchTask getSearchTask();

    void search(String keyword);

    void clearData();

    void onDataLoaded(List<T> moreData);
}
