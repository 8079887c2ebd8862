/*
 * Shows one group as a single-item detail list on DetailPageBaseView, either from a bean the
 * caller passes to init or by fetching it with MessageModel.getGroupDetail. Both paths wrap the
 * one bean in a one-element list and give it to the base class's onDataSucess, which renders it.
 */
package com.gartelin.haokanugc.singimgdetail;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.message_v2.MessageModel;

import java.util.ArrayList;

public class SingImgDetailPageView extends DetailPageBaseView {

    private String mGroupId;

    private DetailPageBean mDetailPageBean;

    public SingImgDetailPageView(Context context) {
        this(context, null);
    }

    public SingImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A non-null detailBeanData wins: its own groupId replaces the groupId argument and no request
     * is made.
     */
    public void init(BaseActivity activity, String title, String groupId, DetailPageBean detailBeanData) {
        super.init(activity);
        mGroupId = groupId;
        // One group is the whole list, so paging starts off and the footer is hidden before either
        // data path runs.
        mHasMoreData = false;
        mIsLoadingData = false;
        mTitle.setText(title);
        mTopBar.setVisibility(VISIBLE);
        mAdapter.hideFooter();

        if (detailBeanData != null) {
            mDetailPageBean = detailBeanData;
            mGroupId = mDetailPageBean.groupId;
            ArrayList<DetailPageBean> list = new ArrayList<>();
            list.add(mDetailPageBean);
            super.onDataSucess(list);
        } else {
            loadData(true);
        }
        // Pull-to-refresh is turned off after the data path is chosen.
        mRefreshLayout.setEnabled(false);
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

    /**
     * Only refresh requests fetch; a call with needRefresh false does nothing.
     */
    @Override
    protected void getDataFromModel(boolean needRefresh) {
        if (needRefresh) {
            MessageModel.getGroupDetail(mActivity, mGroupId, new onDataResponseListener<DetailPageBean>() {

                // Each callback defers to the base class's own listener method, so loading, empty,
                // failure and network-error states use the shared base view.
                @Override
                public void onBegin() {
                    SingImgDetailPageView.super.onBegin();
                }

                @Override
                public void onDataEmpty() {
                    SingImgDetailPageView.super.onDataEmpty();
                }

                @Override
                public void onDataFailed(String errorMsg) {
                    SingImgDetailPageView.super.onDataFailed(errorMsg);
                }

                @Override
                public void onNetError() {
                    SingImgDetailPageView.super.onNetError();
                }

                @Override
                public void onDataSucess(DetailPageBean entity) {
                    mDetailPageBean = entity;
                    ArrayList<DetailPageBean> list = new ArrayList<>();
                    list.add(entity);
                    SingImgDetailPageView.super.onDataSucess(list);
                    // Hidden again after the base class handles the list, so the footer stays off.
                    mAdapter.hideFooter();
                }
            });
        }

    }

}
