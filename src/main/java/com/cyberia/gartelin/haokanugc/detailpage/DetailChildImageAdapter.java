/*
 * Shows one zoomable image page per child image in a ViewPager, loading each bitmap with Glide
 * while a progress bar is visible. instantiateItem inflates a page, attaches it to the container
 * and starts the load; the progress bar is hidden when the load succeeds or fails. The inflated
 * page view is the key object for its position: isViewFromObject matches by identity and
 * destroyItem removes that same view. Taps on any image are relayed to the listener given at
 * construction.
 */
package com.cyberia.gartelin.haokanugc.detailpage;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.customview.ZoomImageView;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailChildImageAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list by reference, so getCount reads that
     * list's current size on each call.
     */
    private List<DetailPageBean.ChildImage> mData = new ArrayList<>();
    private View.OnClickListener mOnImgClickListener;

    public DetailChildImageAdapter(Context c, List<DetailPageBean.ChildImage> list, View.OnClickListener onImgClickListener) {
        mContext = c;
        mData = list;
        mOnImgClickListener = onImgClickListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Keeps PagerAdapter's default of POSITION_UNCHANGED, so existing pages are not recreated
        // when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,@NonNull Object object) {
        // The object is the view returned by instantiateItem for this position.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DetailPageBean.ChildImage imageBean = mData.get(position);

        // Inflated without a parent and then added to the container by hand, because the pager
        // expects instantiateItem to attach the page itself.
        View view = View.inflate(mContext, R.layout.cv_detailpageview_item2, null);
        container.addView(view);

        ZoomImageView imageView = view.findViewById(R.id.imageview);
        imageView.setDoubleClickZoom(true);
        // The adapter is the click target so that onClick can relay to the optional outer
        // listener.
        imageView.setOnClickListener(this);
        View progressBar = view.findViewById(R.id.progress_bar);

        LogHelper.d("detail_dev", "DetailPageView instantiateItem2 position = "+position+", " +
                "imageBean.url = "+imageBean.url);

                // Both listener callbacks return false, so Glide still delivers the bitmap to the
                // target below. The progress bar is hidden whether the load succeeds or fails.
                Glide.with(mContext)
                .asBitmap()
                .load(imageBean.url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                });

        // This view is the key that isViewFromObject and destroyItem later receive.
        return view;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, image taps do nothing.
        if(mOnImgClickListener != null) {
            mOnImgClickListener.onClick(v);
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }
}
