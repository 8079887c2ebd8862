/*
 * Pages through the images of one location inside the shared detail-page screen. onCreate stores
 * the lat/long from the Intent, and each loadData call asks LocationModel for the page held in
 * mPage. The listener updates the loading flag, the more-data flag and the page counter inherited
 * from DetailPageBaseActivity, and it appends results to mDetailPage.
 */
package com.gartelin.haokanugc.locationpage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.List;

/**
 * 所选位置图片列表详情页
 */
public class LocationBigImgActivity extends DetailPageBaseActivity {
    private String mLatLong;
    private String TAG = "LocationBigImgActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLatLong = getIntent().getStringExtra(LocationActivity.KEY_INTENT_LATLONG);
    }

    @Override
    public void loadData() {
        // A request that comes in while one is running is dropped. onBegin sets the flag before
        // the network call starts, so a second call made straight after is ignored.
        if (mIsLoading)
            return;

        new LocationModel().getLocationImageList(this, mPage, mLatLong, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> list) {
                LogHelper.d("wangzixu", TAG + " loadData onDataSucess");
                mIsLoading = false;
                // Every non-empty page counts as more to come. Paging stops only when a later
                // request returns empty: after a page with items, mPage goes up by one, and an
                // empty reply for that next page sets this to false.
                mHasMoreData = true;
                mPage++;
                mDetailPage.addData(list);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("wangzixu", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                mHasMoreData = false;
            }

            // Failures leave mPage as it is, so the next loadData asks for the same page again.
            @Override
            public void onDataFailed(String errMsg) {
                LogHelper.d("wangzixu", TAG + " loadData onFailed errmsg = " + errMsg);
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("wangzixu", TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }
}
