/*
 * Loads person search results page by page for a keyword into an ISearchLayout, using
 * SearchAccountModel. search(true) clears the layout, resets paging and increments mRequestId.
 * Each callback drops its result unless the layout's current task is still this one and the
 * request id captured when the call was sent still matches, so late responses from a replaced task
 * or an older refresh are ignored. A successful page is appended, and further pages are requested
 * until the layout holds at least 20 items or a page comes back empty.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class AtPersonSearchTask extends BaseSearchTask {
    /**
     * Carries the search text along with the start and end values given by the caller.
     */
    public SearchKey mSearchKey;
    private int mRequestId;

    public SearchKey getAtPersonSearchKey() {
        return mSearchKey;
    }

    public static class SearchKey {
        public String key;
        public int start;
        public int end;

        public SearchKey(String key, int start, int end) {
            this.key = key;
            this.start = start;
            this.end = end;
        }
    }

    public AtPersonSearchTask(Context context, SearchKey searchKey, ISearchLayout searchLayout) {
        super(context, searchKey.key, searchLayout);
        mSearchKey = searchKey;
    }

    @Override
    public void search(boolean isRefresh) {
        if (isRefresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
            // Invalidates callbacks still in flight. For example, a request sent under id 1 that
            // answers after a refresh has raised the id to 2 is discarded.
            mRequestId++;
        }

        // These guards block overlapping page loads. After an empty page, they stop further
        // loading until the next refresh.
        if (mIsLoading) return;
        if (!mHasMoreData) return;

        final int requestId = mRequestId;
        new SearchAccountModel(mContext).getSearchPersonList(mSearchKey.key, mPage, new onDataResponseListener<List<BasePersonBean>>() {
            @Override
            public void onBegin() {
                mSearchLayout.showLoadingLayout();
                mIsLoading = true;
            }

            @Override
            public void onDataEmpty() {
                if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this || requestId != mRequestId) return;

                // Once this is false, search(false) returns at the guard, so only search(true)
                // resumes loading.
                mHasMoreData = false;
                mIsLoading = false;
                // With earlier pages on screen the prompt helper shows this as the no-more footer.
                mSearchLayout.showNoContentLayout();
            }

            @Override
            public void onDataFailed(String flag) {
                if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this || requestId != mRequestId) return;

                // mHasMoreData and mPage are left untouched, so the next search(false) asks for
                // the same page again.
                mIsLoading = false;
                mSearchLayout.showDataErrorLayout();
            }

            @Override
            public void onNetError() {
                if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this || requestId != mRequestId) return;

                mIsLoading = false;
                mSearchLayout.showNetErrorLayout();
            }

            @Override
            public void onDataSucess(List<BasePersonBean> list) {
                if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this || requestId != mRequestId) return;

                mIsLoading = false;
                mHasMoreData = true;
                // The page advances only after a successful response.
                mPage++;

                mSearchLayout.addData(list);

                // keep loading pages until at least 20 results are shown
                if (mSearchLayout.getData().size() < 20) {
                    // For example, if page 1 brings 8 items, the size is 8, which is under 20, so
                    // page 2 is requested at once. If page 2 is empty, onDataEmpty ends the chain.
                    search(false);
                } else {
                    mSearchLayout.dismissAllPromptLayout();
                }
            }
        });
    }

    public void searchTag(boolean isRefresh) {
        // Resets the same paging state as search(true), but leaves mRequestId unchanged, so
        // callbacks already in flight are not invalidated.
        if (isRefresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        if (mIsLoading) return;
        if (!mHasMoreData) return;
    }
}
