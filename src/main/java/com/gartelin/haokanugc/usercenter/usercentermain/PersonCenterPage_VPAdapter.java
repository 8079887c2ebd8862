/*
 * Pager adapter with exactly three pages for the person-center screen. Position 0 is a
 * MyImgRecycleView, position 1 a MyImgDetailPageView, and any other position a
 * CollectImgRecycleView. Each page is built on demand from the PersonalCenterPage's mUid, plus
 * mIsSelf for page 0, tagged by position and added to the container. destroyItem calls onDestory
 * on the page before removing it.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.usercenter.mycollection.CollectImgRecycleView;
import com.gartelin.haokanugc.usercenter.myimgpage.MyImgDetailPageView;
import com.gartelin.haokanugc.usercenter.myimgpage.MyImgRecycleView;

public class PersonCenterPage_VPAdapter extends PagerAdapter {
	private PersonalCenterPage mPersonView;
	private BaseActivity mContext;
	/**
	 * True only until the first instantiateItem call at any position; a page 0 built while it is
	 * still true is resumed and registered as the current view.
	 */
	private boolean mFirst;

	public PersonCenterPage_VPAdapter(BaseActivity context, PersonalCenterPage view) {
		mContext = context;
		mPersonView = view;
		mFirst = true;
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged never
		// rebuilds existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof BaseCustomView) {
			((BaseCustomView)object).onDestory();
		}
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseCustomView item;
		if (position == 0) {
			item = new MyImgRecycleView(mContext);
			((MyImgRecycleView)item).init(mContext, mPersonView.mUid, mPersonView.mIsSelf);
			if (mFirst) {
				item.onResume();
				mPersonView.setCurrentView(item);
			}
		} else if (position == 1) {
			item = new MyImgDetailPageView(mContext);
			((MyImgDetailPageView)item).init(mContext, mPersonView.mUid);
		} else {
			item = new CollectImgRecycleView(mContext);
			((CollectImgRecycleView)item).init(mContext, mPersonView.mUid);
		}

		mFirst = false;

		// getItemTag(2) yields tag_2, the same string set here, so a page can be looked up by its
		// position.
		item.setTag(getItemTag(position));
		container.addView(item);

		return item;
	}

	public String getItemTag(int position) {
		return "tag_" + position;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, because instantiateItem returns the view itself.
		return object == view;
	}
}
