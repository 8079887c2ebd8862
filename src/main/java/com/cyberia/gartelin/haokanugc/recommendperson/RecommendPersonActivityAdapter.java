/*
 * Pages a ViewPager between two views built on demand: position 0 is the recommended people list,
 * and any other position is the contacts list. Each new page is added to the container,
 * initialized, resumed, and stored on the activity as topView or bottomView. destroyItem tears
 * pages down with onDestory and removes them.
 */
package com.cyberia.gartelin.haokanugc.recommendperson;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.recommendperson.contacts.ContactsPersonView;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonView;

public class RecommendPersonActivityAdapter extends PagerAdapter {

    public RecommendPersonActivity mContext;

    public RecommendPersonActivityAdapter(RecommendPersonActivity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at two pages, so instantiateItem only ever sees positions 0 and 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is also its own key object, returned from instantiateItem.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (position == 0){
            RecommendPersonView recommendPersonView = new RecommendPersonView(mContext);
            recommendPersonView.setTag(getItemTag(position));
            container.addView(recommendPersonView);
            // relateUid and dataType are read from the activity at the moment this page is
            // created.
            recommendPersonView.init(mContext, mContext.relateUid, mContext.dataType);

            recommendPersonView.onResume();

            mContext.topView = recommendPersonView;

            return recommendPersonView;
        }else {
            ContactsPersonView contactsPersonView = new ContactsPersonView(mContext);
            contactsPersonView.setTag(getItemTag(position));
            container.addView(contactsPersonView);
            contactsPersonView.initViews(mContext);
            contactsPersonView.onResume();

            mContext.bottomView = contactsPersonView;

            return contactsPersonView;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    public String getItemTag(int position) {
        // For example, position 1 gets the tag "rectag_1".
        return "rectag_" + position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof BaseCustomView){
            ((BaseCustomView) object).onDestory();
        }

        container.removeView( (View) object);
    }
}
