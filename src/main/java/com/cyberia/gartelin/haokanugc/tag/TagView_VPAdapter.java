/*
 * Two-page pager adapter that builds one TagRecycleView per page for the same tag, using setupTag
 * value 1 for page 0 and 2 for page 1. Each page gets its own log view id and is tagged "tag_"
 * plus its position before it is added to the container. The mFirst flag makes only page 0, when
 * it is the very first page built, become the TagView's current view and get resumed. destroyItem
 * tears down custom views before removing them.
 */
package com.cyberia.gartelin.haokanugc.tag;

import android.view.View;
import android.view.ViewGroup;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;

import androidx.viewpager.widget.PagerAdapter;

public class TagView_VPAdapter extends PagerAdapter {
    public TagView mTagView;
    /**
     * Starts true and is cleared after the first page of either position is built, so a later
     * re-creation of page 0 is not made current or resumed here.
     */
    public boolean mFirst;
    public BaseActivity mContext;

    public TagView_VPAdapter(BaseActivity context, TagView tagView) {
        this.mContext = context;
        this.mTagView = tagView;
        mFirst = true;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return obj == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TagRecycleView tagRecycleView;

        if (position == 0) {
            tagRecycleView =  new TagRecycleView(mContext);
            // The log view id is read from the new view and then stored back onto the same view.
            String logViewId = tagRecycleView.getAliyunLogViewId();
            tagRecycleView.setLogViewId(logViewId);
            tagRecycleView.setupTag(mContext, mTagView.tagId, mTagView.tagName, 1);
            if (mFirst) {
                mTagView.setCurrentView(tagRecycleView);
                tagRecycleView.onResume();
            }
        } else {
            tagRecycleView = new TagRecycleView(mContext);
            String logViewId = tagRecycleView.getAliyunLogViewId();
            tagRecycleView.setLogViewId(logViewId);
            tagRecycleView.setupTag(mContext, mTagView.tagId, mTagView.tagName, 2);
        }

        // This runs for both positions, so if page 1 is built first, page 0 never takes the
        // first-page path.
        mFirst = false;

        tagRecycleView.setTag(getItemTag(position));
        container.addView(tagRecycleView);
        return tagRecycleView;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views that extend BaseCustomView get their onDestory teardown before they leave the
        // container.
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);

    }


    public String getItemTag(int position) {
        return "tag_" + position;
    }

}
