/*
 * Image grid for one location, built on BaseImgRecycleView. init stores the lat/long, title and
 * saved state before super.init, and takes the adapter from the base class right after it. Pages
 * come from LocationModel. A tap on the map header hands the lat/long and title to
 * GpsUtil.pullAll, and a tap on an image opens a LocationImgDetailPageView seeded with the grid's
 * data and paging state. Lifecycle calls are passed on to the adapter, which drives the map view.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.GpsUtil;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleAdapter;
import com.gartelin.haokanugc.baseimagelist.BaseImgRecycleView;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

public class LocationRecycleView extends BaseImgRecycleView {
    private String mLatlong;
    private String mPoiTitle;
    private Bundle mSavedInstanceState;
    private LocationRecyclerAdapter mAdapter;

    public LocationRecycleView(@NonNull Context context) {
        super(context);
    }

    public LocationRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(BaseActivity activity, @NonNull String latLong, String title, @NonNull Bundle savedInstanceState) {
        // These fields must be set before super.init, because createAdapter reads mLatlong and
        // mSavedInstanceState and the adapter is in place once super.init returns.
        mLatlong = latLong;
        mPoiTitle = title;
        mSavedInstanceState = savedInstanceState;

        super.init(activity);

        mAdapter = (LocationRecyclerAdapter) super.mAdapter;

        mAliyunLogViewId = "26";
        // The first page is requested as a refresh as soon as the view is set up.
        loadData(true);
    }

    @Override
    protected BaseImgRecycleAdapter createAdapter() {
        return new LocationRecyclerAdapter(mActivity, mData, mLatlong, mSavedInstanceState);
    }

    @Override
    protected void getDataFromModel(boolean isRefresh) {
        new LocationModel().getLocationImageList(mActivity, mPage, mLatlong, this);
    }

    @Override
    public void onItemClick(Object data) {
        // A null item comes from the map header's click overlay, while image cells pass their
        // DetailPageBean.
        if (data == null) {
            //点击地图项，查看地图
            GpsUtil gpsUtil = new GpsUtil();
            gpsUtil.pullAll(mActivity, mLatlong, mPoiTitle);
        } else {
            DetailPageBean dataBean = (DetailPageBean)data;
            // An item that is no longer in mData gives -1, and nothing opens.
            int index = mData.indexOf(dataBean);
            if (index >= 0) {
                LocationImgDetailPageView recyclerCopyView = new LocationImgDetailPageView(mActivity);
                startNavigatorView(recyclerCopyView);

                // The detail view receives the grid's current page counter and more-data flag, so
                // it requests the next unseen page rather than starting over.
                recyclerCopyView.init(mActivity, mData, index, mLatlong, mPoiTitle, mPage, mHasMoreData);
            }
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These methods forward to the adapter set in init, so init must have run first.
        mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.onPause();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        mAdapter.onDestroy();
    }
}
