/*
 * Shows the image Uri from the launching intent in a ClipViewLayout for cropping. Confirming clips
 * a bitmap, writes it as a JPEG into the app cache directory, and returns that file's Uri with
 * RESULT_OK. Closing just finishes, so the caller gets no result. The clip view is released in
 * onDestroy.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.foundation.customview.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;

public class AccountClipBgActivity extends Base92Activity {

    /**
     * Start of each output file name, followed by System.currentTimeMillis() and ".jpg", giving a
     * new file for each confirmed crop.
     */
    public static final String CROPPED_PREFIX = "cropped_";

    public ClipViewLayout clipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_clip_bg);

        initViews();
    }

    public final void initViews()
    {
        clipView = findViewById(R.id.clip_view_layout);
        clipView.setImageSrc(getIntent().getData());

        findViewById(R.id.close).setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.sure).setOnClickListener(v -> onSureClick(v));
    }

    public final void onCancelClick(View v)
    {
        finish();
    }

    public final void onSureClick(View v)
    {
        Bitmap bitmap = clipView.clip();
        // A null bitmap from clip() shows a failure toast and keeps the screen open so the user
        // can try again.
        if (bitmap == null) {
            ToastUtil.showToast(this, LanguageUtil.getString("failed", R.string.failed));
            return;
        }
        // 3. 导出到缓存目录
        Uri output = Uri.fromFile(new File(getCacheDir(), CROPPED_PREFIX + System.currentTimeMillis() + ".jpg"));
        if (output != null) {
            OutputStream os = null;
            try {
                os = getContentResolver().openOutputStream(output);
                if (os != null) {
                    // Quality 100 is the highest JPEG setting, keeping the saved crop as close to
                    // the clipped bitmap as JPEG allows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
            } catch (IOException e) {
                ToastUtil.showErrorToast(this, LanguageUtil.getString("failed", R.string.failed));
                // A write failure returns before setResult, so the screen stays open and no result
                // is sent.
                return;
            } finally {
                // Runs on every path, including the early return above, so the stream is closed
                // either way.
                if (os != null) try { os.close(); } catch (IOException e) { e.printStackTrace(); }
            }

            // 4. 把最终 Uri 返回给合约
            Intent result = new Intent();
            result.setData(output);
            // The Uri set as data here is what ClipImageContract.parseResult hands back to the
            // calling screen.
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clipView != null)
            clipView.release();
    }
}
