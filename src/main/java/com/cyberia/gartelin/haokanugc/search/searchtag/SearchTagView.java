/*
 * Custom view that shows tag search results or, when the query is empty, the recently chosen tags.
 * search decides the mode. A non-empty query creates a SearchTaskV2 that calls back into this view
 * through the ISearchLayout methods (addData, clearData, prompts). An empty query fills the list
 * from the static historyTags cache, or from the database through SearchTagModel when the cache is
 * empty. The scroll listener asks the task for the next page near the end of the list. An item
 * click records the tag both in the database and in the cache. initView must run before search or
 * onResume, because they use the adapter and searchView set there.
 */
package com.cyberia.gartelin.haokanugc.search.searchtag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.database.dbbean.HistorySearchTagModel;
import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import com.cyberia.gartelin.haokanugc.search.SearchView;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.haokanugc.search.SearchTaskV2;

public class SearchTagView extends BaseCustomView implements onItemClickListener, ISearchLayout<SearchResultBean> {

    /**
     * The list is static, so all instances share it and it outlives any single view. It is loaded
     * from the database only while it is empty, and onItemClick keeps it newest first with at most
     * 15 entries.
     */
    public static List<SearchResultBean> historyTags = new ArrayList<SearchResultBean>();

    private BaseActivity activity;
    private SearchView searchView;
    private TextView loadingText;
    private RecyclerView recyclerView;
    /**
     * The adapter shares this list, so every change here must be followed by an adapter notify
     * call.
     */
    private ArrayList<SearchResultBean> results = new ArrayList<SearchResultBean>();
    private SearchTaskV2 searchTask;
    private SearchTagAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This flag stops repeated empty queries from reloading history. It is cleared as soon as a
     * non-empty search starts.
     */
    private boolean showingHistory;

    /**
     * Sent as the viewId in the event logs written by onPause and onResume.
     */
    public String pageId = "9";

    public SearchTagView(Context context) {
        this(context, null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_searchtagview, this, true);
    }

    public void initView(BaseActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;

        // 显示样式
        initPromptLayout(activity, this, new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int mCurPromptCode) {
                showPromptContent();
                // The retry tap restores the content prompt, then after 500 ms calls search(false)
                // on the current task, the same call the scroll listener uses for the next page.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchTask != null) {
                            searchTask.search(false);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean isFooterPrompt() {
                // Once results are on screen, prompts appear in the list footer instead of
                // replacing the whole list.
                return results != null && results.size() > 0;
            }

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

        TextView emptyText = (TextView) findViewById(R.id.layout_nocontent);
        promptHelper.replaceLayout(4, emptyText);
        emptyText.setText(LanguageUtil.getString("notFindTopicTag", R.string.notFindTopicTag));

        View loadingView = findViewById(R.id.layout_loading);
        loadingText = (TextView) loadingView.findViewById(R.id.layout_loading_text);
        promptHelper.replaceLayout(1, loadingView);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the notifyDataSetChanged calls redraw the list without change
        // animations.
        recyclerView.setItemAnimator(null);

        adapter = new SearchTagAdapter(activity, results, this);
        setAdapterToPromptLayout(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging a non-empty list hides the soft keyboard. The call is posted to the
                // main handler.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchView != null && results.size() > 0) {
                    GarteLinApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.hideKeyboard();
                        }
                    });
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (searchTask != null && searchTask.mHasMoreData) {//判断是否可分页
                        // For example, with 40 results and the last visible position 30, 30+10 >=
                        // 40, so the next page loads. With the last visible position 29, 39 < 40,
                        // so it does not.
                        boolean atBottom = layoutManager.findLastVisibleItemPosition() + 10 >= results.size();// 最后一项的10个范围（已经出现）
                        if (atBottom) {//加载更多逻辑
                            searchTask.search(false);
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void search(String searchStr) {
        // Trimming makes "cat " and "cat" count as the same query for the check below.
        String query = searchStr.trim();
        // Repeating the current task's query is ignored, so onResume does not restart a search
        // that is already running.
        if (searchTask != null && searchTask.getSearchKeyStr().equals(query)) {
            return;
        }
        if (TextUtils.isEmpty(query)) {//展示历史数据
            if (showingHistory) {
                return;
            }
            // The task must be cleared here, because showHistory returns early while a task
            // exists.
            searchTask = null;
            this.clearData();
            loadHistory();
            showingHistory = true;
        } else {
            showingHistory = false;
            searchTask = new SearchTaskV2(activity, query, 2, this);
            searchTask.search(true);
        }
    }

    private void loadHistory() {
        if (historyTags.size() > 0) {
            showHistory();
            return;
        }
        SearchTagModel model = new SearchTagModel(getContext());
        model.getHistoryKeyWordData(new onDataResponseListenerAdapter<List<HistorySearchTagModel>>() {
            @Override
            public void onDataSucess(List<HistorySearchTagModel> historyKeyWords) {
                // This clears the shared static list, so every instance sees the refreshed
                // history.
                historyTags.clear() ;
                // Kept newest first, as read, so the trim at index 15 drops the oldest.
                for (int i = 0; i < historyKeyWords.size(); i++) {
                    SearchResultBean historyTag = new SearchResultBean();
                    HistorySearchTagModel model = historyKeyWords.get(i);
                    historyTag.targetId = model.tagId ;
                    historyTag.targetName = model.tagName ;
                    historyTag.targetUrl = model.tagUrl ;
                    historyTag.imageCount = model.imgCount ;
                    historyTags.add(historyTag);
                }
                showHistory();
            }

            @Override
            public void onDataEmpty() {
                historyTags.clear() ;
                showHistory();
            }

            @Override
            public void onBegin() {

            }
        }) ;
    }

    private void showHistory() {
        // If a non-empty search started while the database read was pending, the history is not
        // drawn over its results.
        if (searchTask != null) {
            return;
        }
        results.clear();
        if (historyTags.size() > 0) {
            results.addAll(historyTags);
        }
        adapter.notifyDataSetChanged();

        showLoadingPrompt();
    }

    @Override
    public void addData(List<SearchResultBean> data) {
        // For example, with 20 results shown and 20 new ones, notifyContentItemRangeInserted(20,
        // 20) is called. From an empty list, the whole adapter is refreshed instead.
        int start = results.size() ;
        results.addAll(data);
        if(start==0){
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyContentItemRangeInserted(start,data.size());
        }

    }

    @Override
    public void showPromptContent() {
        // In history mode there is no task, so the loading text becomes empty. Otherwise it is
        // formatted with the current query.
        String footer = "";
        if (searchTask != null) {
            if (searchTask != null) {
                footer = searchTask.getSearchKeyStr();
            }
            footer = LanguageUtil.getStringFormat("searchfooter", R.string.searchfooter, footer);
        }
        loadingText.setText(footer);
        super.showPromptContent();
    }

    @Override
    public void clearData() {
        // The adapter is notified only when something was actually removed.
        if (results.size() > 0) {
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List getData() {
        return results;
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }

    @Override
    public void onItemClick(Object obj) {
        if(obj!=null&&obj instanceof SearchResultBean){
            // The database write runs asynchronously. The cache update below is immediate, so the
            // next history display reflects the click without a database read.
            new SearchTagModel(getContext()).addHistoryData((SearchResultBean)obj) ;
            SearchResultBean foundHistory = null;
            for (int i = 0; i < historyTags.size(); i++) {
                SearchResultBean bean = historyTags.get(i);
                // Beans with a null targetId are never matched here.
                if (bean.targetId != null && bean.targetId.equals(((SearchResultBean) obj).targetId)) {
                    foundHistory = bean;
                }
            }
            if (foundHistory != null) {
                historyTags.remove(foundHistory);
            }
            // For example, clicking a tag already at position 5 moves it to index 0. A new tag
            // that makes 16 entries pushes the last one out.
            historyTags.add(0, (SearchResultBean) obj);
            if (historyTags.size() > 15) {//超过最近搜索数量限制，移除
                historyTags.remove(15) ;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        new EventTrackLogBuilder()
                .action("10")
                .viewId(String.valueOf(pageId))
                .stayTime(endTime)
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running search with the current box text is harmless. An unchanged query and an empty
        // query with history already showing both return early.
        search(searchView.getSearchStr());
        new EventTrackLogBuilder()
                .action("43")
                .viewId(String.valueOf(pageId))
                .sendLog();
    }
}
