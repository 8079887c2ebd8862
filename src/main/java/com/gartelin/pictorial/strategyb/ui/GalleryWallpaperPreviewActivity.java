/*
 * Shows one wallpaper full screen from the imageUrl extra. It offers back and delete buttons.
 * Delete hands the same URL back to the caller through result code 2 and closes. A missing URL
 * closes the page at once.
 */
package com.gartelin.pictorial.strategyb.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import androidx.annotation.Nullable;

/**
 * 壁纸详情，可以删除
 */
public class GalleryWallpaperPreviewActivity extends Base92Activity {

    public ImageView previewImageView;
    public ImageView backImageView;
    public ImageView deleteImageView;

    private void closeOnBackClick(View v) {
        finish();
    }

    public final void loadPreviewImage() {
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        // A null or empty URL finishes before any view is loaded or any listener is attached.
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }

        Glide.with(this).load(imageUrl).into(previewImageView);

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("imageUrl", imageUrl);

                // Result code 2 with the original URL lets the caller tell which image to delete.
                setResult(2, intent);
                finish();
            }
        });

        // Back finishes without setting a result, so the caller gets the default canceled result.
        backImageView.setOnClickListener(this::closeOnBackClick);
    }

    public final void bindViews() {
        previewImageView = findViewById(R.id.iv_preview_image_view);
        backImageView = findViewById(R.id.iv_back_view);
        deleteImageView = findViewById(R.id.iv_delete_view);
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.TRANSPARENT, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_wallpaper_preview_layout);

        // Views must be bound first, because loadPreviewImage writes to them.
        bindViews();
        loadPreviewImage();
    }
}
