/*
 * A detail-page activity that pages through images for a location. The location string comes from
 * the intent extra "latlon". loadData fetches page mPage through LocationModel. mIsLoading is set
 * when the request begins and cleared in every terminal callback, so overlapping loads are
 * dropped. A success appends the images and moves to the next page, while an empty response marks
 * the end of the data.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Intent;
import android.os.Bundle;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.detailpage.DetailPageBaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public class LocationBigImgActivity extends DetailPageBaseActivity {
    private String TAG = "LocationBigImgActivity";
    private String mLatLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // May be null if the extra is absent; it is passed to the model as is.
        mLatLong = intent.getStringExtra("latlon");

    }

    @Override
    public void loadData() {
        // While a request is in flight this call returns at once, so repeated scroll triggers do
        // not fetch the same page twice.
        if(mIsLoading)
            return;

        LocationModel model = new LocationModel(this);
        model.getLocationImageList(mPage, mLatLong, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                mIsLoading = true;
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                LogHelper.d("devuser", TAG + " loadData onDataSucess");
                mIsLoading = false;
                // Any non-empty page is taken to mean more may follow; only onDataEmpty ends
                // paging.
                mHasMoreData = true;
                // mPage advances only on success, so after a failure or network error the next
                // call retries the same page.
                mPage++;
                mDetailPage.addData(data);
            }

            @Override
            public void onDataEmpty() {
                LogHelper.d("devuser", TAG + " loadData onDataEmpty");
                mIsLoading = false;
                // Clears mHasMoreData so the base page can stop asking for more; mPage is left
                // unchanged.
                mHasMoreData = false;
            }

            @Override
            public void onDataFailed(String errormsg) {
                LogHelper.d("devuser", TAG + " loadData onFailed errmsg = " + errormsg);
                // mHasMoreData is left unchanged so a later call can retry.
                mIsLoading = false;
            }

            @Override
            public void onNetError() {
                LogHelper.d("devuser", TAG + " loadData 网络错误");
                mIsLoading = false;
            }
        });
    }

}
