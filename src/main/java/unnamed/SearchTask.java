package unnamed;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.http.models.SearchModelV2;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

/**
 * One search of a search list (SearchModelV2, type 1 people, 2 tags), a page at a time from page 1:
 * a refresh clears the list, each page is appended, an empty page ends it. A list that is a
 * BaseCustomView shows its loading, error and empty prompts while nothing is listed.
 */
public class SearchTask implements SearchTaskHandle {

    private final Context context;
    private final String keyword;
    private final int type;
    private final SearchResultHost<SearchResultBean> host;
    private final SearchResultCallback<SearchResultBean> callback;
    private final SearchModelV2 model = new SearchModelV2();
    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;
    private int generation;

    public SearchTask(Context context, String keyword, int type, SearchResultHost<SearchResultBean> host) {
        this(context, keyword, type, host, null);
    }

    public SearchTask(Context context, String keyword, int type, SearchResultCallback<SearchResultBean> callback) {
        this(context, keyword, type, null, callback);
    }

    private SearchTask(Context context, String keyword, int type, SearchResultHost<SearchResultBean> host,
                       SearchResultCallback<SearchResultBean> callback) {
        this.context = context;
        this.keyword = keyword == null ? "" : keyword;
        this.type = type;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean hasMore() {
        return hasMore && !loading;
    }

    private boolean isCurrent() {
        return host != null ? host.getSearchTask() == this : callback.getSearchTask() == this;
    }

    private boolean isEmpty() {
        List<?> data = host != null ? host.getData() : callback.getData();
        return data == null || data.isEmpty();
    }

    private BaseCustomView page() {
        Object owner = host != null ? host : callback;
        return owner instanceof BaseCustomView ? (BaseCustomView) owner : null;
    }

    @Override
    public void load(boolean refresh) {
        if (loading && !refresh) {
            return;
        }
        if (refresh) {
            page = 1;
            hasMore = true;
            if (host != null) {
                host.clearData();
            } else {
                callback.clearResults();
            }
        }
        loading = true;
        final int gen = ++generation;
        model.getSearchResultList(context, keyword, type, page, true, new onDataResponseListener<List<SearchResultBean>>() {
            @Override
            public void onBegin() {
                if (isCurrent() && isEmpty() && page() != null) {
                    page().showLoadingPrompt();
                }
            }

            @Override
            public void onDataSucess(List<SearchResultBean> results) {
                if (gen != generation) {
                    return;
                }
                loading = false;
                if (!isCurrent()) {
                    return;
                }
                page++;
                if (page() != null) {
                    page().hidePrompt();
                }
                List<SearchResultBean> rows = results == null ? new ArrayList<>() : results;
                if (host != null) {
                    host.appendData(rows);
                } else {
                    callback.onSearchResult(rows);
                }
            }

            @Override
            public void onDataEmpty() {
                if (gen != generation) {
                    return;
                }
                loading = false;
                hasMore = false;
                if (!isCurrent()) {
                    return;
                }
                if (isEmpty()) {
                    if (host != null) {
                        host.showEmptyPrompt();
                    } else if (page() != null) {
                        page().showEmptyPrompt();
                    }
                } else if (page() != null) {
                    page().hidePrompt();
                }
            }

            @Override
            public void onDataFailed(String err) {
                if (gen != generation) {
                    return;
                }
                loading = false;
                if (isCurrent() && isEmpty() && page() != null) {
                    page().showErrorPrompt();
                }
            }

            @Override
            public void onNetError() {
                if (gen != generation) {
                    return;
                }
                loading = false;
                if (isCurrent() && isEmpty() && page() != null) {
                    page().showNetErrorPrompt();
                }
            }
        });
    }
}
