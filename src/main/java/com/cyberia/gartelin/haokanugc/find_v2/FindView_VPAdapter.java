/*
 * Supplies the ViewPager with one page view per FindTypeBean, where the page object returned is
 * the view itself. A topType of 0 builds a FindView_VPItem_View that is handed the pager; any
 * other value builds a FindView_Normal_Channle_View. Each page is tagged by position, and the page
 * at mInitPos is resumed once when first created. Removed pages are detached and, when they are
 * BaseCustomView instances, torn down via onDestory.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;

import java.util.ArrayList;

public class FindView_VPAdapter extends PagerAdapter {

    public BaseActivity mContext;
    public ViewPager mViewPager;
    public ArrayList<FindTypeBean> mData = new ArrayList<>();
    /**
     * Position of the page to resume on creation; defaults to the first page, and -1 after use
     * means no later page is resumed.
     */
    public int mInitPos = 0;

    public FindView_VPAdapter(BaseActivity context, ViewPager viewpager, ArrayList<FindTypeBean> data) {
        super();
        mContext = context;
        mData = data;
        mViewPager = viewpager;
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own keys, so identity comparison is enough.
        return object == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default keeps existing pages, so notifyDataSetChanged does not rebuild them.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if(object instanceof BaseCustomView) {
            ((BaseCustomView)object).onDestory();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FindTypeBean data = this.mData.get(position);


        if(data.topType == 0) {
            FindView_VPItem_View item = new FindView_VPItem_View(this.mContext);
            item.setViewPager(mViewPager);
            // The position tag lets a page be looked up in the pager later.
            item.setTag(getItemTag(position));
            container.addView(item);
            item.initFindView(this.mContext, data);

            // The initially selected page is resumed once, on first creation
            if(position == this.mInitPos) {
                this.mInitPos = -1;
                item.onResume();
            }
            return item;
        }
        else {
            FindView_Normal_Channle_View item = new FindView_Normal_Channle_View(this.mContext);
            item.setTag(getItemTag(position));
            container.addView(item);
            item.bindChannel(this.mContext, data);
            if(position == this.mInitPos) {
                this.mInitPos = -1;
                item.onResume();
            }
            return item;
        }
    }

    public String getItemTag(int position) {
        // For example, position 3 gives "findtag_3".
        return "findtag_" +  position;
    }

    public void setInitPos(int pos) {
        // Only takes effect for a page not yet instantiated; an already created page at this
        // position is not resumed.
        mInitPos = pos;
    }
}
