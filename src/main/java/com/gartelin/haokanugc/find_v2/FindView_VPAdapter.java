/*
 * Builds one FindView_VPItem_View page per FindTypeBean for a ViewPager, and each page object is
 * the view itself. Pages are tagged by position so other code can find them in the container.
 * Destroyed pages receive onDestory. mInitPos lets exactly one page receive onResume the first
 * time it is created.
 */
package com.gartelin.haokanugc.find_v2;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;

import java.util.ArrayList;

public class FindView_VPAdapter extends PagerAdapter {

    private BaseActivity mContext;
    private ArrayList<FindTypeBean> mData = new ArrayList<>();

    public FindView_VPAdapter(BaseActivity context, ArrayList<FindTypeBean> data){
        this.mContext = context;
        this.mData = data;
    }

    private int mInitPos = 0;
    /**
     * Takes effect only if set before the pager creates that page.
     */
    public void setInitPos(int pos){//该位置的页面首次实例化时调用 onResume
        mInitPos = pos;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so existing pages are kept on data
        // changes.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view before onDestory runs.
        container.removeView((View) object);
        if(object instanceof FindView_VPItem_View){
            ((FindView_VPItem_View) object).onDestory();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FindTypeBean bean = mData.get(position);
        FindView_VPItem_View view = new FindView_VPItem_View(mContext);
        // "findtag_" plus the position, for example "findtag_2", so the page can be found with
        // findViewWithTag.
        view.setTag(getItemTag(position));
        container.addView(view);

        view.init(mContext, bean);

        if(position == mInitPos){
            // Reset to -1, which no position equals, so later re-creations of this page do not
            // call onResume.
            mInitPos = -1;
            view.onResume();
        }
        return view;
    }

    public String getItemTag(int position){
        return "findtag_" + position;
    }
}
