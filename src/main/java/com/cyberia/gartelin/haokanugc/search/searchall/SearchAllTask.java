/*
 * Runs a paged "search all" query and feeds each page into an ISearchLayout. search(true) resets
 * paging and swaps in a fresh listener; later calls fetch the next page unless a load is in flight
 * or an empty reply has ended paging. The result callbacks first check that the layout still
 * points at this task and that they belong to the current listener, so replies to an older request
 * or an older task are dropped.
 */
package com.cyberia.gartelin.haokanugc.search.searchall;

import android.content.Context;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchAllTask extends BaseSearchTask {

    public SearchAllTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
    }

    @Override
    public void search(boolean isRefresh) {
        if (isRefresh) {
            // A new listener object makes replies to requests started before this refresh fail the
            // `this != mListener` check, so they cannot add stale rows.
            mListener = createListener();
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        // mIsLoading is set in onBegin and cleared by each result callback, so only one page
        // request runs at a time.
        if (mIsLoading || !mHasMoreData) {
            return;
        }
        SearchAllModel searchAllModel = new SearchAllModel(mContext);
        searchAllModel.searchAll(mContext, mSearchKeyStr, mPage, mListener);
    }

    public onDataResponseListener mListener = createListener();

    private onDataResponseListener createListener() {
        return new onDataResponseListener<List<DetailPageBean>>() {
        @Override
        public void onBegin() {
            mIsLoading = true;
            mSearchLayout.showLoadingLayout();
        }

        @Override
        public void onDataEmpty() {
            Object object = mSearchLayout.getSearchTask();
            if (object != SearchAllTask.this || this != mListener) {
                return;
            }
            // An empty reply stops paging until the next refresh resets mHasMoreData.
            mHasMoreData = false;
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataFailed(String msg) {
            Object object = mSearchLayout.getSearchTask();
            if (object != SearchAllTask.this || this != mListener) {
                return;
            }
            mIsLoading = false;
            mSearchLayout.showDataErrorLayout();
        }

        @Override
        public void onNetError() {
            Object object = mSearchLayout.getSearchTask();
            if (object != SearchAllTask.this || this != mListener) {
                return;
            }
            mIsLoading = false;
            mSearchLayout.showNetErrorLayout();
        }

        @Override
        public void onDataSucess(List<DetailPageBean> list) {
            Object object = mSearchLayout.getSearchTask();
            if (object != SearchAllTask.this || this != mListener) {
                return;
            }
            mIsLoading = false;
            mHasMoreData = true;
            // The page advances only on success, so after a failure or net error the next call
            // asks for the same page again.
            mPage ++;
            if (list.size() > 0) {
                mSearchLayout.addData(list);
            }
            mSearchLayout.dismissAllPromptLayout();
        }
    };
    }
}
