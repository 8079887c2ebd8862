package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AppContextHolder;
import unnamed.CarouselPrefs;
import unnamed.LiveWallpaperUtil;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.WallpaperRepository;
import unnamed.aj5;
import unnamed.um5;
import unnamed.zf7;

/**
 * Periodic carousel step. It either pulls new images after a mode change or switches to the next
 * wallpaper.
 */
public class WpCarouselChangeWorker extends Worker {
    private static final String TAG = "WorkManagerWrapper_" + "WpCarouselChangeWorker";

    public WpCarouselChangeWorker(@aj5 Context appContext, @aj5 WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @aj5
    @Override
    public Result doWork() {
        // The first run after scheduling only clears the init flag, so the first switch happens
        // one full interval later.
        if (CarouselPrefs.isCarouselInit(AppContextHolder.get())) {
            // 动态壁纸首次打开 启动轮播  此次定时任务略过
            LogUtil.d(TAG, "WpCarouselChangeWorker init");
            CarouselPrefs.setCarouselInit(AppContextHolder.get(), false);
        } else {
            // 切换壁纸  (动态壁纸开启且打开了轮播， 或者 界面上切换了轮播模式)
            LogUtil.d(TAG, "WpCarouselChangeWorker changeWallpaper");

            changeWallpaper();
        }

        // The same result is returned whether the run was skipped, pulled images or switched.
        return Result.e();
    }

    private void changeWallpaper() {
        // A disabled service is only logged, and the switch or pull below still runs.
        boolean adOpen = LiveWallpaperUtil.isServiceEnabled(AppContextHolder.get());
        if(!adOpen) {
            LogUtil.d(TAG, "WpCarouselChangeWorker 动态壁纸服务未开启");
        }

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (networkAvailable) {
            // Both flags are cleared before the pull starts, so the next run switches wallpaper
            // instead of pulling again.
            boolean modeChanged = CarouselPrefs.isModeChanged(AppContextHolder.get());
            boolean passwordModeChanged = CarouselPrefs.isPasswordModeChanged(AppContextHolder.get());
            if(modeChanged || passwordModeChanged) {
                // 操作过模式切换
                CarouselPrefs.setModeChanged(AppContextHolder.get(), false);
                CarouselPrefs.setPasswordModeChanged(AppContextHolder.get(), false);

                // 拉图片
                um5.B1(emitter -> WallpaperRepository.getInstance().pullImages(AppContextHolder.get(), "manual_indirect", -1, null, 0))
                        .m6(zf7.e())
                        .h6();

                LogUtil.d(TAG, "操作过模式切换 WpCarouselChangeWorker 拉图");
            } else {
                LogUtil.d(TAG, "WpCarouselChangeWorker 切换壁纸");
                CarouselPrefs.setWallpaperChanging(AppContextHolder.get(), true);
                LiveWallpaperUtil.switchWallpaper(getApplicationContext(), 0);
                LiveWallpaperUtil.refreshWallpaper(getApplicationContext());
            }
        } else {
            // With no network the switch happens anyway, and any mode-change flags stay set until
            // a run with network.
            LogUtil.i(TAG, "network is not available");
            LogUtil.d(TAG, "WpCarouselChangeWorker 切换壁纸");
            CarouselPrefs.setWallpaperChanging(AppContextHolder.get(), true);
            LiveWallpaperUtil.switchWallpaper(getApplicationContext(), 0);
            LiveWallpaperUtil.refreshWallpaper(getApplicationContext());
        }

    }
}
