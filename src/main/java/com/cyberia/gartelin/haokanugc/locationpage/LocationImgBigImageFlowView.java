/*
 * Shows a full-screen image flow for one place. It is opened from the grid with the grid's loaded
 * images, the tapped position, the page number and the has-more flag, so paging carries on where
 * the grid stopped. Later pages come from a LocationModel that reports back to this view as its
 * listener.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;

import java.util.ArrayList;

public class LocationImgBigImageFlowView extends BigImageFlowBaseView {


    private String latLong;
    private LocationModel model;

    public LocationImgBigImageFlowView(Context context) {
        this(context, null);
    }


    public LocationImgBigImageFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithPoi(BaseActivity activity, ArrayList<DetailPageBean> detailBeans, int position, String latlong,
                            String poiTitle, int pageNum, boolean hasMore) {
        super.initFlow(activity);
        latLong = latlong;
        model = new LocationModel(activity);

        // canLoadMore is written again after onDataSucess, so the caller's has-more flag is the
        // value that remains. When it is false, the footer is switched to its no-more state.
        canLoadMore = hasMore;
        loading = true;
        this.pageNum = pageNum;

        titleView.setText(poiTitle);
        topBar.setVisibility(View.VISIBLE);

        onDataSucess(detailBeans);
        recyclerView.scrollToPosition(position);
        canLoadMore = hasMore;
        if(!hasMore){
            adapter.setFooterNoMore();
        }

    }


    @Override
    public void loadPageData(boolean isClearCache) {
        // Asks for the current pageNum at the stored point. Results come back through this view's
        // listener callbacks.
        model.getLocationImageList(pageNum, latLong, LocationImgBigImageFlowView.this);
    }

    @Override
    public void setSubscribe(Object extra) {
        pendingExtra = this;
    }

}
