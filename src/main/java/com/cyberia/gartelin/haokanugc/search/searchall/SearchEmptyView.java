/*
 * Builds the list shown while the search keyword is empty: up to five hot accounts under one
 * header row, then the saved search history under another. loadHistory fills the static
 * historyList. It then either requests hot accounts, when fewer than five are cached, or rebuilds
 * at once. Every path ends in rebuildItems, which regenerates items and notifies the adapter.
 * setup must run before any load, since rebuildItems and the data methods use the adapter it
 * creates. historyList is static, so all instances share one history; saveHistory persists a
 * picked result and moves it to the front of that list.
 */
package com.cyberia.gartelin.haokanugc.search.searchall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.search.SearchModelV2;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagModel;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;

public class SearchEmptyView extends BaseCustomView implements ISearchLayout<SearchResultBean> {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rows passed to SearchEmptyAdapter in setup; the list is changed in place and never
     * reassigned.
     */
    private ArrayList<SearchResultBean> items = new ArrayList<>();
    private SearchEmptyAdapter adapter;
    private BaseActivity activity;
    private SearchView searchView;
    /**
     * Static, so history read or saved by one instance is seen by every other instance until the
     * next load replaces it.
     */
    public static List<SearchResultBean> historyList = new ArrayList<>();
    public List<SearchResultBean> hotList = new ArrayList<>();

    public SearchEmptyView(Context context) {
        this(context, null);
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchaccountview, this, true);


    }

    /**
     * Asks SearchAccountModel for page 1 of hot accounts. Whatever the outcome, rebuildItems runs,
     * so history still shows when this request fails or returns nothing.
     */
    private void requestHotPersons() {
        new SearchAccountModel(getContext()).getHotSearchPersonList(1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> beanList) {
                // Converts into a separate list first and only then swaps it into hotList, so
                // hotList is replaced whole rather than appended to.
                List<SearchResultBean> added = new ArrayList<>();
                for (int i = 0; i < beanList.size(); i++) {
                    SearchResultBean bean = new SearchResultBean();
                    SearchModelV2.PersonToResultBean(beanList.get(i), bean);
                    added.add(bean);
                }
                hotList.clear();
                hotList.addAll(added);
                rebuildItems();
            }


            @Override
            public void onDataEmpty() {
                rebuildItems();
            }

            @Override
            public void onDataFailed(String errmsg) {
                rebuildItems();
            }

            @Override
            public void onNetError() {
                rebuildItems();
            }
        });

    }

    /**
     * Rebuilds rows from scratch on each call. With 8 hot accounts and 3 history entries the
     * result is a header, 5 hot rows, a header and 3 history rows, 10 rows in all. When both lists
     * are empty, items ends empty and no header row is added.
     */
    private void rebuildItems() {
        items.clear();
        if (hotList.size() > 0) {
            SearchResultBean resultBean = new SearchResultBean();
            //热门账号的标题行
            resultBean.mType = 2;
            items.add(resultBean);
            // Caps hot rows at five; loadHistory uses the same figure to decide whether hotList
            // needs refetching.
            int subNum = 5;
            if (hotList.size() > subNum) {
                items.addAll(hotList.subList(0, subNum));
            } else {
                items.addAll(hotList);
            }
        }
        if (historyList.size() > 0) {
            SearchResultBean resultBean = new SearchResultBean();
            //搜索历史的标题行
            resultBean.mType = 3;
            items.add(resultBean);
            items.addAll(historyList);
        }

        // A full refresh, since the whole list was replaced.
        adapter.notifyDataSetChanged();
        showLoadingPrompt();

    }


    /**
     * Appends rows; a null or empty list is ignored. The first batch into an empty list uses a
     * full refresh and later batches a range insert, e.g. 4 existing rows plus 3 new gives an
     * insert of 3 at position 4.
     */
    @Override
    public void addData(List<SearchResultBean> newList) {
        if ((newList != null && newList.size() > 0)) {

            int laststart = items.size();
            items.addAll(newList);
            if (laststart == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyContentItemRangeInserted(laststart, newList.size());
            }
        }
    }

    @Override
    public void clearData() {
        if (items.size() > 0) {
            // The count is taken before clearing, so the removal range covers every old row.
            int num = items.size();
            items.clear();
            adapter.notifyContentItemRangeRemoved(0, num);
        }
    }

    /**
     * Must be called before loadHistory or onResume, since it creates the RecyclerView setup and
     * the adapter that rebuildItems notifies.
     */
    public void setup(BaseActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
        super.initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.setFooterLoading();
                }
            }

            @Override
            public void hideFooter() {
                if (adapter != null) {
                    adapter.hideFooter();
                }
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int action) {
                // A prompt click shows the content area, then reloads history after 500 ms.
                showPromptContent();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHistory();
                    }
                }, 500);
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.setFooterNoMore();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.setFooterError();
                }
            }
        });
        // Gives the prompt helper the no-content and loading layouts inflated from
        // cv_searchaccountview.
        View nocontent = findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, nocontent);
        View loadingLayout = findViewById(R.id.layout_loading);
        promptHelper.replaceLayout(1, loadingLayout);

        recyclerView = this.findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, full refreshes redraw without change animations.
        recyclerView.setItemAnimator(null);

        adapter = new SearchEmptyAdapter(this.activity, items, this);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Reloads history through SearchModelV2 on each call. Hot accounts are refetched only when
     * fewer than five are cached, so later calls usually skip the hot-account request.
     */
    public void loadHistory() {
        new SearchModelV2(activity).getHistoryData(activity, new onDataResponseListenerAdapter<List<SearchResultBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<SearchResultBean> resultBeans) {
                // Replaces the shared history wholesale with what was loaded.
                historyList.clear();
                historyList.addAll(resultBeans);
                if (hotList.size() < 5) {
                    requestHotPersons();
                } else {
                    rebuildItems();
                }
            }

            @Override
            public void onDataEmpty() {
                // An empty result clears the shared history, so stale entries do not linger.
                historyList.clear();
                if (hotList.size() < 5) {
                    requestHotPersons();
                } else {
                    rebuildItems();
                }

            }

        });
    }

    /**
     * The keyword is ignored; this view only shows hot accounts and history.
     */
    @Override
    public void search(String keyword) {

    }

    @Override
    public List getData() {
        return items;
    }

    /**
     * No search task belongs to this view, so null is returned.
     */
    @Override
    public BaseSearchTask getSearchTask() {
        return null;
    }

    /**
     * A null bean is ignored. The persisted copy goes to a model chosen by bean.type, and the
     * in-memory history is then updated too.
     */
    public void saveHistory(SearchResultBean bean) {
        if (bean != null) {
            //账号类型的结果存入账号搜索历史
            if (bean.type == 2) {
                BasePersonBean addedBean = new BasePersonBean();
                SearchModelV2.resultToPersonBean(bean, addedBean);
                new SearchAccountModel(getContext()).addHistoryData(addedBean);
            } else {
                new SearchTagModel(getContext()).addHistoryData(bean);
            }
            try {
                // Removing the first entry equal to bean before inserting at index 0 moves a
                // repeated pick to the front instead of listing it twice.
                historyList.remove(bean);
                historyList.add(0, bean);
                // Keeps at most 15 entries: after the insert, a list of 16 drops the entry at
                // index 15, the oldest.
                int num = 15;
                if (historyList.size() > num) {
                    historyList.remove(num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each resume reloads history, so picks saved elsewhere appear when the view returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }
}
