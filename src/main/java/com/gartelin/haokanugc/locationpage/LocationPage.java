/*
 * Custom view holding the location screen's top bar and image list. The constructor inflates the
 * layout. init wires the back button and title and passes the lat/long, title and saved state to
 * LocationRecycleView. After the base class handles resume, pause and destroy, those calls go on
 * to that list view, and state saving does too. From there they reach the map. init must run
 * before back is tapped, because onClick uses mActivity.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.R;

public class LocationPage extends BaseCustomView implements View.OnClickListener {
    private LocationRecycleView mLocationRecycleView;
    private BaseActivity mActivity;

    public LocationPage(@NonNull Context context) {
        this(context, null);
    }

    public LocationPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view (attachToRoot true), so the findViewById calls in
        // init find the back button, the title and the list.
        LayoutInflater.from(context).inflate(R.layout.cv_locationpage, this, true);
    }

    public void init(BaseActivity activity, @NonNull String latLong, String title, @NonNull Bundle savedInstanceState) {
        mActivity = activity;
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleV = (TextView) findViewById(R.id.title);
        titleV.setText(title);

        mLocationRecycleView = findViewById(R.id.locationrecyview);
        // The saved Bundle goes on to the list and, through its adapter, to the map view.
        mLocationRecycleView.init(activity, latLong, title, savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // mLocationRecycleView stays null until init runs, so a save before init writes nothing.
        if (mLocationRecycleView != null) {
            mLocationRecycleView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationRecycleView != null)
            mLocationRecycleView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocationRecycleView != null)
            mLocationRecycleView.onPause();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (mLocationRecycleView != null)
            mLocationRecycleView.onDestory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back goes through the activity's own back handling, so any logic there also
                // runs.
                mActivity.onBackPressed();
                break;
        }
    }
}
