/*
 * Shows the all-results search tab: a recycler list fed by a SearchAllTask, with a SearchEmptyView
 * shown in its place while the search string is empty. search switches between these two states
 * and starts a new task for each key. The task calls back into clearData, addData and the prompt
 * layouts, and the base view's load-more hook continues paging through the current task. init must
 * run before search, because the empty view, the loading title and the parent SearchView are set
 * there.
 */
package com.gartelin.haokanugc.search.searchall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.search.SearchView;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchAllView extends DetailPageBaseView implements ISearchLayout<DetailPageBean> {
    private TextView mTvLoadingTitle;
    private SearchView mSearchParentView;
    private SearchEmptyView mAccountView;
    private BaseActivity mActivity;
    private SearchAllTask mSearchTask;

    public SearchAllView(Context context) {
        this(context, null, 0);
    }

    public SearchAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cv_searchallview, this, true);
    }

    public void init(BaseActivity activity, SearchView searchView) {
        super.init(activity);
        mActivity = activity;
        mSearchParentView = searchView;

        // The no-content and loading prompts, slots 4 and 1, are replaced by views from this
        // layout; mTvLoadingTitle is only assigned when the helper exists.
        if (mPromptLayoutHelper != null) {
            View nullLayout = findViewById(R.id.layout_nocontent);
            mPromptLayoutHelper.replaceLayout(4, nullLayout);
            View loadingLayout = findViewById(R.id.layout_loading);
            mTvLoadingTitle = (TextView) loadingLayout.findViewById(R.id.tv_loadingtitle);
            mPromptLayoutHelper.replaceLayout(1, loadingLayout);
        }

        mAccountView = new SearchEmptyView(mActivity);
        mAccountView.init(mActivity, mSearchParentView);
        mSwipContainer.addView(mAccountView);
        // Pull-to-refresh is turned off; new data comes only from search and load-more.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging a non-empty list hides the keyboard through a post to the main handler.
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING && mSearchParentView != null && mData.size() > 0) {
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    mSearchParentView.hideSoftInput();
                }
            });
        }
    }

    @Override
    protected void getDataFromModel(boolean isFirstPage) {
        // Ignores isFirstPage and always continues paging; first pages are started only by search.
        if(mSearchTask != null && mSearchTask.canLoadingMore()) {
            mSearchTask.search(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because search returns early for an unchanged key, resuming does not repeat a query
        // already under way.
        search(mSearchParentView.getSearchStr());
    }

    @Override
    public void search(String searchStr) {
        // Repeating the current key keeps the existing task and its loaded pages.
        if (mSearchTask != null && mSearchTask.getSearchKeyStr().equals(searchStr)) {
            return;
        }

        if (TextUtils.isEmpty(searchStr)) {
            // Clearing mSearchTask makes any pending callbacks of the old task return early, since
            // they compare against getSearchTask.
            mSearchTask = null;
            dismissAllPromptLayout();
            mAccountView.setVisibility(View.VISIBLE);
            mRecyView.setVisibility(View.INVISIBLE);
            mAccountView.onResume();
        } else {
            mAccountView.setVisibility(View.GONE);
            mRecyView.setVisibility(View.VISIBLE);
            mSearchTask = new SearchAllTask(mActivity, searchStr, this);
            mSearchTask.search(true);
        }
    }

    @Override
    public void showLoadingLayout() {
        mTvLoadingTitle.setText(mActivity.getString(R.string.searchfooter,
                mSearchTask == null ? "" : mSearchTask.getSearchKeyStr()));

        super.showLoadingLayout();
    }

    @Override
    public BaseSearchTask getSearchTask() {
        return mSearchTask;
    }

    @Override
    public void clearData() {
        if (mData.size() > 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addData(List<DetailPageBean> data) {
        int startPos = mData.size();
        mData.addAll(data);
        // A first batch redraws the whole list and restarts mAliyunLogRun 100 ms later. Later
        // batches insert a range: with 20 items present, adding 10 notifies positions 20 to 29.
        if (startPos == 0) {
            mAdapter.notifyDataSetChanged();
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 100);
        } else {
            mAdapter.notifyContentItemRangeInserted(startPos, data.size());
        }
    }

    @Override
    public List getData() {
        return mData;
    }

    public void showMoreTag() {
        mSearchParentView.searchTag();
    }

    public void showMoreAccount() {
        mSearchParentView.searchAccount();
    }
}
