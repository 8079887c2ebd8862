/*
 * Runs paged account searches for an ISearchLayout and sends the results through one shared
 * listener. An empty key lists the current user's followers, and any other key searches people by
 * that key. Each outcome callback checks that the layout still holds this task before updating the
 * page and flags. Failures and network errors both show the no-content layout without ending
 * paging, and only an empty response stops further pages.
 */
package com.cyberia.gartelin.haokanugc.search.searchaccount;


import unnamed.UserManager;
import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.cyberia.gartelin.haokanugc.usercenter.myfollowers.MyFollowersModel;

import java.util.List;

public class SearchAccountTask extends BaseSearchTask {
    public SearchAccountTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
    }
    /**
     * Used for both the follower and the search requests, so the two kinds of request share page
     * and flag handling.
     */
    public onDataResponseListener mListener = new onDataResponseListener<List<BasePersonBean>>() {

        @Override
        public void onBegin() {
            // No ownership check is made here, and the loading flag blocks other search calls
            // until an outcome callback clears it.
            mSearchLayout.showLoadingLayout();
            mIsLoading = true;
        }

        @Override
        public void onDataSucess(List<BasePersonBean> listData) {
            BaseSearchTask searchTask = mSearchLayout.getSearchTask();
            if (searchTask != SearchAccountTask.this) {
                return;
            }
            mIsLoading = false;
            mHasMoreData = true;
            // The page advances only on success. For example, a success on page 1 makes the next
            // search request page 2.
            mPage++;
            // Passed on even when the list is empty.
            mSearchLayout.addData(listData);
            mSearchLayout.dismissAllPromptLayout();
        }

        @Override
        public void onDataFailed(String errorMsg) {
            BaseSearchTask searchTask = mSearchLayout.getSearchTask();
            if (searchTask != SearchAccountTask.this) {
                return;
            }
            // mHasMoreData and mPage are left unchanged, so the next search retries the same page.
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onNetError() {
            BaseSearchTask searchTask = mSearchLayout.getSearchTask();
            if (searchTask != SearchAccountTask.this) {
                return;
            }
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataEmpty(){
            BaseSearchTask searchTask = mSearchLayout.getSearchTask();
            if (searchTask != SearchAccountTask.this) {
                return;
            }
            // After this, search returns early until a refresh sets the flag back to true.
            mHasMoreData = false;
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }
    };

    @Override
    public void search(boolean isReFresh) {
        // A refresh clears the rows and resets the paging state even while a request is running.
        if (isReFresh) {
            mSearchLayout.clearData();
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        if (mIsLoading || !mHasMoreData) {
            return;
        }
        // A null key also counts as empty here, so it leads to the follower list.
        if (TextUtils.isEmpty(mSearchKeyStr)) {
            // The follower list is requested for the user id held by UserManager, paged with the
            // same mPage.
            new MyFollowersModel(mContext).getFollowerListV2(mPage, UserManager.getInstance().userId, mListener);
        } else {
            new SearchAccountModel(mContext).getSearchPersonList(mSearchKeyStr, mPage, mListener);
        }
    }
}
