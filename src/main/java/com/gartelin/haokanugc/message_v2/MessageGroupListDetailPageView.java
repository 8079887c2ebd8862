/*
 * Detail page showing the groups named by the id string given to init, loaded in a single request
 * through GroupListModel. init stores the ids and the starting index, then starts the first load.
 * getDataFromModel hands this view to the model as its listener. onDataSucess jumps to the
 * starting item once and then switches paging off.
 */
package com.gartelin.haokanugc.message_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.List;

public class MessageGroupListDetailPageView extends DetailPageBaseView {
    private String mGroupIds;

    public MessageGroupListDetailPageView(Context context) {
        this(context, null);
    }

    public MessageGroupListDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position to scroll to after the first successful load; -1 means no scroll is pending.
     */
    private int mInitIndex = -1;

    public void init(BaseActivity activity, int initIndex, String groupIds) {
        super.init(activity);
        mGroupIds = groupIds;
        mTitle.setText("详情");
        mTopBar.setVisibility(View.VISIBLE);

        this.mInitIndex = initIndex;

        loadData(true);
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
    public void onDataSucess(List<DetailPageBean> data) {
        super.onDataSucess(data);
        // Scrolls only when the index fits the loaded data, for example index 4 with 6 items.
        // Resetting to -1 keeps a later reload from jumping again.
        if (mInitIndex >= 0 && mInitIndex < mData.size()) {
            mRecyView.scrollToPosition(mInitIndex);
            mInitIndex = -1;
        }

        // All groups arrive in one batch, so paging stops and the footer is hidden.
        mHasMoreData = false;
        mAdapter.hideFooter();
    }

    // 只加载一次
    @Override
    protected void getDataFromModel(boolean isFirstPage) {
        // isFirstPage is ignored, so every call requests the whole id set again.
        GroupListModel groupListModel = new GroupListModel();
        groupListModel.getGroups(mActivity, mGroupIds, this);
    }
}
