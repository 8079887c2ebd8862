/*
 * Shows one ViewPager page per selected image, sized from the image's stored clip width and
 * height. Each page is inflated in instantiateItem and removed in destroyItem. The image is loaded
 * through Glide at that size, run through its GPU filter, and shrunk to screen width when wider.
 * isStory picks between fitting to the screen height and fitting to the screen width. It is read
 * only while a page is created, so setStory affects only pages built after it is called. A tap on
 * any page goes to one optional listener.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.uploadpreviewimg;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class UploadPreviewVpAdapter extends PagerAdapter {
    public BaseActivity mContext;
    public List<SelectImgBean> mData;
    public OnViewClickListener mOnViewClickListener;
    public boolean isStory = false;

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public UploadPreviewVpAdapter(BaseActivity context, List<SelectImgBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SelectImgBean imageBean = mData.get(position);

        final View view = View.inflate(mContext, R.layout.cv_uploadpreview_vpitem, null);
        // PagerAdapter expects instantiateItem to add the page to the container itself;
        // destroyItem undoes this.
        container.addView(view);

        final ImageView imageView = view.findViewById(R.id.imageview);

        int clipWidth = imageBean.getClipWidth();
        int clipHeight = imageBean.getClipHeight();

        int tempWidth;
        int tempHeight;
        // Story mode fills the screen height and scales the width by the same factor. For example,
        // a 1080x1920 clip on a 2340-high screen gives scale 1.21875 and width 1316.
        if (isStory) {
            int screenH = App.sScreenH;
            float scale = (float) screenH / clipHeight;
            tempHeight = screenH;
            tempWidth = (int) (clipWidth * scale);
        }
        else {
            // Outside story mode the width is always the screen width. Landscape clips keep their
            // aspect ratio: 1600x900 on a 1080 screen gives scale 1.777… and height 607. Portrait
            // and square clips get a square box.
            tempWidth = App.sScreenW;
            float scale = (float) clipWidth / clipHeight;
            if (scale > 1) {
                tempHeight = (int) (tempWidth / scale);
            }
            else {//h>=w
                tempHeight = tempWidth;
            }
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = tempWidth;
        lp.height = tempHeight;
        imageView.setLayoutParams(lp);

        // override decodes straight to the computed box size, so the bitmap matches the view's
        // layout size before filtering.
        Glide.with(mContext).asBitmap().load(imageBean.getClipImgUrl())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .override(tempWidth, tempHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The filter runs on the decoded bitmap before any scaling, so the scale
                        // below uses the filtered bitmap's size.
                        Bitmap srcBitmap = GpuImageManager.filterBitmapByType(resource, imageBean.getGpuFilterType());

                        int bmpW = srcBitmap.getWidth();
                        int bmpH = srcBitmap.getHeight();
                        Matrix matrix = new Matrix();
                        // The bitmap is scaled down only when it is wider than the screen. The
                        // 1316-wide story bitmap above becomes 1080 wide, while narrower bitmaps
                        // are shown as they are.
                        float scale = (float) App.sScreenW / bmpW;
                        if (scale < 1) {
                            matrix.postScale(scale, scale);
                            Bitmap scaleBmp = Bitmap.createBitmap(srcBitmap, 0, 0, bmpW, bmpH, matrix, true);
                            imageView.setImageBitmap(scaleBmp);
                        }
                        else {
                            imageView.setImageBitmap(srcBitmap);
                        }
                    }
                });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onViewClick();
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    public void setStory(boolean story) {
        isStory = story;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

}
