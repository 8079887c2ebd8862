/*
 * Shows the detail screen for one location. It reads the lat/long string and title from the
 * launching Intent, colours the status bar, registers the base view container and passes all of
 * it, with the saved state Bundle, to the LocationPage view. On save, the page writes its state
 * before the superclass does.
 */
package com.gartelin.haokanugc.locationpage;

import android.os.Bundle;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

/**
 * 地点详情界面
 */

public class LocationActivity extends BaseActivity {
    /**
     * Intent extra keys; LocationBigImgActivity reads KEY_INTENT_LATLONG too, so callers should
     * use these constants.
     */
    public static final String KEY_INTENT_LATLONG = "latlon";
    public static final String KEY_INTENT_TITLE = "title";

    private LocationPage mLocationPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);//设置状态栏颜色
        StatusBarUtil.setStatusBarTxtColorDark(this, true);//设置状态栏文字颜色，深色反色
        setBaseViewContainer((BaseViewContainer) findViewById(R.id.container));

        String latLong = getIntent().getStringExtra(KEY_INTENT_LATLONG);
        String title = getIntent().getStringExtra(KEY_INTENT_TITLE);

        mLocationPage = findViewById(R.id.locationpage);
        // savedInstanceState is null on a first launch and is passed on unchanged, down to the map
        // view in LocationRecyclerAdapter.
        mLocationPage.init(this, latLong, title, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mLocationPage != null) {
            mLocationPage.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
