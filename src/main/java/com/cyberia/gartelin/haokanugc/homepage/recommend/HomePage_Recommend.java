/*
 * Extends the shared big-image flow view: resuming with an empty, idle list calls loadData(true),
 * loadPageData with isClearData only rewinds pageNum to 1, and a host activity that implements the
 * refresh-state interface becomes the refresh listener.
 */
package com.cyberia.gartelin.haokanugc.homepage.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.CV_HkSwipeRefreshLayout;
import com.cyberia.gartelin.haokanugc.bigimageflow.BigImageFlowBaseView;

/**
 * @des 首页-推荐
 */
public class HomePage_Recommend extends BigImageFlowBaseView {

    public HomePage_Recommend(Context context) {
        this(context, null);
    }

    public HomePage_Recommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks keep a resume from reloading data already shown or from starting a second
        // load while one is running.
        if (dataList.size() == 0 && !loading) {
            loadData(true);
        }
    }

    @Override
    public void loadPageData(final boolean isClearData) {
        if (isClearData) {
            pageNum = 1;
        }
    }

    @Override
    public void initFlow(BaseActivity activity) {
        super.initFlow(activity);
        if (activity instanceof CV_HkSwipeRefreshLayout.RefreshStateListener)
            setRefershListener((CV_HkSwipeRefreshLayout.RefreshStateListener) activity);
    }

    @Override
    public void setSubscribe(Object subscribe) {
        // The argument is ignored; pendingExtra is set to this view.
        pendingExtra = this;
    }
}
