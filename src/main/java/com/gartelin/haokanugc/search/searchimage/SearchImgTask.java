/*
 * Runs a paged image search for one keyword and pushes results into an ISearchLayout. search sends
 * a request through SearchImgModel using the current page and the shared mListener, whose
 * callbacks update the loading, page and more-data state held in BaseSearchTask and switch the
 * layout's prompt views. Each callback first checks that the layout still holds this task, so
 * responses for a replaced or dropped task change nothing.
 */
package com.gartelin.haokanugc.search.searchimage;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchImgTask extends BaseSearchTask {

    public SearchImgTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
    }

    @Override
    public void search(boolean isRefresh) {
        // A refresh restarts at page 0 and clears mIsLoading, so it sends even while an older
        // request is pending.
        if (isRefresh) {
            mSearchLayout.clearData();
            mPage = 0;
            mHasMoreData = true;
            mIsLoading = false;
        }

        // Skips while a request is pending or after an empty response has set mHasMoreData to
        // false.
        if (!mIsLoading && mHasMoreData) {
            new SearchImgModel().searchImage(mContext, mSearchKeyStr, mPage, mListener);
        }
    }

    /**
     * The caller's listener receives the results, so mPage and the loading flags are not advanced
     * by this request.
     */
    public void searchForDetailPage(onDataResponseListener<List<DetailPageBean>> listener) {
        new SearchImgModel().searchImage(mContext, mSearchKeyStr, mPage, listener);
    }

    private onDataResponseListener mListener = new onDataResponseListener<List<DetailPageBean>>() {

        @Override
        public void onBegin() {
            mIsLoading = true;
            mSearchLayout.showLoadingLayout();
        }

        @Override
        public void onDataSucess(List<DetailPageBean> bean) {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            // Identity check: once the layout has switched to another task or to null, late
            // responses for this one are dropped.
            if (task != SearchImgTask.this) {
                return;
            }

            mIsLoading = false;
            // Any successful response moves to the next page, even with an empty list; for
            // example, page 0 succeeding makes the next request ask for page 1. Only onDataEmpty
            // stops paging.
            mHasMoreData = true;
            mPage++;

            if (bean.size() > 0) {
                mSearchLayout.addData(bean);
            }
            mSearchLayout.dismissAllPromptLayout();
        }

        @Override
        public void onDataEmpty() {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if (task != SearchImgTask.this) {
                return;
            }

            mHasMoreData = false;
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataFailed(String strErrorCode) {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if (task != SearchImgTask.this) {
                return;
            }

            // mPage is kept, so a retry asks for the same page again.
            mIsLoading = false;
            mSearchLayout.showDataErrorLayout();
        }

        @Override
        public void onNetError() {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if (task != SearchImgTask.this) {
                return;
            }

            mIsLoading = false;
            mSearchLayout.showNetErrorLayout();
        }
    };

    /**
     * Context, keyword and layout come from this task, but page and flags come from the argument;
     * the copy gets its own listener bound to itself.
     */
    public SearchImgTask copyTask(SearchImgTask task) {
        SearchImgTask searchImgTask = new SearchImgTask(mContext, mSearchKeyStr, mSearchLayout);
        searchImgTask.mHasMoreData = task.mHasMoreData;
        searchImgTask.mIsLoading = task.mIsLoading;
        searchImgTask.mPage = task.mPage;
        return searchImgTask;
    }
}
