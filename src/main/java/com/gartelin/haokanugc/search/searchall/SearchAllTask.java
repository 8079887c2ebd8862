/*
 * Drives paging for one all-results search key. search asks SearchAllModel for the current page,
 * and the listener updates mPage, mIsLoading and mHasMoreData from the outcome before telling the
 * ISearchLayout what to show. Every callback returns early when the layout's current task is no
 * longer this one, so results for an abandoned key never reach the screen.
 */
package com.gartelin.haokanugc.search.searchall;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchAllTask extends BaseSearchTask {

    public SearchAllTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
    }

    @Override
    public void search(boolean isFirstPage) {
        // A first-page search clears the shown list and resets paging; it also drops any in-flight
        // flag so the new request is not blocked.
        if(isFirstPage) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        // Blocks overlapping requests and stops paging once an empty page has arrived.
        if(mIsLoading || !mHasMoreData) {
            return;
        }

        new SearchAllModel().searchAll(mContext, mSearchKeyStr, mPage, mListener);
    }

    private onDataResponseListener<List<DetailPageBean>> mListener = new onDataResponseListener<List<DetailPageBean>>(){

        @Override
        public void onBegin() {
            mIsLoading = true;
            mSearchLayout.showLoadingLayout();
        }

        @Override
        public void onDataSucess(List<DetailPageBean> result) {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if(task != SearchAllTask.this) {
                return;
            }

            mIsLoading = false;
            mHasMoreData = true;
            // mPage advances only on success, so a failed page is requested again on the next
            // call; mHasMoreData stays true until an empty response arrives.
            mPage ++;
            if(result.size() > 0) {
                mSearchLayout.addData(result);
            }

            mSearchLayout.dismissAllPromptLayout();
        }

        @Override
        public void onDataEmpty() {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if(task != SearchAllTask.this) {
                return;
            }
            mHasMoreData = false;
            mIsLoading = false;

            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataFailed(String errorMsg) {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if(task != SearchAllTask.this) {
                return;
            }
            mIsLoading = false;

            mSearchLayout.showDataErrorLayout();
        }

        @Override
        public void onNetError() {
            BaseSearchTask task = mSearchLayout.getSearchTask();
            if(task != SearchAllTask.this) {
                return;
            }
            mIsLoading = false;

            mSearchLayout.showNetErrorLayout();
        }
    };
}
