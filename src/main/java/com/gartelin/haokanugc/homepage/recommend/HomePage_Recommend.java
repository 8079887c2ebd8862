/*
 * A home-page recommendation feed built on DetailPageBaseView that loads its list through
 * HomePage_RecommendModel and passes itself in as the response listener. On resume it reports the
 * page start to the analytics manager and starts a first load when it holds no data and no load is
 * running. On pause it reports the page end. When an ad-config event arrives on the main thread,
 * it fetches configs for slot number 10; if their count differs from the stored ones, it strips
 * the old ad items from mData, runs addAd on the remaining items and refreshes the adapter.
 */
package com.gartelin.haokanugc.homepage.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.adsystem.base.EventAdConfigLoaded;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.gartelin.haokanugc.basedetailpage.DetailPageBaseView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.detailpage.DetailPageBeanForAd;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *  首页推荐
 */
public class HomePage_Recommend extends DetailPageBaseView {
    public HomePage_Recommend(Context context) {
        this(context, null);
    }

    public HomePage_Recommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(BaseActivity activity) {
        super.init(activity);

        // The refresh-end listener is wired only when the hosting activity implements that
        // interface; any other activity gets no refresh-end callback from this view.
        if (activity instanceof CV_HkSwipeRefreshLayout.onRefreshEndListener) {
            setRefershListener((CV_HkSwipeRefreshLayout.onRefreshEndListener) activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        UmengMaiDianManager.onPageStart(mPageName);

        // Checking mIsLoadingData stops a second request when resume fires while the first load is
        // still in flight; a non-empty list is kept as it is on return.
        if (mData.size() == 0 && !mIsLoadingData) {
            loadData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always restarts at page 1, which also makes the model merge in the
            // recommended-person card; otherwise the current mPage is sent unchanged.
            mPage = 1;
        }
        // This view is passed both as the detail page and as the listener, so the model's
        // callbacks land back on this instance.
        HomePage_RecommendModel.getRecommendList(mActivity, this, mPage, HomePage_Recommend.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdConfigLoaded(EventAdConfigLoaded event) {
        ArrayList<AdConfigBean> configBeans = new ArrayList<>();
        AdViewRouter.getAdConfigsBySlotnum(10, configBeans);

        // Only a change in the number of configs rebuilds the list: for example, 2 stored and 3
        // fetched rebuilds it, while 2 and 2 leaves it untouched.
        if (configBeans.size() != mAdConfigBeans.size()) {
            mAdConfigBeans.clear();
            mAdConfigBeans.addAll(configBeans);
            ArrayList<DetailPageBean> notAds = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                DetailPageBean pageBean = mData.get(i);
                if (!(pageBean instanceof DetailPageBeanForAd)) { // 去除旧的广告
                    notAds.add(pageBean);
                }
            }
            // mData is cleared before addAd runs on the ad-free copy, and the result is copied
            // back, so stale ad beans cannot survive alongside new ones.
            mData.clear();
            addAd(notAds);
            mData.addAll(notAds);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getAd() {
    }
}
