/*
 * Shows a pageable wallpaper story view with previous and next buttons, and a button that sets the
 * current image as the lock-screen wallpaper. A set request takes either a local path or a remote
 * URL, which Glide downloads into a File, and then runs the apply step in a TaskRunner task. That
 * step sends messages to a main-looper Handler, which disables the buttons and shows a progress
 * overlay, and later re-enables them. After a successful set it also shows a tip dialog. The
 * paused flag, kept by onPause and onResume, keeps that dialog from appearing while the activity
 * is in the background.
 */
package com.gartelin.pictorial.notpreinstall;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventShowGuideLoginDialog;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.notpreinstall.view.NotPreInstallStoryView;

import java.io.File;
import java.io.FileInputStream;

import unnamed.TaskRunner;
import unnamed.TaskTypes;
import unnamed.TipDialog;
import unnamed.WallpaperChecker;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.DebugLog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 导览页跳进来的界面流页面
 */

public class NotPreInstallFlowActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Assigned in onCreate, and every other use checks it for null first.
     */
    public NotPreInstallStoryView storyView;
    public FrameLayout wallpaperProgress;
    public TipDialog tipDialog;
    /**
     * Set true in onPause and false in onResume; showTipDialog reads it before showing.
     */
    public boolean paused;

    /**
     * Codes for uiHandler: 3 is sent before the WallpaperManager call, 1 after it succeeds (unlock
     * and tip), and 2 after it fails (unlock only).
     */
    private static final int MSG_REFRESH_AFTER_SET_WALLPAPER = 1;
    private static final int MSG_UNLOCK_AFTER_SET_WALLPAPER = 2;
    private static final int MSG_LOCK_BEFORE_SET_WALLPAPER = 3;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.previous_wallpaper:
                if (storyView != null) {
                    storyView.scrollToPrevious();
                }
                break;
            case R.id.next_wallpaper:
                if (storyView != null) {
                    storyView.scrollToNext();
                }
                break;
            case R.id.btn_set_wallpaper:
                if (storyView != null) {
                    // The remote URL comes first; when it is empty, the local path is used instead
                    // and isLocal tells setWallpaper to skip the download.
                    String currentImageUrl = storyView.getCurrentImageUrl();
                    boolean isLocal = false;
                    if (TextUtils.isEmpty(currentImageUrl)) {
                        currentImageUrl = storyView.getCurrentImagePath();
                        isLocal = true;
                    }

                    setWallpaper(currentImageUrl, isLocal);
                }
                break;
            case R.id.img_setting_more:
                startActivity(new Intent(NotPreInstallFlowActivity.this, NotPreInstallSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * These four overrides have empty bodies, so no event-bus registration, screen receiver,
     * guide-login dialog or tip runs through them on this page.
     */
    @Override
    public void registerEventBus() {

    }

    @Override
    public void registerScreenReceiver() {

    }

    @Override
    public synchronized void showGuideLoginDialog(EventShowGuideLoginDialog event) {
    }

    @Override
    public void showTip(EventShowTip event) {

    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper_flow);

        // Listeners are attached after setContentView, because findViewById only finds views once
        // the layout is inflated.
        findViewById(R.id.previous_wallpaper).setOnClickListener(this);
        findViewById(R.id.next_wallpaper).setOnClickListener(this);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.img_setting_more).setOnClickListener(this);

        wallpaperProgress = findViewById(R.id.set_wallpaper_progressbar);

        storyView = findViewById(R.id.find_story_view);
        storyView.openStoryWithData(this,1,null,null,1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storyView != null) {
            storyView.onDestroy();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        if (storyView != null) {
            storyView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        if (storyView != null) {
            storyView.onResume();
        }
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false);
    }

    /**
     * 设置壁纸
     */
    public final void setWallpaper(String url, boolean isLocalImg) {
        // An empty value means both the URL and the local path were empty; that case only shows
        // the failure toast.
        if (!TextUtils.isEmpty(url)) {
            if (isLocalImg) {
                setWallpaperAsync(this, new File(url));
            } else {
                // asFile makes Glide hand back the downloaded file rather than a bitmap, so both
                // branches give setWallpaperAsync a File.
                Glide.with(this)
                        .asFile()
                        .load(url)
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                setWallpaperAsync(NotPreInstallFlowActivity.this, resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed download shows the same failure toast and never reaches
                                // the task runner.
                                Toast.makeText(NotPreInstallFlowActivity.this,R.string.setFail,Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            Toast.makeText(NotPreInstallFlowActivity.this,R.string.setFail,Toast.LENGTH_SHORT).show();
        }
    }

    public final void setWallpaperAsync(Context context, File targetFile) {
        TaskTypes.Task task = TaskRunner.getInstance().createTask();
        // The task is captured by its own runnable so that runSetWallpaperTask can dispose it once
        // the work is finished.
        task.schedule(() -> runSetWallpaperTask(context, targetFile, task));
    }

    /**
     * Bound to the main looper, so the view changes triggered by messages from the task run on the
     * UI thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_AFTER_SET_WALLPAPER:
                    unlockControlsAndHideProgress();
                    showTipDialog();
                    break;
                case MSG_UNLOCK_AFTER_SET_WALLPAPER:
                    unlockControlsAndHideProgress();
                    break;
                case MSG_LOCK_BEFORE_SET_WALLPAPER:
                    lockControlsAndShowProgress();
                    break;
            }
        }
    };

    public final void lockControlsAndShowProgress() {
        // Disabling all three buttons stops a second set or a page change while the API call is
        // running.
        findViewById(R.id.btn_set_wallpaper).setEnabled(false);
        findViewById(R.id.next_wallpaper).setEnabled(false);
        findViewById(R.id.previous_wallpaper).setEnabled(false);

        // Only a GONE overlay is made visible; an INVISIBLE one is left as it is.
        if (wallpaperProgress.getVisibility() == View.GONE) {
            wallpaperProgress.setVisibility(View.VISIBLE);
        }
    }

    public final void unlockControlsAndHideProgress() {
        findViewById(R.id.btn_set_wallpaper).setEnabled(true);
        findViewById(R.id.next_wallpaper).setEnabled(true);
        findViewById(R.id.previous_wallpaper).setEnabled(true);

        // Mirrors lockControlsAndShowProgress: only a VISIBLE overlay is hidden.
        if (wallpaperProgress.getVisibility() == View.VISIBLE) {
            wallpaperProgress.setVisibility(View.GONE);
        }
    }

    private void runSetWallpaperTask(Context context, File targetFile, TaskTypes.Task task) {
        // The || chain stops at the first check that returns true, so later checks run only when
        // earlier ones return false. If any check returns true, the UI is not locked and
        // WallpaperManager is not called.
        boolean originalFileApplied = WallpaperChecker.checkFileSupport(context, targetFile)
                || WallpaperChecker.checkContentSupport(context, targetFile)
                || WallpaperChecker.checkCompatCase(context, targetFile)
                || WallpaperChecker.checkDeviceCase(context, targetFile)
                || WallpaperChecker.checkFallbackCase(context, targetFile);
        if (!originalFileApplied) {
            uiHandler.sendEmptyMessage(MSG_LOCK_BEFORE_SET_WALLPAPER);
            setWallpaperWithApi(context, targetFile);
        }
        task.dispose();
    }

    public void setWallpaperWithApi(Context context, File targetFile) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            try (FileInputStream inputStream = new FileInputStream(targetFile)) {
                // FLAG_LOCK sets the lock-screen wallpaper only; the null crop uses the whole
                // image, and false turns off the backup flag. try-with-resources closes the stream
                // on every path.
                wallpaperManager.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK);
            }
            // Unlocking and the tip dialog are delayed 100 ms after the set returns.
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_AFTER_SET_WALLPAPER, 100);
            DebugLog.log(TAG, "set setWallpaperWithApi success");
        } catch (Throwable throwable) {
            // The toast is posted through uiHandler so that it is built on the main thread.
            uiHandler.post(() -> Toast.makeText(this, R.string.setFail, Toast.LENGTH_SHORT).show());
            uiHandler.sendEmptyMessage(MSG_UNLOCK_AFTER_SET_WALLPAPER);
        }
    }

    public void showTipDialog() {
        try{
            // The dialog is created once and reused. Because of the paused check, a delayed
            // message that arrives while the activity is in the background shows nothing, and any
            // exception from show is only printed.
            if (tipDialog == null) {
                tipDialog = new TipDialog(this);
            }
            if (!paused && !tipDialog.isShowing()) {
                tipDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
