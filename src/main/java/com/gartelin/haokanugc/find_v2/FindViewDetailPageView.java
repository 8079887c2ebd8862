/*
 * A detail page opened from the discovery screen: a seed item at position 0, followed by
 * recommended items loaded page by page. init either shows a given seed bean at once or first
 * fetches it by group id, and then starts loadData. getDataFromModel asks FindModel for
 * recommendations keyed on the seed's groupId, and the results come back to this view's onData
 * callbacks. After each successful page, a one-time "look more" button is shown until the user
 * taps it or scrolls, and that choice is kept in default SharedPreferences. onResume and onPause
 * time the visit and report it with the type id and name passed in from the discovery screen.
 */
package com.gartelin.haokanugc.find_v2;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.customview.RecycleScrollTopScroller;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.HkActionBean;
import com.gartelin.haokanugc.maidian.HkMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.message_v2.MessageModel;

import java.util.HashMap;
import java.util.List;

public class FindViewDetailPageView extends DetailPageBaseView {

    /**
     * The seed item kept at index 0 of mData; getDataFromModel reads its groupId, so it must be
     * set before any load.
     */
    DetailPageBean mInitBean;
    private View mLookMoreBtn;

    public FindViewDetailPageView(Context context) {
        this(context, null);
    }

    public FindViewDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.cv_detailpagefindview, this, true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }




    /**
     * Type id and name handed over by the discovery screen; either may be null, and the getters
     * turn null into "".
     */
    private String mTypeId;
    private String mTypeName;

    public void init(BaseActivity activity, @NonNull DetailPageBean bean, String groupId, String typeId, String typename) {
        super.init(activity);
        mTypeId = typeId;
        mTypeName = typename;

        // Paging stays off until the first recommendation page arrives.
        mHasMoreData = false;
        mTitle.setText(R.string.findpage);
        mTopBar.setVisibility(VISIBLE);

        // A given bean is shown immediately; otherwise the seed is fetched by groupId and loading
        // continues from that callback.
        if (bean != null) {
            mInitBean = bean;
            mData.clear();
            mData.add(mInitBean);
            mAdapter.notifyDataSetChanged();
            loadData(true);
        } else {
            getGroupDetail(groupId);
        }

        //"查看更多"按钮只在用户还未点击或滑动过时使用
        if (PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("lookmorebtn", true)) {
            // Looked up only while the preference flag is still true; otherwise mLookMoreBtn stays
            // null and showLookMoreBtn does nothing. The button stays hidden until the first page
            // loads.
            mLookMoreBtn = findViewById(R.id.lookmore);
            mLookMoreBtn.requestFocus();
            mLookMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * @param groupId
     */
    protected void getGroupDetail(String groupId) {
        MessageModel.getGroupDetail(mActivity, groupId, new onDataResponseListener<DetailPageBean>() {

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(DetailPageBean bean) {
                // Replaces any content with the fetched seed, then loads recommendations exactly
                // as the direct-bean path does.
                mInitBean = bean;

                mData.clear();
                mData.add(mInitBean);
                mAdapter.notifyDataSetChanged();
                loadData(true);
            }

            @Override
            public void onDataEmpty() {
                // All three failure paths end in the no-content layout and stop the refresh
                // spinner.
                dismissAllPromptLayout();
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataFailed(String errmsg) {
                dismissAllPromptLayout();
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                showNoContentLayout();
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void getAd() {
        // Fills mAdConfigBeans with the ad configs for slot 30, which addAd later mixes into
        // loaded pages.
        AdViewRouter.getAdConfigsBySlotnum(30, mAdConfigBeans);
        LogHelper.d("wangzixu", "FindeDetail getad = " + mAdConfigBeans.size());
    }

    @Override
    protected void getDataFromModel(boolean ismore) {
        // Requests page mPage for the seed's group, with this view as the listener.
        FindModel.getRecommendDataForDetailPage(mActivity, mPage, mInitBean.groupId, this);
    }

    @Override
    public void onDataSucess(List<DetailPageBean> beans) {
        mRefreshLayout.setRefreshing(false);
        // A reload of page 1 drops everything after the seed; for example, 6 items leave the seed,
        // and 5 are reported removed starting at position 1.
        if (mPage == 1 && mData.size() > 1) {
            int index = mData.size() - 1;
            mData.clear();
            mData.add(mInitBean);
            mAdapter.notifyContentItemRangeRemoved(1, index);

            // Ads are merged into beans before the insert, so beans.size() includes them.
            addAd(beans);
            mData.addAll(beans);
            mAdapter.notifyContentItemRangeInserted(1, beans.size());
        } else {
            // Later pages are appended after the current last item.
            int start = mData.size();
            addAd(beans);
            mData.addAll(beans);
            mAdapter.notifyContentItemRangeInserted(start, beans.size());
        }
        mIsLoadingData = false;
        // Each success advances the page and re-enables paging for the next request.
        mPage++;
        mHasMoreData = true;
        dismissAllPromptLayout();

        showLookMoreBtn();

        // The first-load analytics run is posted only once, 100 ms after the first page.
        if (mFirstMaidianLoad) {
            mFirstMaidianLoad = false;
            removeCallbacks(mAliyunLogRun);
            postDelayed(mAliyunLogRun, 100);
        }
    }

    @Override
    public void onDataEmpty() {
        mIsLoadingData = false;
        // An empty page stops further paging.
        mHasMoreData = false;
        mRefreshLayout.setRefreshing(false);
        showNoContentLayout();
    }

    @Override
    public void onDataFailed(String err) {
        mRefreshLayout.setRefreshing(false);
        mIsLoadingData = false;
        LogHelper.d("wangzixu", "RecommendPage loadData onDataFailed errmsg = " + err);
        showDataErrorLayout();
    }

    @Override
    public void onNetError() {
        mRefreshLayout.setRefreshing(false);
        mIsLoadingData = false;
        showNetErrorLayout();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // The threshold of more than 1 px ignores jitter. Each showLookMoreBtn adds this
            // listener again, so a copy can still run after hideLookMoreBtn cleared the button.
            if (mLookMoreBtn != null && mLookMoreBtn.getVisibility() == View.VISIBLE && Math.abs(dy) > 1) {
                hideLookMoreBtn();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName);
        //计时开始
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
        //计时结束
        if (mInitBean != null) {
            // Milliseconds since onResume; only positive durations are reported.
            int time = (int) (System.currentTimeMillis() - mResumeTime);
            if (time > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("typeid", getTypeId());
                map.put("typename", getTypeName());
                UmengMaiDianManager.onEvent(mActivity, "discovery_detail_time", map, time);

                HkActionBean hkActionBean = new HkActionBean();
                hkActionBean.actype = 7;
                // The stay time goes into related as a string, and the seed's group id becomes the
                // item id.
                hkActionBean.related = time + "";
                hkActionBean.sourceId = 2;
                hkActionBean.sourcecontent = mTypeId == null ? "" : mTypeId;
                hkActionBean.typeId = 1;
                hkActionBean.itemId = mInitBean.groupId;
                HkMaidianManager.setAction(hkActionBean);
            } else {
                LogHelper.d("wangzixu", "HkMaidianManager 停留时长小于0, 不上报 time = " + time);
            }
        }
    }

    public String getTypeId() {
        return mTypeId == null ? "" : mTypeId;
    }

    public String getTypeName() {
        return mTypeName == null ? "" : mTypeName;
    }

    /**
     * Set in onResume and read in onPause to compute the stay time.
     */
    private long mResumeTime = 0;

    private void hideLookMoreBtn() {
        // Removes the click handler and the scroll listener, and stores false so later detail
        // pages never show the button; nulling the field makes any later show or hide call a
        // no-op.
        mLookMoreBtn.setOnClickListener(null);
        mLookMoreBtn.setVisibility(View.GONE);
        mRecyView.removeOnScrollListener(mOnScrollListener);
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("lookmorebtn", false).apply();
        mLookMoreBtn = null;
    }

    private void showLookMoreBtn() {
        // Null once the button was dismissed, or when the preference was already false at init.
        if (mLookMoreBtn == null) {
            return;
        }
        mLookMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("wangzixu", "mLookMoreBtn onclick");
                // More than one item means at least one recommendation after the seed, so it
                // scrolls to position 1.
                if (mAdapter.getItemCount() > 1) {
                    RecycleScrollTopScroller smoothScroller = new RecycleScrollTopScroller(mActivity);
                    smoothScroller.setTargetPosition(1);
                    mManager.startSmoothScroll(smoothScroller);
                }
                hideLookMoreBtn();
            }
        });
        mLookMoreBtn.setVisibility(View.VISIBLE);
        // Any vertical scroll larger than 1 px from here on hides the button for good.
        mRecyView.addOnScrollListener(mOnScrollListener);
    }

}
