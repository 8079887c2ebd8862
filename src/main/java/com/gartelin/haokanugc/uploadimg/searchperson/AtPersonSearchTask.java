/*
 * Pages through an account search for one key and feeds each page into an ISearchLayout. When
 * refreshing, search(refresh) clears the layout and resets the page counters. It returns early
 * while a request is running or once no more data is expected, and otherwise requests page mPage.
 * Each result callback first checks that the layout's current task is still this one, so responses
 * for a key the user has moved past are dropped.
 */
package com.gartelin.haokanugc.uploadimg.searchperson;

import android.content.Context;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

public class AtPersonSearchTask extends BaseSearchTask {

    SearchKey mSearchKey;

    public AtPersonSearchTask(Context context, SearchKey key, ISearchLayout layout) {
        super(context, key.key, layout);
        this.mSearchKey = key;
    }

    public SearchKey getAtPersonSearchKey() {
        return mSearchKey;
    }

    @Override
    public void search(final boolean refresh) {
        if (refresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        // onBegin sets mIsLoading, so calls made while a request is open return here. A refresh
        // clears the flag first and can therefore start a new request alongside an open one.
        if (mIsLoading) return;
        if (!mHasMoreData) return;


        SearchAccountModel.getSearchPersonList(mContext, mSearchKey.key, mPage,
                new onDataResponseListener<List<BasePersonBean>>() {
                    @Override
                    public void onDataSucess(List<BasePersonBean> data) {
                        if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this) return;
                        mIsLoading = false;
                        mHasMoreData = true;
                        mPage++;
                        mSearchLayout.addData(data);


                        // Keeps fetching until the layout holds 30 rows. Example: pages of 12 and
                        // 20 rows give a total of 12, which triggers page 2, then 32, which
                        // dismisses the prompts.
                        if (mSearchLayout.getData().size() < 30) {//不足30条时继续加载
                            search(false);
                        } else {
                            mSearchLayout.dismissAllPromptLayout();
                        }
                    }

                    @Override
                    public void onDataEmpty() {
                        if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this) return;
                        mIsLoading = false;
                        // An empty page ends paging, so later search(false) calls return at once
                        // until a refresh.
                        mHasMoreData = false;

                        if (mSearchLayout.getData().size() > 0) {
                            mSearchLayout.dismissAllPromptLayout();
                        } else {
                            mSearchLayout.showNoContentLayout();
                        }
                    }

                    @Override
                    public void onDataFailed(String errorMsg) {
                        if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this) return;
                        // Failures and net errors leave mPage and mHasMoreData as they were, so a
                        // retry asks for the same page again.
                        mIsLoading = false;
                        mSearchLayout.showDataErrorLayout();
                    }

                    @Override
                    public void onBegin() {
                        mSearchLayout.showLoadingLayout();
                        mIsLoading = true;
                    }

                    @Override
                    public void onNetError() {
                        if (mSearchLayout.getSearchTask() != AtPersonSearchTask.this) return;
                        mIsLoading = false;
                        mSearchLayout.showNetErrorLayout();
                    }
                });
    }

    public void searchTag(boolean refresh) {
        if (refresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        if (mIsLoading) {
            return;
        }
        if (!mHasMoreData) {

        }
    }


    /**
     * Holds the mention text typed after the @ together with its start and end positions in the
     * edited text.
     */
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

}
