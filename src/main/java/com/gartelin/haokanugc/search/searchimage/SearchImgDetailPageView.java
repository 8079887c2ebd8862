/*
 * Detail page for image search results. init copies the result list into the base view, scrolls to
 * the given position and takes the current page from the shared SearchImgTask, with
 * pull-to-refresh turned off. Further pages come from that task's searchForDetailPage. onResume
 * and onPause report the page start and end for statistics.
 */
package com.gartelin.haokanugc.search.searchimage;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;

/**
 * 搜索页的图集内的详情页
 */
public class SearchImgDetailPageView extends DetailPageBaseView {
    SearchImgTask mTask;
    public SearchImgDetailPageView(Context context) {
        this(context, null);
    }

    public SearchImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final BaseActivity activity, ArrayList<DetailPageBean> data, int position, SearchImgTask tast) {
        super.init(activity);
        mTask = tast;
        mTitle.setText(mTask.mSearchKeyStr);

        mTopBar.setVisibility(VISIBLE);
        mRefreshLayout.setEnabled(false);//不支持下拉刷新

        mIsLoadingData = true;
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        mRecyView.scrollToPosition(position);

        mIsLoadingData = false;
        mFirstMaidianLoad = false;
        // Removing the pending log runnable first leaves a single scheduled run, 500 ms after
        // init.
        removeCallbacks(mAliyunLogRun);
        postDelayed(mAliyunLogRun, 500);


        //翻页
        mPage = mTask.mPage;
    }

    @Override
    protected void getDataFromModel(final boolean isRefresh) {
        // A refresh restarts the task's paging at page 0 before searching.
        if (isRefresh) {
            mTask.mPage = 0;
        }
        mTask.searchForDetailPage(this);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }
}
