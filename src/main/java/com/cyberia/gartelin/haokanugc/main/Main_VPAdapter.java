/*
 * Runs a fixed two-page ViewPager whose page objects are the views themselves. Position 0 builds
 * the main view, and any other position builds the wallpaper view. Each page is tagged, added to
 * the container, initialised, and handed back to the owning activity through its setters.
 * destroyItem runs the page's teardown hook before removing it.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView;

public class Main_VPAdapter extends PagerAdapter {
    private MainActivity mActivity;
    private Bundle onCreateBundle;

    /**
     * The saved-state bundle is held only so it can be passed to the main page's init when
     * position 0 is created.
     */
    public Main_VPAdapter(MainActivity activity, Bundle savedInstanceState) {
        mActivity = activity;
        onCreateBundle = savedInstanceState;
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Teardown runs only for BaseCustomView pages, and before removal, so the view is still
        // attached while it cleans up.
        if (object instanceof BaseCustomView)
            ((BaseCustomView) object).onDestory();
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Because getCount returns 2, the else branch only ever serves position 1.
        if (position == 0){
            MainView mainView = new MainView(mActivity);
            // For example, position 0 is tagged "main_0".
            mainView.setTag(getItemTag(position));
            container.addView(mainView);
            // The view is attached before init, and onResume is then called directly, so the page
            // starts out resumed.
            mainView.init(mActivity, onCreateBundle);

            mainView.onResume();

            mActivity.setMainView(mainView);
            /** 默认当前显示为第一个页面 */
            mActivity.currentView = mainView;
            return mainView;
        } else {
            MainWallPaperView mainWallPaperView = new MainWallPaperView(mActivity);
            mainWallPaperView.setTag(getItemTag(position));
            container.addView(mainWallPaperView);
            mainWallPaperView.initView(mActivity);
            mActivity.setMainWallPaperView(mainWallPaperView);
            return mainWallPaperView;
        }
    }

    public String getItemTag(int position) {
        return "main_" + position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // page key.
        return object == view;
    }
}
