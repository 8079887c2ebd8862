package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.http.models.SearchModelV2;

import java.util.ArrayList;
import java.util.List;

/** A search of people for a list of people (the private letter's add-user page): a SearchTask of people. */
public class UserSearchTask extends SearchTask {

    public UserSearchTask(Context context, String keyword, final SearchableList<BasePersonBean> list) {
        super(context, keyword, 1, new SearchResultCallback<SearchResultBean>() {
            @Override
            public List getData() {
                return list.getData();
            }

            @Override
            public SearchTask getSearchTask() {
                return list.getSearchTask();
            }

            @Override
            public void clearResults() {
                list.clearData();
            }

            @Override
            public void onSearchResult(List<SearchResultBean> results) {
                List<BasePersonBean> people = new ArrayList<>();
                for (SearchResultBean result : results) {
                    BasePersonBean person = new BasePersonBean();
                    SearchModelV2.resultToPersonBean(result, person);
                    people.add(person);
                }
                list.onDataLoaded(people);
            }
        });
    }

    /** The next page (or the first again when refresh). */
    public void execute(boolean refresh) {
        load(refresh);
    }

    public boolean canLoadMore() {
        return hasMore();
    }
}
