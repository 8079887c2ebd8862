/*
 * Pager adapter that builds one preview page per selected image. Each page inflates its own item
 * layout and loads the image through Glide as a bitmap sized for the screen. It then runs the
 * bitmap through the image's GPU filter type and shows the result. Tapping a page acts as the back
 * button. Each page view is also its own key object, and both destroyItem and isViewFromObject
 * rely on that.
 */
package com.gartelin.haokanugc.uploadimg.uploadpreview;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.List;

public class UploadPreviewVpAdapter extends PagerAdapter {

    private BaseActivity mContext;
    private List<SelectImgBean> mData;

    public UploadPreviewVpAdapter(BaseActivity context, List<SelectImgBean> data) {
        mContext = context;
        mData = data;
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
        // instantiateItem returns the item view itself as the key, so the key can be removed from
        // the container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SelectImgBean imageBean = mData.get(position);

        // Inflated without a parent and then added by hand, because the container must hold the
        // view before the pager gets it back.
        View itemView = View.inflate(mContext, R.layout.cv_uploadpreview_vpitem, null);
        container.addView(itemView);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
        // The SimpleTarget is given screen width and height as its size, so Glide decodes the
        // bitmap for a screen-sized target rather than a full-size one.
        Glide.with(mContext)
                .load(imageBean.imgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(App.sScreenW, App.sScreenH) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The filter is applied to the delivered bitmap after loading, using this
                        // image's own filter type, so each page shows its own chosen effect.
                        Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, imageBean.gpuFilterType);
                        imageView.setImageBitmap(bitmap);
                    }
                });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a page closes the preview through the activity's back handling.
                mContext.onBackPressed();
            }
        });
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because the key returned by instantiateItem is the page view
        // itself.
        return object == view;
    }
}
