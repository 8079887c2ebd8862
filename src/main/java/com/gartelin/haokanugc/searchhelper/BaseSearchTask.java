/*
 * Holds the shared state of a paged keyword search, meaning the key, page from 1, more-data and
 * loading flags and the layout to report to, while subclasses implement search.
 */
package com.gartelin.haokanugc.searchhelper;

import android.content.Context;

public abstract class BaseSearchTask{
    public Context mContext;
    public String mSearchKeyStr;
    public int mPage = 1;
    public boolean mHasMoreData = true;
    public boolean mIsLoading = false;
    public ISearchLayout mSearchLayout;

    public BaseSearchTask(Context context, String searchKeyStr, ISearchLayout iSearchLayout) {
        mContext = context;
        mSearchKeyStr = searchKeyStr;
        mSearchLayout = iSearchLayout;
    }

    public String getSearchKeyStr() {
        // A null key becomes "" so callers such as SearchTagView can call equals on the result.
        if (mSearchKeyStr == null) {
            mSearchKeyStr = "";
        }
        return mSearchKeyStr;
    }

    /**
     * 是否可以加载更多
     */
    public boolean canLoadingMore() {
        // Blocks overlapping requests and requests after the last page.
        return mHasMoreData && !mIsLoading;
    }

    /**
     * @param needClearFirst 是否需要清空
     */
    public abstract void search(boolean needClearFirst);
}
