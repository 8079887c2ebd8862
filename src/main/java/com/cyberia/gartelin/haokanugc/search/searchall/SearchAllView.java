/*
 * Shows the all-results search tab as a big-image flow list. A blank keyword hides the list and
 * shows a SearchEmptyView. Any other keyword starts a SearchAllTask that is given this view as its
 * ISearchLayout, and its pages are added through addData. init must run before search, because it
 * creates the empty view and the prompt texts.
 */
package com.cyberia.gartelin.haokanugc.search.searchall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;
import com.cyberia.gartelin.haokanugc.search.SearchView;

import java.util.List;

import unnamed.LanguageUtil;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;

/**
 * 全部tab下合集模块
 */
public class SearchAllView extends BigImageFlowBaseView implements ISearchLayout<DetailPageBean> {

    private SearchView searchView;
    private TextView loadingText;



    private SearchAllTask searchTask;

    private SearchEmptyView emptyView;

    public SearchAllView(Context context) {
        this(context, null);
    }

    public SearchAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.cyberia.gartelin.R.layout.cv_searchallview, this, true);
    }


    /**
     * Must be called after construction. initFlow comes first because the prompt helper, swipe
     * container and refresh layout used below belong to the base view.
     */
    public void init(BaseActivity activity, SearchView searchView) {
        super.initFlow(activity);

        this.searchView = searchView;

        //内容提示
        if (promptHelper != null) {

            // These prompt views are set up only when the base view has created a prompt helper.
            TextView nocontentText = findViewById(com.cyberia.gartelin.R.id.layout_nocontent);
            nocontentText.setText(LanguageUtil.getString("notFindContent", com.cyberia.gartelin.R.string.notFindContent));
            promptHelper.replaceLayout(4, nocontentText);

            //加载中的提示
            View loadingView = findViewById(com.cyberia.gartelin.R.id.layout_loading);
            loadingText = loadingView.findViewById(com.cyberia.gartelin.R.id.tv_loadingtitle);
            loadingText.setText(LanguageUtil.getString("searching", com.cyberia.gartelin.R.string.searching));
            promptHelper.replaceLayout(1, loadingView);
        }

        emptyView = new SearchEmptyView(activity);
        emptyView.setup(activity, searchView);

        // The empty view lives in the swipe container beside the list. Pull-to-refresh is turned
        // off, so reloads come only through search and paging.
        swipeContainer.addView(emptyView);

        swipeRefreshLayout.setEnabled(false);
    }

    /** The "more" of the tags shown in the results: switches the search to its tag tab. */
    public void showMoreTag() {
        if (searchView != null) {
            searchView.selectTagTab();
        }
    }

    /** The "more" of the people shown in the results: switches the search to its people tab. */
    public void showMoreAccount() {
        if (searchView != null) {
            searchView.selectAccountTab();
        }
    }

    public void retrySearch() {

        searchView.selectAccountTab();
    }

    public void resetSearch() {

        searchView.selectTagTab();
    }

    @Override
    public void loadPageData(boolean showLoadingUI) {

        // Paging only continues the current task; with no task, or one that reports no more,
        // nothing happens. showLoadingUI is not used.
        if (searchTask != null && searchTask.canLoadingMore()) {

            searchTask.search(false);
        }

    }

    @Override
    public List getData() {
        return dataList;
    }


    @Override
    public void addData(List<DetailPageBean> dataList) {

        // The parameter shadows the field, so the inserted count is the size of the new page. The
        // page is added as given.
        int dataSize = this.dataList.size();
        this.dataList.addAll(dataList);
        //刚显示没数据的时候，用notifyDataSetChanged
        if (dataSize == 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyContentItemRangeInserted(dataSize, dataList.size());

    }

    @Override
    public BaseSearchTask getSearchTask() {
        return searchTask;
    }


    @Override
    public void clearData() {

        if (dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSubscribe(Object subscribe) {
        pendingExtra = this;
    }

    @Override
    public void search(String keyword) {

        // The keyword is compared as given, not trimmed, so resuming with an unchanged search box
        // keeps the loaded results.
        if (searchTask != null && searchTask.getSearchKeyStr().equals(keyword)) return;

        if (TextUtils.isEmpty(keyword)) {

            // A blank keyword drops the task and hides the list without removing its rows, handing
            // the screen to the empty view. This happens again on every blank call.
            searchTask = null;
            showLoadingPrompt();
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.onResume();

        } else {

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each new keyword replaces the task; loadPageData and the prompt text follow
            // whichever task is current.
            searchTask = new SearchAllTask(activity, keyword, this);
            searchTask.search(true);
        }
    }

    @Override
    public void handleScrollState(RecyclerView recyclerView, int newState) {
        super.handleScrollState(recyclerView, newState);

        /**
         * 1 主tab内显示合集，且列表滑动，隐藏键盘
         */
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchView != null && getData().size() > 0) {

            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    searchView.hideKeyboard();
                }
            });
        }
    }

    @Override
    public void showPromptContent() {

        // With no task, the searchfooter string is formatted with an empty keyword.
        String loadingContent = searchTask == null ? "" : searchTask.getSearchKeyStr();
        loadingContent = LanguageUtil.formatString("searchfooter", com.cyberia.gartelin.R.string.searchfooter, loadingContent);
        loadingText.setText(loadingContent);
        super.showPromptContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs the search with the current search box text each time the tab resumes.
        search(searchView.getSearchStr());
    }
}
