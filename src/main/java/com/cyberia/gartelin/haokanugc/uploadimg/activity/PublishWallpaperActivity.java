/*
 * Activity screen for publishing a wallpaper; onCreate only runs the base class setup and sets no
 * layout.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.os.Bundle;

import com.cyberia.gartelin.foundation.base.BaseActivity;

/**
 * 发布壁纸
 */
public class PublishWallpaperActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
