/*
 * Pages through a bean's child images. Each page is inflated when needed and loads the full url
 * with smallUrl as a thumbnail, and each page's clicks go to the supplied listener. The list given
 * to the constructor is used as is.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.detailpage.DetailPageBean;

import java.util.ArrayList;
import java.util.List;

public class DetailPageBaseViewItemVpAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DetailPageBean.ChildImage> mData = new ArrayList<>();
    private View.OnClickListener mOnClickListener;

    public DetailPageBaseViewItemVpAdapter(Context context, List<DetailPageBean.ChildImage> data, View.OnClickListener onClickListener) {
        mContext = context;
        mData = data;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DetailPageBean.ChildImage bean = mData.get(position);
        // Each call inflates a new page. isViewFromObject works by identity because the page view
        // itself is returned, and destroyItem removes that same view.
        View view = View.inflate(mContext, R.layout.cv_detailpagebaseview_vpitem, null);
        view.setOnClickListener(this);
        container.addView(view);
        ImageView mImageView = (ImageView) view.findViewById(R.id.basedetail_imageview);
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(mContext).load(bean.smallUrl);
        Glide.with(mContext)
                .load(bean.url)
                .thumbnail(drawableTypeRequest)
                .dontAnimate()
                .placeholder(R.color.glide_placeholder)
                .error(R.color.glide_placeholder)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(mImageView);

        return view;
    }

    /**
     * Clicks from any page go to the listener given to the constructor; a null listener ignores
     * them.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return obj == view;
    }
}
