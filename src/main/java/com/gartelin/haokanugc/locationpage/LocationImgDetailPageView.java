/*
 * Detail view opened from the location grid. init takes the grid's list, the tapped index, the
 * page counter and the more-data flag, so swiping through images continues paging from where the
 * grid stopped. More pages come from LocationModel for the same lat/long, with this view as the
 * listener.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.ArrayList;

public class LocationImgDetailPageView extends DetailPageBaseView {
    private String mLatLong;

    public LocationImgDetailPageView(Context context) {
        this(context, null);
    }

    public LocationImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, ArrayList<DetailPageBean> data, int index, String latLong, String title, int initPage, boolean hasMore) {
        //activity 需要作为页面跳转传过来
        super.init(activity);

        //值页面要用的其他值
        mLatLong = latLong;

        //初始化要用的私有值
        mHasMoreData = hasMore;
        // mIsLoadingData stays true while the list is replaced and scrolled, then goes back to
        // false, so any check during this stretch sees a load in progress.
        mIsLoadingData = true;
        mPage = initPage;
        mTitle.setText(title);
        mTopBar.setVisibility(View.VISIBLE);
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        mRecyView.scrollToPosition(index);
        mIsLoadingData = false;

        //设置是否显示“没有更多”
        if (!mHasMoreData) {
            mAdapter.setFooterNoMore();
        }

        //reset log
        mFirstMaidianLoad = false;
        // Any pending log runnable is removed before posting again, so repeated init calls leave a
        // single run 500 ms later.
        removeCallbacks(mAliyunLogRun);
        postDelayed(mAliyunLogRun, 500);
    }

    @Override
    protected void getDataFromModel(final boolean isRefresh) {
        // Asks for the page currently in mPage at the lat/long handed over in init.
        new LocationModel().getLocationImageList(mActivity, mPage, mLatLong, this);
    }
}
