/*
 * Feeds a ViewPager with one page per image of a detail item, each page showing a Glide-loaded
 * picture over a circular progress bar. instantiateItem takes a page from the mCacheViews pool or
 * inflates a new one, resets its bar, tags the ImageView with its ChildImage, and starts both
 * loadImage and the timed bar loop. destroyItem clears the picture and returns the page to the
 * pool. The bar loop and the retry both run on App.sMainHanlder, and the ImageView tag lets a late
 * retry see whether its page has been reused for another image.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.customview.CircleProgressBar;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

/**
 * 详情页图文内容
 */
public class DetailPageBaseViewItemVpAdapter extends PagerAdapter implements View.OnClickListener {
    public Context mContext;
    public List<DetailPageBean.ChildImage> mData = new ArrayList<>();
    /**
     * Pool of detached pages, filled only by destroyItem and drained from the front by
     * instantiateItem.
     */
    public LinkedList<View> mCacheViews = null;
    public View.OnClickListener mOnClickListener;

    public DetailPageBaseViewItemVpAdapter(Context context, List<DetailPageBean.ChildImage> data, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mData = data;
        this.mOnClickListener = onClickListener;
        mCacheViews = new LinkedList<>();
    }

    /**
     * 下载进度增长
     */
    private void growCircleProgressBar(final CircleProgressBar rateorCircle, final float upgradeRate) {
        // Advances the bar by one percent every 100 ms, so from 0 it reaches 100 after about ten
        // seconds and stops at 101. The loop also stops as soon as the bar is not visible, which
        // is how onResourceReady ends it. Each step stores its runnable under R.id.progress so
        // instantiateItem can cancel the pending step when the page is reused.
        int visible = rateorCircle.getVisibility();
        if (visible == View.VISIBLE) {
            if (upgradeRate <= 100f) {
                rateorCircle.setProgress(upgradeRate);
                Runnable next = new Runnable() {
                    @Override
                    public void run() {
                        growCircleProgressBar(rateorCircle, upgradeRate + 1f);
                    }
                };
                rateorCircle.setTag(com.cyberia.gartelin.R.id.progress, next);
                App.sMainHanlder.postDelayed(next, 100);
            }
        }
    }

    /**
     * Only a non-finishing Activity or an Application counts as usable; null and any other Context
     * type give false.
     */
    public static boolean isContextExisted(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            } else {
                return true;
            }
        } else if (context instanceof Application) {
            return true;
        }
        return false;
    }

    private void loadImage(final ImageView imageView, final DetailPageBean.ChildImage infoBean, final int retryCount, final CircleProgressBar circleProgressBar) {
        if (imageView != null && isContextExisted(imageView.getContext())) {
            // isContextExisted does not check for destruction, so a destroyed Activity is rejected
            // here before Glide.with is called on it.
            if (imageView.getContext() != null && imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isDestroyed()) {
                return;
            }

            // Low-resolution smallUrl request, shown with a cross-fade as a thumbnail until the
            // full url arrives; both requests cache source data on disk.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(imageView.getContext())
                    .load(infoBean.smallUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(App.drawableCrossFadeFactory))
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            Glide.with(imageView.getContext())
                    .asDrawable()
                    .load(infoBean.url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // retry once on failure
                            if (retryCount < 1) {
                                // The first failure (retryCount 0) posts one retry with retryCount
                                // 1 and returns true, so Glide does not pass the error on to the
                                // target; a second failure returns false. The retry runs only if
                                // the ImageView is still tagged with the same bean, since the page
                                // may have been recycled for another position in the meantime.
                                App.sMainHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (imageView.getTag(com.cyberia.gartelin.R.id.basedetail_imageview) == infoBean) {
                                            loadImage(imageView, infoBean, 1, circleProgressBar);
                                        }
                                    }
                                });
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Hiding the bar makes the next growCircleProgressBar step stop;
                            // returning false lets Glide set the drawable itself.
                            circleProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
        }
    }

    /**
     * 根据position移除指定位置的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ViewHolder vh = (ViewHolder) (view.getTag());
        ImageView imageView = vh.mImageView;
        if (imageView != null) {
            // Dropping the drawable before pooling keeps a recycled page from briefly showing its
            // previous image; a page whose holder has no ImageView is neither removed nor pooled.
            imageView.setImageDrawable(null);
            container.removeView(view);
            mCacheViews.add(view);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The default PagerAdapter behaviour reports every page as unchanged, so
        // notifyDataSetChanged does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DetailPageBean.ChildImage infoBean = mData.get(position);
        View view;
        ViewHolder vh;

        if (mCacheViews.size() == 0) {
            vh = new ViewHolder();
            view = View.inflate(mContext, com.cyberia.gartelin.R.layout.cv_detailpagebaseview_vpitem, null);
            vh.mImageView = view.findViewById(com.cyberia.gartelin.R.id.basedetail_imageview);
            vh.circleProgressBar = view.findViewById(com.cyberia.gartelin.R.id.progress);
            view.setTag(vh);
        } else {
            view = mCacheViews.removeFirst();
            vh = (ViewHolder) (view.getTag());
        }
        CircleProgressBar circleProgressBar = vh.circleProgressBar;
        // A reused page may still have a progress step queued from its earlier image; removing it
        // keeps two loops from driving the same bar.
        Object pending = circleProgressBar.getTag(com.cyberia.gartelin.R.id.progress);
        if (pending instanceof Runnable) {
            App.sMainHanlder.removeCallbacks((Runnable) pending);
        }
        circleProgressBar.setVisibility(View.VISIBLE);
        circleProgressBar.setMaxProgress(100);
        circleProgressBar.setProgress(0);

        vh.mImageView.setTag(com.cyberia.gartelin.R.id.basedetail_imageview, infoBean);
        loadImage(vh.mImageView, infoBean, 0, circleProgressBar);

        growCircleProgressBar(circleProgressBar, 0f);

        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    public class ViewHolder {
        public ImageView mImageView;
        public CircleProgressBar circleProgressBar;
    }
}
