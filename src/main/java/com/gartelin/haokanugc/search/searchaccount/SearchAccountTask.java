/*
 * Drives paged account search for an ISearchLayout. When the keyword is empty it loads the user's
 * follower list, and otherwise it runs a keyword search. One shared listener turns each reply into
 * layout updates and into the paging state inherited from BaseSearchTask (mPage, mHasMoreData,
 * mIsLoading).
 */
package com.gartelin.haokanugc.search.searchaccount;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BasePersonBean;
import com.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;
import com.gartelin.haokanugc.usercenter.myfollowers.MyFollowersModel;

import java.util.List;

public class SearchAccountTask extends BaseSearchTask {
    /**
     * Each result callback first checks that the layout still holds this task, so replies to a
     * replaced search are dropped; onBegin has no such check.
     */
    private onDataResponseListener mListener = new onDataResponseListener<List<BasePersonBean>>() {
        @Override
        public void onBegin() {
            mSearchLayout.showLoadingLayout();
            mIsLoading = true;
        }

        @Override
        public void onDataSucess(List<BasePersonBean> list) {
            if(mSearchLayout.getSearchTask() != SearchAccountTask.this){
                return;
            }

            mIsLoading = false;
            mHasMoreData = true;
            // The page advances only on success, so a failed page is requested again by the next
            // search(false).
            mPage++;
            mSearchLayout.addData(list);
            mSearchLayout.dismissAllPromptLayout();
            //数据不足一页，继续加载
            if(mSearchLayout.getData().size() < 30){
                search(false);
            }
        }

        @Override
        public void onDataEmpty() {
            if(mSearchLayout.getSearchTask() != SearchAccountTask.this){
                return;
            }

            mHasMoreData = false;
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataFailed(String errorMsg) {
            if(mSearchLayout.getSearchTask() != SearchAccountTask.this){
                return;
            }

            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onNetError() {
            if(mSearchLayout.getSearchTask() != SearchAccountTask.this){
                return;
            }

            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }
    };

    public SearchAccountTask(Context context, String searchKeyStr, ISearchLayout searchLayout) {
        super(context, searchKeyStr, searchLayout);
    }

    @Override
    public void search(boolean isNeedToast){
        // true starts a fresh search, clearing rows and resetting paging to page 1; false
        // continues from the current page.
        if(isNeedToast){
            //清除数据
            mSearchLayout.clearData();
            //默认初始页
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }
        // Nothing is sent while a request is in flight, or after an empty page has set
        // mHasMoreData to false.
        if(!mIsLoading && mHasMoreData){
            if(TextUtils.isEmpty(mSearchKeyStr)){
                MyFollowersModel.getFollowerListV2(mContext, mPage, HkAccount.getInstance().mUID, mListener);
            } else{
                SearchAccountModel.getSearchPersonList(mContext, mSearchKeyStr, mPage, mListener);
            }
        }
    }
}
