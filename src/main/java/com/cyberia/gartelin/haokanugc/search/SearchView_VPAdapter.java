/*
 * Supplies the three fixed pages of the search ViewPager: images, accounts and tags. Each page
 * view is built fresh when the pager asks for it, tagged by position, and added to the container.
 * The page the pager starts on is also resumed and handed to SearchView as the current result
 * view. destroyItem calls the page's teardown and then removes it.
 */
package com.cyberia.gartelin.haokanugc.search;

import android.view.View;
import android.view.ViewGroup;

import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountView;
import com.cyberia.gartelin.haokanugc.search.searchimage.SearchImgView;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagView;
import com.cyberia.gartelin.haokanugc.searchhelper.ISearchLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SearchView_VPAdapter extends PagerAdapter {
    public BaseActivity mContext;
    public SearchView mSearchView;

    public SearchView_VPAdapter(BaseActivity activity, SearchView searchView) {
        mContext = activity;
        mSearchView = searchView;
        // The page the pager starts on is resumed and set as the result view only the first time it is built. A later
        // rebuild after destroyItem skips both steps.
        mFirst = true;
    }

    @Override
    public int getCount() {
        // Position 0 is images, 1 is accounts, and any other position is tags.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    public String getItemTag(int position) {
        // For example, position 1 gives "tag_1", which lets the account page be found with
        // findViewWithTag.
        String tag = "tag_" + position;
        return tag;
    }

    public boolean mFirst;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseCustomView itemlayout = null;
        ISearchLayout iSearchLayout = null;
        if (position == 0) {
            SearchImgView searchImgView = new SearchImgView(mContext);
            itemlayout = searchImgView;
            iSearchLayout = searchImgView;
            searchImgView.init(mContext, mSearchView);
        } else if (position == 1) {
            SearchAccountView searchAccountView = new SearchAccountView(mContext);
            itemlayout = searchAccountView;
            iSearchLayout = searchAccountView;
            searchAccountView.init(mContext, mSearchView);
        } else {
            SearchTagView searchTagView = new SearchTagView(mContext);
            itemlayout = searchTagView;
            iSearchLayout = searchTagView;
            // The tag page is set up through initView, unlike init on the other two.
            searchTagView.initView(mContext, mSearchView);
        }

        // The cast requires this adapter to be attached to a ViewPager, because getCurrentItem is
        // only available there.
        if (mFirst && position == ((ViewPager) container).getCurrentItem()) {
            mFirst = false;
            itemlayout.onResume();
            mSearchView.setResultView(iSearchLayout);
        }

        itemlayout.setTag(getItemTag(position));
        container.addView(itemlayout);
        return itemlayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is enough.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Teardown runs before the view leaves the container.
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);
    }
}
