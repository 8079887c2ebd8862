/*
 * Previews a wallpaper and sets it as lock screen or home screen. The choice depends on the action
 * extra: 2 means lock and 3 means home. onCreate binds the views and then reads the extras; a
 * missing URL, a zero action or a missing detail bean closes the page. A tap on the button decodes
 * the bean's local file on an RxJava io worker and applies it with WallpaperManager. The worker
 * then posts back to the main thread to return the chosen flag and finish. Tapping the preview
 * fades the time overlay in or out.
 */
package com.gartelin.pictorial.strategyb.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import unnamed.AnimUtils;
import unnamed.BitmapUtils;
import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.WallpaperStatusManager;
import androidx.annotation.Nullable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 壁纸预览，可设为锁屏或桌面
 */
public class SetWallpaperPreviewActivity extends Base92Activity implements View.OnClickListener {

    public static final int REQUEST_CODE_SET_WALLPAPER = 3333;

    public ImageView previewImageView;
    public ImageView backImageView;

    public View timePreviewLayout;

    /**
     * 2 selects lock screen and 3 selects home screen. Any other non-zero value passes the extras
     * check, but the button then does nothing.
     */
    public int action;
    public DetailPageBean detailBean;

    public TextView setWallpaperView;

    /**
     * Hands back the WallpaperManager flag that was applied, under the key which, with RESULT_OK.
     */
    private void finishWithResult(int which) {
        Intent intent = new Intent();
        intent.putExtra("which", which);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on the io worker. It acts only for status 0, 1 or 2 and a non-empty path; otherwise the
     * page stays open. The worker is disposed in every case.
     */
    private void applyWallpaper(DetailPageBean mWorld, int which, Scheduler.Worker task) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        int status = WallpaperStatusManager.getInstance().getStatus(mWorld);
        if (status == 0 || status == 1 || status == 2) {
            String imagePath = mWorld.path;
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    Bitmap bitmap = BitmapUtils.load(mWorld.path);
                    // A null crop hint uses the whole bitmap, and true allows backup. The which
                    // flag picks lock or home.
                    wallpaperManager.setBitmap(bitmap, null, true, which);
                } catch (Throwable e) {
                    // 设置失败时忽略，仍关闭页面
                }

                // Finishing is posted to the main looper because this method runs on the io
                // thread. It also runs after a failed set.
                new Handler(Looper.getMainLooper()).post(() -> {
                    finishWithResult(which);
                });
            }
        }
        task.dispose();
    }

    public final void readIntentExtras() {
        String imageUrl = getIntent().getStringExtra("imageUrl");
        action = getIntent().getIntExtra("action", 0);
        detailBean = getIntent().getParcelableExtra("detail_beans");

        // The check needs all three extras, so a bean without a URL, or a URL with action 0,
        // closes the page.
        if (TextUtils.isEmpty(imageUrl) || action == 0 || detailBean == null) {
            finish();
            return;
        }
        // The time overlay starts hidden, and tapping the preview later shows it.
        timePreviewLayout.setAlpha(0f);
        Glide.with(this).load(imageUrl)
                .placeholder(R.color.hei_85)
                .error(R.color.hei_85)
                .into(previewImageView);

        if (action == 2) {
            setWallpaperView.setText("设为锁屏");
        } else if (action == 3) {
            setWallpaperView.setText("设为桌面");
        }
    }

    /**
     * The activity itself handles clicks on all three views, and onClick tells them apart by
     * reference.
     */
    public final void bindViews() {
        previewImageView = findViewById(R.id.iv_preview_image_view);
        timePreviewLayout = findViewById(R.id.time_preview_layout);
        backImageView = findViewById(R.id.iv_back_view);

        setWallpaperView = findViewById(R.id.iv_set_view);

        setWallpaperView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        previewImageView.setOnClickListener(this);
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.TRANSPARENT, false);
    }

    public void setWallpaperAsync(final DetailPageBean detailPageBean, int which) {
        // Each call creates its own worker, and applyWallpaper disposes it when done.
        Scheduler.Worker task = Schedulers.io().createWorker();
        task.schedule(() -> {
            applyWallpaper(detailPageBean, which, task);
        });
    }

    @Override
    public void onClick(View v) {
        if (backImageView == v) {
            finish();
        } else if (setWallpaperView == v) {
            ClickUtils.markClicked(v);
            if (action == 2) {
                setWallpaperView.setText("设为锁屏");
                setWallpaperView.setOnClickListener(this);

                // Action 2 maps to the lock screen flag and action 3 to the home screen flag.
                setWallpaperAsync(detailBean, WallpaperManager.FLAG_LOCK);
            } else if (action == 3) {
                setWallpaperView.setText("设为桌面");
                setWallpaperView.setOnClickListener(this);

                setWallpaperAsync(detailBean, WallpaperManager.FLAG_SYSTEM);
            }
        } else if (previewImageView == v) {
            // Alpha 0 counts as hidden and anything else as shown. The overlay fades out over 300
            // ms and in over 400 ms.
            boolean isVisible = timePreviewLayout.getAlpha() != 0f;
            if (isVisible) {
                AnimUtils.alphaAnim(timePreviewLayout, 1.0f, 0.0f, 300, 0).start();
            } else {
                AnimUtils.alphaAnim(timePreviewLayout, 0.0f, 1.0f, 400, 0).start();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide-in transition before the layout is inflated.
        overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_left_out);
        setContentView(R.layout.set_wallpaper_preview_layout);

        // readIntentExtras writes to the bound views, so binding must come first.
        bindViews();
        readIntentExtras();
    }
}
