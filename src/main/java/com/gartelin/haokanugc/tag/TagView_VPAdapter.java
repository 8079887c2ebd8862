/*
 * Feeds TagView's ViewPager exactly two TagRecycleView pages for one tag, the first with type 1
 * and the second with type 2. The tag id and name are read from TagView when each page is created.
 * Each page is tagged "tag_<position>" so TagView can find it by tag, and a removed page gets
 * onDestory first.
 */
package com.gartelin.haokanugc.tag;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;

public class TagView_VPAdapter extends PagerAdapter {
    private BaseActivity mContext;
    private TagView mTagView;
    /**
     * True until the first instantiateItem call; it is cleared whichever position is built first,
     * so the start-up resume only happens if page 0 comes first.
     */
    private boolean mFirst;

    public TagView_VPAdapter(BaseActivity mContext, TagView tagView) {
        this.mContext = mContext;
        mTagView = tagView;
        mFirst = true;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseCustomView item = null;
        if (position == 0) {

            item = new TagRecycleView(mContext);
            ((TagRecycleView) item).init(mContext, mTagView.mTagId, mTagView.mTagName, 1);
            if (mFirst) {
                // 默认首次启动
                item.onResume();
                mTagView.setCurrentView(item);
            }
        } else {

            item = new TagRecycleView(mContext);
            ((TagRecycleView) item).init(mContext, mTagView.mTagId, mTagView.mTagName, 2);

        }
        mFirst = false;
        item.setTag(getItemTag(position));
        container.addView(item);
        return item;
    }

    public String getItemTag(int position) {
        String tag = "tag_" + position;
        return tag;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
