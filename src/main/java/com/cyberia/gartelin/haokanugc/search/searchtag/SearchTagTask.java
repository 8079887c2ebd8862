/*
 * Runs a paged tag search for one keyword into an ISearchLayout. search() resets to page 1 for a
 * first-page request. Then, if no request is running and more data is expected, it asks
 * SearchTagModel for page mPage with a new anonymous listener. That listener updates mIsLoading,
 * mHasMoreData and mPage and switches the layout's prompt views. All callbacks except onBegin
 * ignore responses once the layout has moved to another task.
 */
package com.cyberia.gartelin.haokanugc.search.searchtag;


import com.cyberia.gartelin.haokanugc.bean.SearchTagBean;
import android.content.Context;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

// 搜索标签任务
public class SearchTagTask extends BaseSearchTask {

    public SearchTagTask(Context context, String keyword, ISearchLayout searchLayout) {
        super(context, keyword, searchLayout);
    }

    @Override
    public void search(boolean isFirstPage) {
        if (isFirstPage) {
            mSearchLayout.clearData();
            // Tag pages start at 1, while image search starts from 0.
            mPage = 1;
            mHasMoreData = true;
            mIsLoading = false;
        }

        if (!mIsLoading && mHasMoreData) {
            new SearchTagModel(mContext).getSearchTagList(mSearchKeyStr, mPage, new onDataResponseListener<List<SearchTagBean>>() {
                @Override
                public void onBegin() {
                    // Blocks further requests until a later callback clears the flag.
                    mIsLoading = true;
                    mSearchLayout.showLoadingLayout();
                }

                @Override
                public void onDataEmpty() {
                    if(mSearchLayout.getSearchTask() != SearchTagTask.this){
                        return;
                    }

                    // An empty page ends paging for this keyword until a new first-page search.
                    mHasMoreData = false;
                    mIsLoading = false;
                    mSearchLayout.showNoContentLayout();
                }

                @Override
                public void onDataFailed(String msg) {
                    if(mSearchLayout.getSearchTask() != SearchTagTask.this){
                        return;
                    }

                    mIsLoading = false;
                    mSearchLayout.showDataErrorLayout();
                }

                @Override
                public void onNetError() {
                    if(mSearchLayout.getSearchTask() != SearchTagTask.this){
                        return;
                    }

                    mIsLoading = false;
                    mSearchLayout.showNetErrorLayout();
                }

                @Override
                public void onDataSucess(List<SearchTagBean> data) {
                    if(mSearchLayout.getSearchTask() != SearchTagTask.this){
                        return;
                    }

                    mIsLoading = false;
                    mHasMoreData = true;
                    // The page counter advances by one for each successful page.
                    mPage++;

                    mSearchLayout.addData(data);

                    // 这里判断如果已有的数据过少，我们又继续拉下一页，直到够20条才停
                    if(mSearchLayout.getData().size() < 20){
                        search(false);
                    }else{
                        // The prompt views are dismissed only once enough rows have arrived.
                        mSearchLayout.dismissAllPromptLayout();
                    }
                }
            });
        }
    }

}
