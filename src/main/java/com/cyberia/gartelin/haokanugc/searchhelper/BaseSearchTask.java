/*
 * Base for a search over one key string that feeds one result layout. It keeps the page number,
 * starting at 1, and flags that let canLoadingMore allow a load only when more data remains and
 * none is running.
 */
package com.cyberia.gartelin.haokanugc.searchhelper;

import android.content.Context;

public abstract class BaseSearchTask {

    public Context mContext;
    public String mSearchKeyStr;
    public ISearchLayout mSearchLayout;


    public int mPage = 1;
    public boolean mHasMoreData = true;
    public boolean mIsLoading = false;

    public BaseSearchTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        mContext = context;
        mSearchKeyStr = searchKeyStr;
        mSearchLayout = searchLayout;
    }


    public abstract void search(boolean firstLoad);


    public boolean canLoadingMore() {
        return mHasMoreData && !mIsLoading;
    }

    public String getSearchKeyStr() {
        // A null key becomes a stored empty string.
        if(mSearchKeyStr == null){
            mSearchKeyStr = "";
        }
        return mSearchKeyStr;
    }
}
