/*
 * Pages through a tag's images on DetailPageBaseView, starting from a list and index the caller
 * already holds. init splits that list at the index, lets addAd insert ads only from the index
 * onward, scrolls to the index, and then clears it. Later pages come from TagModel.getTagImgList
 * with this view as the listener.
 */
package com.gartelin.haokanugc.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;

public class TagImgDetailPageView extends DetailPageBaseView {


    private String mTagId;
    private String mTagName;
    private int mType;
    private int mIndex;

    public TagImgDetailPageView(Context context) {
        this(context, null);
    }

    public TagImgDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void getAd() {
        // Fills mAdConfigBeans with the configs for slot 40 and logs how many were found.
        AdViewRouter.getAdConfigsBySlotnum(40, mAdConfigBeans);
        LogHelper.d("wangzixu", "TagDetail getAd = " + mAdConfigBeans.size());
    }

    /**
     * page and hasMore carry the caller's paging state over into mPage and mHasMoreData.
     */
    public void init(BaseActivity activity, ArrayList<DetailPageBean> list, int index, String tagId, String name, int type, int page, boolean hasMore) {
        super.init(activity);
        mIndex = index;
        mTagId = tagId;
        mTagName = name;
        mType = type;
        mHasMoreData = hasMore;
        mIsLoadingData = true;
        mPage = page;
        mTitle.setText(mTagName);
        mTopBar.setVisibility(VISIBLE);
        getAd();

        ArrayList<DetailPageBean> preTypeList = new ArrayList<>();
        ArrayList<DetailPageBean> curTypeList = new ArrayList<>();
        // Example: 5 items with index 2 put items 0 and 1 in preTypeList and items 2 to 4 in
        // curTypeList; ads only enter the later part, so the earlier items keep their positions.
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean bean = list.get(i);
            if (i < mIndex) {
                preTypeList.add(bean);
            } else {
                curTypeList.add(bean);
            }
        }
        mData.clear();
        mData.addAll(preTypeList);
        addAd(curTypeList);
        mData.addAll(curTypeList);
        mAdapter.notifyDataSetChanged();

        mRecyView.scrollToPosition(mIndex);
        // Cleared after scrolling so getPreDataCount stops returning 0.
        mIndex = 0;

        mIsLoadingData = false;

        if (!mHasMoreData) {
            mAdapter.setFooterNoMore();
        }
    }

    @Override
    protected int getPreDataCount() {
        if (mIndex > 0) {
            return 0;
        }

        if (mData.size() == 0) {
            return 0;
        }

        // Counts ads and subtracts them: 25 entries with 3 DetailPageBeanForAd give 22.
        int res = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof DetailPageBeanForAd) {
                res++;
            }
        }
        return mData.size() - res;
    }

    @Override
    protected void getDataFromModel(boolean needRefresh) {
        // A refresh clears the start index; every call requests mPage with the stored tag id, name
        // and type.
        if (needRefresh) {
            mIndex = 0;
        }
        TagModel.getTagImgList(mActivity, mTagId, mPage, mTagName, mType, this);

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
}
