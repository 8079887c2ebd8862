/*
 * Full-screen story image preview that closes on tap. An "imageUrl" intent extra is loaded
 * directly at screen size. Without it, the first image of the upload held in PublishLiveData is
 * loaded from its clipped copy and run through its GPU filter before display. onCreate lays the
 * window out edge to edge with transparent bars, then binds the view and loads the image.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PublishStoryImagePreviewActivity extends BaseActivity {
    private ImageView storyImageView;

    /**
     * Set only on the path without an imageUrl extra; stays null otherwise.
     */
    public UploadBean uploadBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_image_preview_layout);
        // The layout flags and transparent bars let the image draw behind the status and
        // navigation bars on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        
        bindViews();
        loadImage();
    }

    private void loadImage() {
        String imageUrl = getIntent().getStringExtra("imageUrl");

        if(TextUtils.isEmpty(imageUrl)) {
            uploadBean = PublishLiveData.getInstance().getValue();
            // With no upload, or one with no images, nothing is loaded and the image stays empty,
            // though the tap-to-close listener is still set below.
            if(uploadBean != null && uploadBean.imgList != null && uploadBean.imgList.size() > 0) {
                final SelectImgBean clipBean = uploadBean.imgList.get(0);
                int width = clipBean.getClipWidth();
                int height = clipBean.getClipHeight();
                int placeholderWidth = GarteLinApplication.screenLongSide;
                // Keeps the clip's aspect ratio with its height scaled to the screen's long side,
                // e.g. a 1080x1920 clip on a 2340 long side gives 1080 * 1.21875 = 1316; override
                // takes width then height, so the request is 1316 wide and 2340 tall.
                int placeholderHeight = (int)(width * ((float)GarteLinApplication.screenLongSide / height));
                Glide.with(this).asBitmap().load(clipBean.getClipImgUrl()).format(DecodeFormat.PREFER_ARGB_8888).override(placeholderHeight, placeholderWidth)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The bean's GPU filter type is applied to the decoded bitmap on
                                // delivery, so the preview shows the filtered result.
                                Bitmap bitmap = GpuImageManager.filterBitmapByType(resource, clipBean.getGpuFilterType());
                                getStoryImageView(PublishStoryImagePreviewActivity.this).setImageBitmap(bitmap);
                            }
                        });
            }
        } else {
            Glide.with(this).asBitmap().load(imageUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(GarteLinApplication.screenShortSide,GarteLinApplication.screenLongSide)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            getStoryImageView(PublishStoryImagePreviewActivity.this).setImageBitmap(resource);
                        }
                    });
        }

        // Set after either branch starts its load, so a tap closes the preview even before an
        // image arrives or when none loads.
        storyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindViews() {
        storyImageView = (ImageView)findViewById(R.id.story_image);
    }

    public static ImageView getStoryImageView(PublishStoryImagePreviewActivity instance) {
        return instance.storyImageView;
    }




}
