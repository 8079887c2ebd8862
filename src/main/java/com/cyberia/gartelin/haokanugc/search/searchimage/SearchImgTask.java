/*
 * Runs a paged image search for one keyword and feeds the results into an ISearchLayout. search()
 * resets paging state for a first-page request. Then, if no request is running and more data is
 * expected, it asks a new SearchImgModel for page mPage with mListener. The listener's callbacks
 * update the shared mIsLoading, mHasMoreData and mPage fields and switch the layout between
 * loading, error, empty and content views. Every callback except onBegin first checks that the
 * layout's current task is still this one, so late responses for a replaced task are dropped.
 */
package com.cyberia.gartelin.haokanugc.search.searchimage;

import android.content.Context;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SearchImg;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.searchhelper.BaseSearchTask;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import java.util.List;

// 搜索图片任务
public class SearchImgTask extends BaseSearchTask {

    public onDataResponseListener<ResponseBody_SearchImg> mListener = new onDataResponseListener<ResponseBody_SearchImg>() {

        @Override
        public void onBegin() {
            // Setting the flag here makes further search() calls do nothing until a later callback
            // clears it.
            mIsLoading = true;
            mSearchLayout.showLoadingLayout();
        }

        @Override
        public void onDataEmpty() {
            // 检查是否还是自己这个任务（有可能被其它任务中断了）
            if(mSearchLayout.getSearchTask() != SearchImgTask.this){
                return;
            }

            // Clearing mHasMoreData stops later search(false) calls from requesting further pages.
            mHasMoreData = false;
            mIsLoading = false;
            mSearchLayout.showNoContentLayout();
        }

        @Override
        public void onDataFailed(String msg) {
            if(mSearchLayout.getSearchTask() != SearchImgTask.this){
                return;
            }

            // mHasMoreData and mPage are left as they were, so the same page can be requested
            // again after a failure.
            mIsLoading = false;
            mSearchLayout.showDataErrorLayout();
        }

        @Override
        public void onNetError() {
            if(mSearchLayout.getSearchTask() != SearchImgTask.this){
                return;
            }

            mIsLoading = false;
            mSearchLayout.showNetErrorLayout();
        }

        @Override
        public void onDataSucess(ResponseBody_SearchImg data) {
            if(mSearchLayout.getSearchTask() != SearchImgTask.this){
                return;
            }

            mIsLoading = false;
            mHasMoreData = true;
            // The next request uses the page index the server returns instead of a local counter;
            // a response with index 3 makes the next search(false) ask for page 3.
            mPage = data.index;

            // 处理数据
            List<DetailPageBean> list = data.list;
            if(list != null && list.size() > 0) {
                mSearchLayout.addData(data.list);
            }
            mSearchLayout.dismissAllPromptLayout();

            // Reuses onDataEmpty to stop paging, and that path also switches the layout to its
            // no-content view.
            if (!data.hasMore) {
                onDataEmpty();
            }
        }
    };

    public SearchImgTask(Context context, String keyword, ISearchLayout searchLayout) {
        super(context, keyword, searchLayout);
    }

    /**
     * Builds a task for this task's context, keyword and layout, then copies paging state from the
     * given task; the copy has its own mListener, so its checks compare against the new instance.
     */
    public SearchImgTask copyTask(SearchImgTask task) {
        SearchImgTask newTask = new SearchImgTask(mContext, mSearchKeyStr, mSearchLayout);
        newTask.mHasMoreData = task.mHasMoreData;
        newTask.mIsLoading = task.mIsLoading;
        newTask.mPage = task.mPage;

        return newTask;
    }

    @Override
    public void search(boolean isFirstPage) {
        // A first-page request clears the layout's rows and starts again from page 0.
        if (isFirstPage) {
            mSearchLayout.clearData();
            mPage = 0;
            mHasMoreData = true;
            mIsLoading = false;
        }

        if (!mIsLoading && mHasMoreData) {
            SearchImgModel searchImgModel = new SearchImgModel(mContext);
            searchImgModel.searchImage(mSearchKeyStr, mPage, mListener);
        }
    }

    /**
     * Requests page mPage with a caller-supplied listener, skipping the loading and has-more
     * checks; this task's fields change only if that listener changes them.
     */
    public void searchForDetailPage(onDataResponseListener<ResponseBody_SearchImg> listener) {
        SearchImgModel searchImgModel = new SearchImgModel(mContext);
        searchImgModel.searchImage(mSearchKeyStr, mPage, listener);
    }
}
