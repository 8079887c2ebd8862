/*
 * Full-screen detail list opened from the collection grid. init takes over the grid's items,
 * tapped position, page counter, owner id and more-data flag, so paging continues where the grid
 * stopped. Later pages are requested from the collection list with this view as the listener.
 */
package com.gartelin.haokanugc.usercenter.mycollection;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.main.MainActivity;

import java.util.ArrayList;

public class CollectImgDetailPageView extends DetailPageBaseView {
    private String mUid;

    public CollectImgDetailPageView(Context context) {
        this(context, null);
    }

    public CollectImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(BaseActivity activity, ArrayList<DetailPageBean> data, int position, String uid, int page, boolean hasMoreData) {
        super.init(activity);
        mAliyunLogViewId = activity instanceof MainActivity ? "13" : "14";
        mHasMoreData = hasMoreData;
        mIsLoadingData = true;
        this.mPage = page;
        this.mUid = uid;
        mTitle.setText("喜欢");
        mTopBar.setVisibility(VISIBLE);

        // The items are copied into this view's own list instead of sharing the grid's list, so
        // pages appended here do not change the grid's data.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        // Position is the tapped item's index in the grid's list, and it stays valid after the
        // copy above.
        mRecyView.scrollToPosition(position);

        mIsLoadingData = false;
        // If the grid had already reached the end, the footer shows no-more straight away.
        if (!mHasMoreData) {
            mAdapter.setFooterNoMore();
        }
        mFirstMaidianLoad = false;
        removeCallbacks(mAliyunLogRun);
        // Any pending log runnable is removed first, so repeated init calls leave only one
        // scheduled, 500 ms after setup.
        postDelayed(mAliyunLogRun, 500);
    }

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

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        // isRefresh is ignored. The request always uses the current mPage and the uid stored by
        // init.
        CollectImgModel.getCollectList(mActivity, mUid, mPage, this);
    }
}
