/*
 * Supplies the two pages of RecommendPersonActivity's pager: position 0 is a RecommendPersonView
 * built with the activity's related uid and data type, and any other position is a
 * ContactsPersonView. Each page view is itself the page key and is tagged "rectag_" plus its
 * position, which is how the activity finds a page with findViewWithTag. A page's onDestory runs
 * before the view leaves the container.
 */
package com.gartelin.haokanugc.recommendperson;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.recommendperson.contacts.ContactsPersonView;
import com.gartelin.haokanugc.recommendperson.recommend.RecommendPersonView;

public class RecommendPersonActivityAdapter extends PagerAdapter {

    private RecommendPersonActivity mContext;

    public RecommendPersonActivityAdapter(RecommendPersonActivity context) {
        mContext = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Lets the page release its resources before it is removed from the container.
        if (object instanceof BaseCustomView) {
            ((BaseCustomView)object).onDestory();
        }

        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 builds the contacts page.
        if (position == 0) {
            final RecommendPersonView view = new RecommendPersonView(mContext);
            // Tagged before being added, e.g. "rectag_0", so the activity can find it later.
            view.setTag(getItemTag(position));
            container.addView(view);
            view.init(mContext, mContext.mRelatedUid, mContext.mDataType);
            // Only the recommend page is resumed on creation; the contacts page waits for
            // onPageSelected or runAfterContactPermission to resume it.
            view.onResume();
            return view;
        } else {
            final ContactsPersonView contactsPersonView = new ContactsPersonView(mContext);
            contactsPersonView.setTag(getItemTag(position));
            container.addView(contactsPersonView);
            contactsPersonView.init(mContext);
            return contactsPersonView;
        }
    }

    /**
     * Position 1 gives "rectag_1"; the activity's lookups depend on this matching the tags set in
     * instantiateItem.
     */
    public String getItemTag(int position) {
        return "rectag_" + position;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return object == view;
    }
}
