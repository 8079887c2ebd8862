/*
 * Runs paged search requests for one key and type and feeds the results into an ISearchLayout.
 * search() skips the call while a load is running or after paging has ended. A refresh raises a
 * generation counter, and the wrapper listener drops responses that belong to an older generation.
 * Responses that get through reach mListener, which also checks that the layout still holds this
 * task before it updates the page, the flags and the prompt layouts. Only an empty response stops
 * paging, while failures keep it open so the same page can be retried.
 */
package com.cyberia.gartelin.haokanugc.search;


import com.cyberia.gartelin.haokanugc.bean.SearchResultBean;
import android.content.Context;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class SearchTaskV2 extends BaseSearchTask {
    /**
     * Passed unchanged to SearchModelV2 with every request.
     */
    public int mType = 0;
    /**
     * Sent with every request, so call setHasDefault before search for it to take effect.
     */
    public boolean mHasDefault = false;
    public onDataResponseListener mListener;
    /**
     * Raised only by a refresh, and each request captures the value current when it was sent.
     */
    private int mRequestGeneration = 0;

    public SearchTaskV2(Context context, String searchKeyStr, int type, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
        mType = type;

        mListener = new onDataResponseListener<List<SearchResultBean>>() {
            @Override
            public void onBegin() {
                // Not tied to ownership or generation. Setting the flag blocks further search
                // calls until one of the outcome callbacks clears it.
                mIsLoading = true;
                mSearchLayout.showLoadingLayout();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                // The layout may have moved on to a newer task, and a late result from this one
                // must not touch its views.
                BaseSearchTask searchTask = mSearchLayout.getSearchTask();
                if (searchTask != SearchTaskV2.this) {
                    return;
                }
                // mPage is left unchanged, so the next search asks for the same page again.
                mHasMoreData = true;
                mIsLoading = false;
                mSearchLayout.showDataErrorLayout();
            }

            @Override
            public void onDataSucess(List<SearchResultBean> listData) {
                BaseSearchTask searchTask = mSearchLayout.getSearchTask();
                if (searchTask != SearchTaskV2.this) {
                    return;
                }
                mIsLoading = false;
                mHasMoreData = true;
                // The page advances only on success. For example, a success on page 1 makes the
                // next search request page 2.
                mPage = mPage + 1;
                // An empty list on success still advances the page and clears the prompts, but
                // adds no rows.
                if (listData.size() > 0) {
                    mSearchLayout.addData(listData);
                }
                mSearchLayout.dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                BaseSearchTask searchTask = mSearchLayout.getSearchTask();
                if (searchTask != SearchTaskV2.this) {
                    return;
                }
                mHasMoreData = true;
                mIsLoading = false;
                mSearchLayout.showNetErrorLayout();
            }

            @Override
            public void onDataEmpty(){
                BaseSearchTask searchTask = mSearchLayout.getSearchTask();
                if (searchTask != SearchTaskV2.this) {
                    return;
                }
                // This is the only place paging stops. Later search calls return early until a
                // refresh resets the flag.
                mHasMoreData = false;
                mIsLoading = false;
                mSearchLayout.showNoContentLayout();
            }
        };
    }

    @Override
    public void search(boolean isReFresh) {
        // A refresh resets the state even while a request is in flight. That request's response is
        // then dropped.
        if (isReFresh) {
            mRequestGeneration++;
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        // This check runs after the refresh reset, so a refresh always sends a request.
        if (mIsLoading || !mHasMoreData) {
            return;
        }
        SearchModelV2 searchModel = new SearchModelV2(mContext);
        // The wrapper captures the current generation, so a response is passed on only if no
        // refresh has happened since the request was sent.
        searchModel.getSearchResultList(mSearchKeyStr, mType, mPage, mHasDefault,
                wrapForGeneration(mRequestGeneration));
    }

    /**
     * For example, a request is sent at generation 0 and a refresh then raises the counter to 1.
     * When the old response arrives, 0 != 1, so every callback of that request, including onBegin,
     * is dropped.
     */
    private onDataResponseListener wrapForGeneration(final int generation) {
        return new onDataResponseListener<List<SearchResultBean>>() {
            @Override
            public void onBegin() {
                if (generation == mRequestGeneration) {
                    mListener.onBegin();
                }
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (generation == mRequestGeneration) {
                    mListener.onDataFailed(errorMsg);
                }
            }

            @Override
            public void onDataSucess(List<SearchResultBean> listData) {
                if (generation == mRequestGeneration) {
                    mListener.onDataSucess(listData);
                }
            }

            @Override
            public void onNetError() {
                if (generation == mRequestGeneration) {
                    mListener.onNetError();
                }
            }

            @Override
            public void onDataEmpty() {
                if (generation == mRequestGeneration) {
                    mListener.onDataEmpty();
                }
            }
        };
    }

    public void setHasDefault(boolean hasDefault) {
        mHasDefault = hasDefault;
    }
}
