/*
 * Supplies the three fixed pages of the login guide ViewPager. Each page is inflated fresh with a
 * background and title image chosen by its position, added to the container, and used as its own
 * key object. destroyItem removes the page view again and first calls destroy on it when its root
 * is a BaseCustomView.
 */
package com.gartelin.part.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;

public class LoginGuideVPAdapter extends PagerAdapter {
    private BaseActivity mContext;

    public LoginGuideVPAdapter(BaseActivity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Positions are 0 to 2; instantiateItem gives every position from 2 up the third style.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return object == view;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages instead of rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).destroy();
        }
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated with no parent and is attached explicitly by addView below, which
        // the pager requires before the view is returned.
        View view = View.inflate(mContext, R.layout.activity_loginguide_page, null);
        ImageView imageView = view.findViewById(R.id.imageview);
        ImageView title = view.findViewById(R.id.title);
        if (position == 0) {
            view.setBackgroundResource(R.drawable.shape_loginguidebg1);
            title.setImageResource(R.drawable.ic_logguidetitle1);
        } else if (position == 1) {
            title.setImageResource(R.drawable.ic_logguidetitle2);
            view.setBackgroundResource(R.drawable.shape_loginguidebg2);
        } else {
            view.setBackgroundResource(R.drawable.shape_loginguidebg3);
            title.setImageResource(R.drawable.ic_logguidetitle3);
        }

        container.addView(view);
        return view;
    }

    /**
     * Builds the tag from the position, e.g. "tag_2" for the third page.
     */
    public String getItemTag(int position) {
        return "tag_"+position;
    }
}
