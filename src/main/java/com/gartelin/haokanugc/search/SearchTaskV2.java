/*
 * Runs paged searches for one key and one search type and drives an ISearchLayout from the
 * results. search(true) clears the layout and resets paging. Each call asks SearchModelV2 for page
 * mPage only when no load is running and more data is expected. Each request gets a fresh id
 * through forRequest, so a late callback from an earlier request is dropped. mListener also drops
 * callbacks once the layout's current task is a different task.
 */
package com.gartelin.haokanugc.search;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchTaskV2 extends BaseSearchTask {
    /**
     * Passed as selectPosition. It selects the search type, and with an empty key, 1 loads
     * followed users while other values load recommended tags.
     */
    private int mType = 0;
    /**
     * Passed as defaultTag, so an empty or failed first page shows the create-tag row instead.
     */
    private boolean mHasDefault = false;
    private onDataResponseListener mListener;
    /**
     * Raised before each request. Only callbacks tagged with the current value reach mListener.
     */
    private int mRequestId = 0;

    public SearchTaskV2(Context context, String key, int type, ISearchLayout searchLayout) {
        super(context, key, searchLayout);
        this.mType = type;
        // Shared handler that updates the paging flags and the layout. It is reached only through
        // the forRequest wrapper.
        this.mListener = new onDataResponseListener<List<SearchModelV2.ResultBean>>() {
            @Override
            public void onBegin() {
                // Setting the loading flag makes search() skip new requests until this one ends.
                mIsLoading = true;
                mSearchLayout.showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<SearchModelV2.ResultBean> data) {
                if (mSearchLayout.getSearchTask() != SearchTaskV2.this) {
                    return;
                }
                mIsLoading = false;
                // A success keeps paging open and moves to the next page. For example, after page
                // 1 succeeds mPage is 2, so the next search(false) asks for page 2. The create-tag
                // row on page 1 also counts as a success.
                mHasMoreData = true;
                mPage ++;
                if(data.size() > 0) {
                    mSearchLayout.addData(data);
                }
                mSearchLayout.dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                if (mSearchLayout.getSearchTask() != SearchTaskV2.this) {
                    return;
                }
                // An empty result stops paging until search(true) resets it.
                mHasMoreData = false;
                mIsLoading = false;
                mSearchLayout.showNoContentLayout();
            }

            @Override
            public void onDataFailed(String status) {
                if (mSearchLayout.getSearchTask() != SearchTaskV2.this) {
                    return;
                }
                // A failure stops paging as well, so scrolling does not retry automatically.
                mHasMoreData = false;
                mIsLoading = false;
                mSearchLayout.showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                if (mSearchLayout.getSearchTask() != SearchTaskV2.this) {
                    return;
                }
                mHasMoreData = false;
                mIsLoading = false;
                mSearchLayout.showNetErrorLayout();
            }
        };
    }

    public void setHasDefault(boolean hasDefault) {
        this.mHasDefault = hasDefault;
    }

    @Override
    public void search(boolean isFirst) {
        // A first search starts from page 1 with an empty layout and clears any stuck loading flag
        // left by an earlier request.
        if (isFirst) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        // Prevents overlapping loads and stops requests once the end of the data or an error was
        // reached.
        if (!mIsLoading && mHasMoreData ) {
            // The id is raised before forRequest captures it, so the wrapper holds the new value.
            // A new SearchModelV2 is made for each request; it holds no state between calls.
            new SearchModelV2().getSearchResultList(mContext, mSearchKeyStr, mType, mPage, mHasDefault, forRequest(++mRequestId));
        }
    }

    /**
     * Passes callbacks on to mListener only while the given request is still the latest one.
     */
    @SuppressWarnings("unchecked")
    private onDataResponseListener<List<SearchModelV2.ResultBean>> forRequest(final int requestId) {
        // Compares the captured id with mRequestId when each callback fires. For example, if
        // request 3 is still pending when search(true) sends request 4, every callback from
        // request 3 is ignored.
        return new onDataResponseListener<List<SearchModelV2.ResultBean>>() {
            @Override
            public void onBegin() {
                if (requestId == mRequestId) mListener.onBegin();
            }

            @Override
            public void onDataSucess(List<SearchModelV2.ResultBean> data) {
                if (requestId == mRequestId) mListener.onDataSucess(data);
            }

            @Override
            public void onDataEmpty() {
                if (requestId == mRequestId) mListener.onDataEmpty();
            }

            @Override
            public void onDataFailed(String status) {
                if (requestId == mRequestId) mListener.onDataFailed(status);
            }

            @Override
            public void onNetError() {
                if (requestId == mRequestId) mListener.onNetError();
            }
        };
    }
}
