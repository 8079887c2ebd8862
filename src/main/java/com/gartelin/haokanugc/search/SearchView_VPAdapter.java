/*
 * Builds the four result pages of SearchView on demand, one per search category. Each page gets a
 * tag made of "tag_" plus its position, which SearchView later uses to find that page. Each page
 * is also the key object returned from instantiateItem, which is why isViewFromObject compares by
 * identity. Only the first construction of page 0 hands the page to SearchView as its current
 * result view and resumes it.
 */
package com.gartelin.haokanugc.search;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.search.searchaccount.SearchAccountView;
import com.gartelin.haokanugc.search.searchall.SearchAllView;
import com.gartelin.haokanugc.search.searchimage.SearchImgView;
import com.gartelin.haokanugc.search.searchtag.SearchTagView;
import com.gartelin.haokanugc.searchhelper.ISearchLayout;

public class SearchView_VPAdapter extends PagerAdapter {


    private SearchView mSearchView;
    private BaseActivity mContext;
    private boolean mFirst;

    public SearchView_VPAdapter(BaseActivity context, SearchView searchView) {
        mContext = context;
        mSearchView = searchView;
        mFirst = true;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (object == view);
    }

    @Override
    public int getCount() {
        // Must match the four tabs and the indicator count set in SearchView.
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are BaseCustomView subclasses, so each gets onDestory before it is removed from
        // the container.
        if(object instanceof BaseCustomView) {
            BaseCustomView view = (BaseCustomView) object;
            view.onDestory();
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        ISearchLayout searchLayout;
        if(position == 0) {
            searchLayout=new SearchAllView(mContext);
            ((SearchAllView)searchLayout).init(mContext, mSearchView);
        } else if(position == 1) {
            searchLayout= new SearchImgView(mContext);
            ((SearchImgView)searchLayout).init(mContext, mSearchView);
        } else if(position == 2) {
            searchLayout= new SearchAccountView(mContext);
            ((SearchAccountView)searchLayout).init(mContext, mSearchView);
        } else {
            searchLayout= new SearchTagView(mContext);
            ((SearchTagView)searchLayout).init(mContext, mSearchView);
        }

        // mFirst limits this to the initial build; if page 0 is destroyed and rebuilt, SearchView
        // picks it up in onPageSelected instead.
        if(mFirst && position == 0) {
            mFirst = false;
            searchLayout.onResume();
            mSearchView.setResultView(searchLayout);
        }
        view = (View) searchLayout;
        // SearchView also calls getItemTag for its lookup, so the tag format is defined only here.
        view.setTag(getItemTag(position));
        container.addView(view);
        return searchLayout;
    }


    public String getItemTag(int position) {
        return "tag_" + position;
    }
}
