/*
 * Runs a paged tag search for the key string and feeds results into an ISearchLayout. Each
 * callback first checks that the layout's current task is still this one, so replies for a
 * replaced search are dropped. After each page it keeps requesting the next one while the layout
 * holds fewer than 30 items.
 */
package com.gartelin.haokanugc.search.searchtag;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchTagTask extends BaseSearchTask {

    public SearchTagTask(Context context, String string, ISearchLayout searchLayout) {
        super(context, string, searchLayout);
    }

    @Override
    public void search(boolean isRefresh) {
        // A refresh clears the layout and resets paging, so a new query starts at page 1 even if
        // an earlier load is still pending.
        if (isRefresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        // Prevents overlapping requests and stops paging once a page has come back empty.
        if (mIsLoading || !mHasMoreData) {
            return;
        }

        SearchTagModel.getSearchTagList(mContext, mSearchKeyStr, mPage, new onDataResponseListener<List<SearchTagBean>>() {
            @Override
            public void onBegin() {
                // onBegin is called synchronously before the request, so mIsLoading is set before
                // search returns.
                mIsLoading = true;
                mSearchLayout.showLoadingLayout();
            }

            @Override
            public void onDataSucess(List<SearchTagBean> data) {
                if (mSearchLayout.getSearchTask() != SearchTagTask.this) {
                    return;
                }
                mIsLoading = false;
                mHasMoreData = true;
                mPage++;
                mSearchLayout.addData(data);

                // Example: page 1 returns 12 items, 12 is less than 30, so page 2 is requested at
                // once. The chain stops once 30 or more items are shown, or on an empty page or an
                // error.
                if (mSearchLayout.getData().size() < 30) {
                    search(false);
                } else {
                    mSearchLayout.dismissAllPromptLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                if (mSearchLayout.getSearchTask() != SearchTagTask.this) {
                    return;
                }
                // An empty page ends paging until the next refresh resets mHasMoreData.
                mHasMoreData = false;
                mIsLoading = false;

                mSearchLayout.showNoContentLayout();
            }

            @Override
            public void onDataFailed(String msg) {
                if (mSearchLayout.getSearchTask() != SearchTagTask.this) {
                    return;
                }
                mIsLoading = false;

                mSearchLayout.showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                if (mSearchLayout.getSearchTask() != SearchTagTask.this) {
                    return;
                }
                mIsLoading = false;

                mSearchLayout.showNetErrorLayout();
            }
        });
    }
}
