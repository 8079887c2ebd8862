/*
 * Shows a three-page ViewPager for the login guide. Each page is inflated fresh from one layout
 * and gets its own background, title image and bottom image by position. The page is added to the
 * container and returned as its own key object, which is why isViewFromObject compares by identity
 * and destroyItem removes that same object as a View.
 */
package com.gartelin.haokanugc.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.haokanugc.R;

/**
 * 登录引导页
 */
public class LoginGuideVPAdapter extends PagerAdapter {

    /**
     * Activity used as the Context for inflating the page layout.
     */
    private final BaseActivity mContext;

    public LoginGuideVPAdapter(BaseActivity mComtext) {
        this.mContext = mComtext;
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter's default, which reports every item as unchanged, so
        // notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof BaseCustomView){
            ((BaseCustomView) object).onDestory();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent because the page is attached explicitly by addView below.
        View convertView = View.inflate(mContext, R.layout.activity_loginguide_page, null);

        ImageView bottomView = (ImageView) convertView.findViewById(R.id.imageview);
        ImageView topView = (ImageView) convertView.findViewById(R.id.title);
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.shape_loginguidebg1);
            topView.setImageResource(R.drawable.ic_logguidetitle1);
            bottomView.setImageResource(R.drawable.ic_logguideimg1);
        } else if (position == 1) {
            topView.setImageResource(R.drawable.ic_logguidetitle2);
            bottomView.setImageResource(R.drawable.ic_logguideimg2);
            convertView.setBackgroundResource(R.drawable.shape_loginguidebg2);
        } else {
            convertView.setBackgroundResource(R.drawable.shape_loginguidebg3);
            topView.setImageResource(R.drawable.ic_logguidetitle3);
            bottomView.setImageResource(R.drawable.ic_logguideimg3);
        }
        container.addView(convertView);
        return convertView;
    }

    public String getItemTag(int position) {
        // Builds a per-page tag string, for example position 2 gives "tag_2".
        return "tag_" + position;
    }
}
