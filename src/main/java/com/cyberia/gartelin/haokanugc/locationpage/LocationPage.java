/*
 * A custom view that inflates the location page layout, shows the place title and sends
 * back-button clicks to the activity's onBackPressed. It owns a LocationRecycleView: it
 * initializes the list and forwards pause, resume, destroy and state-saving calls to it. initPage
 * must run before any click, because the back handler uses the activity stored there.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocationPage extends BaseCustomView implements View.OnClickListener {

    private LocationRecycleView recycleView;
    private BaseActivity activity;


    public LocationPage(@NonNull Context context) {
        this(context, null);
    }

    public LocationPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cv_locationpage, this, true);
    }

    @Override
    public void destroy() {



        // recycleView is set only by initPage, so a destroy before init skips it.
        if (recycleView != null) {
            recycleView.destroy();
        }
        super.destroy();
    }

    /**
     * latlong and savedInstanceState are handed straight to the list, which starts loading its
     * first page during this call.
     */
    public void initPage(BaseActivity activity, @NonNull String latlong, String poiTitle, @NonNull Bundle savedInstanceState) {
        this.activity = activity;

        findViewById(R.id.btn_back).setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(poiTitle);

        recycleView = (LocationRecycleView) findViewById(R.id.locationrecyview);
        recycleView.initWithActivity(activity, latlong, poiTitle, savedInstanceState);
    }


    /**
     * Called from the activity's onSaveInstanceState; does nothing before initPage has run.
     */
    public void saveInstanceState(Bundle outState) {
        if (recycleView != null) {
            recycleView.saveState(outState);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (recycleView != null) {
            recycleView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (recycleView != null) {
            recycleView.onResume();
        }
    }


}
