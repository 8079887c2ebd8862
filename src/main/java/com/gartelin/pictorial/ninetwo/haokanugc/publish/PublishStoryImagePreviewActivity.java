/*
 * Shows a story image full-screen and closes when the image is tapped. With a non-empty "imageUrl"
 * extra, it decodes that URL as a bitmap sized to the screen. Otherwise it takes the first clipped
 * image of the upload bean held by UploadDataManager. That image is scaled to screen height,
 * keeping its clipped aspect ratio, and is not cached on disk.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import com.cyberia.gartelin.App;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.List;

import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.UploadDataManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PublishStoryImagePreviewActivity extends Base92Activity {

    public ImageView storyImage;
    public UploadBean currentUploadBean;

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.TRANSPARENT, false, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_story_image_preview_layout);

        // Must run before loadImage, which uses storyImage.
        bindViews();
        loadImage();
    }

    public final void bindViews() {
        storyImage = findViewById(R.id.story_image);
    }

    public final void loadImage() {
        String imageUrl = getIntent().getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            currentUploadBean = UploadDataManager.getInstance().getUploadBean();
            if (currentUploadBean != null) {
                List<SelectImgBean> imgList = currentUploadBean.imgList;
                // With no bean or an empty list, nothing is loaded, but the tap-to-close listener
                // is still attached below.
                if (imgList != null && imgList.size() > 0) {
                    SelectImgBean bean = currentUploadBean.imgList.get(0);
                    int realWidth = bean.getClipWidth();
                    int realHeight = bean.getClipHeight();
                    int destHeight = App.sScreenH;
                    // The float cast avoids integer division. For example, a 1080x1920 clip on a
                    // 2340-pixel-high screen gives rate 1.21875 and destWidth (int)1316.25 = 1316.
                    float rate = destHeight / (float) realHeight;
                    int destWidth = (int) (realWidth * rate);
                    // DiskCacheStrategy.NONE means each open decodes the clip again from its
                    // source.
                    Glide.with(this).load(bean.getClipImgUrl()).format(DecodeFormat.PREFER_ARGB_8888).override(destWidth, destHeight).diskCacheStrategy(DiskCacheStrategy.NONE).into(storyImage);
                }
            }
        } else {
            // Decoded at the full screen width and height; the custom target puts the bitmap into
            // storyImage when it is ready.
            Glide.with(this).asBitmap().load(imageUrl).format(DecodeFormat.PREFER_ARGB_8888).override(App.sScreenW, App.sScreenH).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    storyImage.setImageBitmap(resource);
                }
            });
        }

        // Attached on both paths, so tapping the image always closes the screen.
        storyImage.setOnClickListener(v -> closeActivity(v));
    }

    private void closeActivity(View view) {
        finish();
    }
}
