/*
 * Shows the image from the intent data in a ClipViewLayout under a transparent status bar and, on
 * confirm, writes the clipped bitmap as a JPEG into the app cache. The file URI is returned to the
 * caller as RESULT_OK data before the screen finishes. A failed clip or a write error shows a
 * toast and keeps the screen open, while the close button finishes without a result, which
 * ClipImageContract reads as null.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.LanguageUtil;
import unnamed.ToastUtils;

public class AccountClipBgActivity extends BaseActivity {
    /**
     * Each saved file is named with this prefix, the current millisecond time and .jpg, so
     * successive saves get separate cache files.
     */
    private static final String CROPPED_PREFIX = "cropped_";
    private ClipViewLayout clipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_clip_bg);
        initTransparentStatusBar();
        initViews();
    }

    private void initViews() {
        clipView = findViewById(R.id.clip_view_layout);
        // The source URI is the data that ClipImageContract sets in AccountBgActivity.
        clipView.setImageSrc(getIntent().getData());
        findViewById(R.id.close).setOnClickListener(this::onCancelClick);
        findViewById(R.id.sure).setOnClickListener(this::saveCroppedImage);
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void initTransparentStatusBar() {
        // reset clears earlier bar settings before the transparent status bar, light text and
        // icons and the navigation bar colour are applied.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)
                .init();
    }

    private void saveCroppedImage(View v) {
        // A null clip is reported with a toast and the screen stays open, so the user can try
        // again.
        Bitmap clippedBitmap = clipView.clip();
        if (clippedBitmap == null) {
            ToastUtils.show(this, LanguageUtil.getString("failed", R.string.failed));
            return;
        }

        Uri cacheImageUri = Uri.fromFile(new File(getCacheDir(), CROPPED_PREFIX + System.currentTimeMillis() + ".jpg"));
        if (cacheImageUri != null) {
            OutputStream outStream = null;
            try {
                // The content resolver accepts file URIs, so this stream writes straight into the
                // cache file.
                outStream = getContentResolver().openOutputStream(cacheImageUri);
                if (outStream != null) {
                    // Quality 100 is the highest JPEG setting.
                    clippedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                }
            } catch (IOException e) {
                ToastUtils.show(this, LanguageUtil.getString("failed", R.string.failed));
                return;
            } finally {
                // The stream is closed on every path, including the early return after an
                // IOException.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The file URI becomes the result data, which ClipImageContract turns back into a URI
            // only when paired with RESULT_OK.
            Intent intent = new Intent().setData(cacheImageUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
