/*
 * Shows account search in one list that switches between two modes: with no active search it
 * displays hot accounts and search history, and while searchTask is set it shows paged search
 * results. onSearchWordChanged drives the switch: a non-empty trimmed word creates and loads a new
 * AccountSearchTask, and an empty word drops the task and rebuilds the history view. Results come
 * back through onSearchResult and are appended to displayList, the same list the adapter renders.
 * History sits in a static list shared by all instances; it is read from the database when empty
 * and then kept current in memory on each item click.
 */
package com.gartelin.pictorial.ninetwo.views.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;
import com.gartelin.pictorial.ninetwo.http.models.SearchAccountModel;
import com.gartelin.pictorial.ninetwo.http.models.SearchModelV2;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSearchTask;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchAccountModel;
import unnamed.LanguageUtil;
import unnamed.SearchAccountAdapter;
import unnamed.SearchPage;
import unnamed.SearchResultCallback;
import unnamed.SearchTask;
import unnamed.SimpleApiCallback;

public class SearchAccountView extends BaseCustomView implements SearchPage, SearchResultCallback<SearchResultBean> {

    /**
     * Static, so it outlives this view and is shared by every instance; onItemClick keeps it
     * newest first and caps it at 15 entries.
     */
    public static List<BasePersonBean> history = new ArrayList<>();
    /**
     * Passed to the adapter in bind; holds header marker beans (mType 2 and 3) mixed with person
     * beans.
     */
    public ArrayList<BasePersonBean> displayList = new ArrayList<>();
    public List<BasePersonBean> hotList = new ArrayList<>();
    public RecyclerView recyclerView;
    public SearchAccountAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView footerText;

    public Base92Activity activity;
    public String pageSize = "8";
    public AccountSearchTask searchTask;
    /**
     * Set after an empty query has switched to history, so further empty words do not reload it.
     */
    public boolean queryCleared;

    public SearchAccountView(Context context) {
        this(context, null);
    }

    public SearchAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchaccountview, this, true);
    }

    public void bind(Base92Activity activity) {
        this.activity = activity;

        initPromptHelper(this.activity, this, new Base92Callbacks.Callback() {
            @Override
            public void showFooterLoading() {
                if (adapter != null) {
                    adapter.showLoadingFooter();
                }
            }

            @Override
            public boolean hasData() {
                return displayList != null && displayList.size() > 0;
            }

            @Override
            public void showFooterNoMore() {
                if (adapter != null) {
                    adapter.showNoContentFooter();
                }
            }

            @Override
            public void showFooterError() {
                if (adapter != null) {
                    adapter.showFailedFooter();
                }
            }

            @Override
            public void onRetry(int errorType) {
                hidePrompt();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.load(false);
                        }
                    }
                }, 500);
            }

            @Override
            public void showFooterNetError() {
                if (adapter != null) {
                    adapter.showNetErrorFooter();
                }
            }
        });


        TextView noContentTextView = findViewById(R.id.layout_nocontent);
        // Registers custom views for the no-content and loading states so the prompt helper shows
        // them in place of its defaults.
        promptHelper.setPromptView(Base92Callbacks.STATE_NO_CONTENT, noContentTextView);
        noContentTextView.setText(LanguageUtil.getString("notFoundAccount", R.string.notFoundAccount));


        View loadingView = findViewById(R.id.layout_loading);
        footerText = loadingView.findViewById(R.id.tv_loadingtitle);
        footerText.setText(LanguageUtil.getString("searching", R.string.searching));
        promptHelper.setPromptView(Base92Callbacks.STATE_LOADING, loadingView);

        recyclerView = findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // No item animator, so list rebuilds and appended results appear without animation.
        recyclerView.setItemAnimator(null);
        adapter = new SearchAccountAdapter(this.activity, displayList, this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // 加载更多
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    if (searchTask != null && searchTask.hasMore()) {
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // Same 15-item threshold as in the recommend list: with 20 rows, reaching
                        // position 5 triggers the next page.
                        boolean isLeastItem = lastPosition + 15 < displayList.size() ? false : true;
                        if (isLeastItem) {
                            searchTask.load(false);
                        }
                    }
                }
            }
        });
        adapter.setSearchCallback(this);
    }

    public void showHistory() {
        // With history already in memory the database is skipped; the hot list is only fetched
        // again when it holds fewer than 5 entries.
        if (history.size() > 0) {
            if (hotList.size() < 5) {
                loadHotSearch();
            } else {
                buildList();
            }
            return;
        }

        // 从数据库表里面读取历史记录
        SearchAccountModel.getHistoryKeyWordData(activity, new SimpleApiCallback<List<HistorySearchAccountModel>>() {
            @Override
            public void onDataSucess(List<HistorySearchAccountModel> dbcacheUserBeans) {
                history.clear();
                // Walks the rows from last to first, so rows A, B, C become history C, B, A.
                for (int i = (dbcacheUserBeans.size() - 1); i >= 0; i--) {
                    BasePersonBean hotUserBean = new BasePersonBean();
                    HistorySearchAccountModel dbcacheUserBean = dbcacheUserBeans.get(i);
                    hotUserBean.userId = dbcacheUserBean.userId;
                    hotUserBean.userName = dbcacheUserBean.userName;
                    hotUserBean.userUrl = dbcacheUserBean.userUrl;
                    // vipLevel is stored as a string in the person bean, so the number is
                    // converted by concatenation.
                    hotUserBean.vipLevel = "" + dbcacheUserBean.vipLevel;
                    hotUserBean.vType = dbcacheUserBean.vType;
                    hotUserBean.userSign = dbcacheUserBean.userSign;
                    hotUserBean.recommSource = dbcacheUserBean.recommSource;
                    hotUserBean.userMobile = dbcacheUserBean.userMobile;
                    hotUserBean.authEct = dbcacheUserBean.authEct;
                    history.add(hotUserBean);
                }
                if (hotList.size() < 5) {
                    loadHotSearch();
                } else {
                    buildList();
                }
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                // If a search started while the database was being read, the history view is not
                // rebuilt.
                if (searchTask != null) {
                    return;
                }

                // 数据为空，清楚内存中历史记录
                history.clear();
                if (hotList.size() < 5) {
                    loadHotSearch();
                } else {
                    buildList();
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public final void loadHotSearch() {
        // Requests only page 1 of hot accounts; every outcome ends in buildList, so the view is
        // built even if this call fails.
        SearchAccountModel.getHotSearchPersonList(activity, 1, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<BasePersonBean> list) {
                // Replaces rather than appends, so repeated calls do not pile up duplicates.
                hotList.clear();
                hotList.addAll(list);
                buildList();
            }

            @Override
            public void onDataFailed(String err) {
                buildList();
            }

            @Override
            public void onNetError() {
                buildList();
            }

            @Override
            public void onDataEmpty() {
                buildList();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void clearResults() {
        if (displayList.size() > 0) {
            displayList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void buildList() {
        // Does nothing while a search is active, so late hot-list or history callbacks cannot
        // overwrite search results.
        if (searchTask != null) {
            return;
        }

        displayList.clear();
        if (hotList.size() > 0) {
            // 加入热门搜索头
            BasePersonBean hotSearchHead = new BasePersonBean();
            // A header marker with mType 2 comes before up to 5 hot accounts.
            hotSearchHead.mType = 2;
            displayList.add(hotSearchHead);

            // With 8 hot accounts only the first 5 are shown.
            if (hotList.size() > 5) {
                displayList.addAll(hotList.subList(0, 5));
            } else {
                displayList.addAll(hotList);
            }
        }

        if (history.size() > 0) {
            // 加入历史搜索头
            BasePersonBean historySearchHead = new BasePersonBean();
            // A header marker with mType 3 comes before the whole history.
            historySearchHead.mType = 3;
            displayList.add(historySearchHead);
            displayList.addAll(history);
        }

        adapter.notifyDataSetChanged();
        hidePrompt();
    }

    @Override
    public void hidePrompt() {
        // The footer shows the formatted keyword while a search is active and is blank in history
        // mode.
        String footer = "";
        if (searchTask != null) {
            footer = searchTask != null ? searchTask.getKeyword() : "";
            footer = LanguageUtil.formatString("searchfooter", R.string.searchfooter, footer);
        }
        footerText.setText(footer);
        super.hidePrompt();
    }

    @Override
    public List getData() {
        return displayList;
    }

    @Override
    public SearchTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void onItemClick(Object o) {
        // Writes the clicked account to the database, then moves it to the front of the in-memory
        // history.
        if (o != null && o instanceof BasePersonBean) {
            BasePersonBean searchResultBean = (BasePersonBean) o;

            // 将点击的缓存到数据库中
            SearchAccountModel.addHistoryData(this.activity, searchResultBean);

            // 将点击的缓存到内存历史列表中
            BasePersonBean exist = null;
            // Matches on userId; entries whose userId is null are never treated as the same
            // account.
            for (int i = 0; i < history.size(); i++) {
                BasePersonBean bean = history.get(i);
                if (bean.userId != null && bean.userId.equals(searchResultBean.userId)) {
                    exist = bean;
                }
            }

            if (exist != null) {
                history.remove(exist);
            }

            // Stores the result of copyself rather than the clicked bean itself.
            history.add(0, searchResultBean.copyself());

            // Once the list reaches 16 entries, index 15, the oldest, is dropped.
            if (history.size() > 15) {
                history.remove(15);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onSearchWordChanged(String word) {
        // Trimming makes "ab " and "ab" the same query.
        String trimmedWord = word.trim();
        // Typing that ends on the keyword already being searched starts no new request.
        if (searchTask != null && searchTask.getKeyword().equals(trimmedWord)) {
            return;
        }

        if (TextUtils.isEmpty(trimmedWord)) {
            // History is already on screen, so nothing is reloaded.
            if (queryCleared) {
                return;
            }

            searchTask = null;
            clearResults();
            showHistory();
            queryCleared = true;
        } else {
            queryCleared = false;
            // The new task replaces the old one and starts from page 1; load(true) is the first
            // load of this keyword.
            searchTask = new AccountSearchTask(activity, trimmedWord, 1, this);
            searchTask.load(true);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSearchResult(List<SearchResultBean> resultBeans) {
        // A null or empty batch leaves the list untouched.
        if (resultBeans != null && resultBeans.size() > 0) {
            // 追加到列表中
            List<BasePersonBean> bti = new ArrayList<>();
            for (int i = 0; i < resultBeans.size(); i++) {
                BasePersonBean basePersonBean = new BasePersonBean();
                SearchModelV2.resultToPersonBean(resultBeans.get(i), basePersonBean);
                bti.add(basePersonBean);
            }

            int lastSize = displayList.size();
            displayList.addAll(bti);

            // A first batch into an empty list uses a full reset; later batches announce only the
            // appended range, e.g. 8 rows plus 8 results inserts at positions 8 to 15.
            if (lastSize == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(lastSize, resultBeans.size());
            }
        }
    }


}
