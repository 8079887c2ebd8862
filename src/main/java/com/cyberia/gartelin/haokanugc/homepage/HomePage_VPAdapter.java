/*
 * Supplies the home page's view pager with one page, a follow feed view created on demand, and
 * tears pages down when the pager discards them.
 */
package com.cyberia.gartelin.haokanugc.homepage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.homepage.recommend.HomePage_Recommend;

public class HomePage_VPAdapter extends PagerAdapter {

    public BaseActivity mContext;
    public HomePage mView;

    public HomePage_VPAdapter(BaseActivity context, HomePage view) {
        super();
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public int getCount() {
        // With a count of 1, only position 0 is ever instantiated.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Pages that are BaseCustomView get their onDestory teardown before they leave the
        // container.
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Tags take the form "homevptag_" plus the position, e.g. "homevptag_0" for the first page.
     */
    public String getItemTag(int position) {
        return "homevptag_" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The page is added to the container before initFlow runs, then resumed and registered as
        // the HomePage's current view; only this branch passes it to setCurrentView.
        if (position == 0) {
            final FollowFlowPage followFlowPage = new FollowFlowPage(mContext);
            followFlowPage.setTag(getItemTag(position));
            container.addView(followFlowPage);
            followFlowPage.initFlow(mContext);
            followFlowPage.onResume();
            mView.setCurrentView(followFlowPage);

            return followFlowPage;
        } else {
            HomePage_Recommend recommend = new HomePage_Recommend(mContext);
            recommend.setTag(getItemTag(position));
            container.addView(recommend);
            recommend.initFlow(mContext);
            return recommend;

        }

    }

}
