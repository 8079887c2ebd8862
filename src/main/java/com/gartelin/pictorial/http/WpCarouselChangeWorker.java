/*
 * A periodic job that moves the live wallpaper carousel on. The first run after rescheduling only
 * clears the init flag that WorkManagerWrapper sets. Later runs fetch new images when a mode or
 * password-mode change flag is set and the network is up, and otherwise switch and refresh the
 * wallpaper directly. The fetch runs on an RxJava IO thread without waiting, so the job returns
 * success before images arrive.
 */
package com.gartelin.pictorial.http;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.AppContext;
import unnamed.Prefs;
import unnamed.LiveWallpaperUtil;
import unnamed.LogUtil;
import unnamed.ClickUtils;
import unnamed.WallpaperRepository;
import androidx.annotation.NonNull;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class WpCarouselChangeWorker extends Worker {
    private static final String TAG = "WorkManagerWrapper_" + "WpCarouselChangeWorker";

    public WpCarouselChangeWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The flag is read and cleared here, so each rescheduling skips exactly one run.
        if (Prefs.isCarouselInit(AppContext.get())) {
            // 动态壁纸首次打开 启动轮播  此次定时任务略过
            LogUtil.d(TAG, "WpCarouselChangeWorker init");
            Prefs.setCarouselInit(AppContext.get(), false);
        } else {
            // 切换壁纸  (动态壁纸开启且打开了轮播， 或者 界面上切换了轮播模式)
            LogUtil.d(TAG, "WpCarouselChangeWorker changeWallpaper");

            changeWallpaper();
        }

        return Result.success();
    }

    private void changeWallpaper() {
        // This check only logs; the method goes on whether or not the service is enabled.
        boolean adOpen = LiveWallpaperUtil.isServiceEnabled(AppContext.get());
        if(!adOpen) {
            LogUtil.d(TAG, "WpCarouselChangeWorker 动态壁纸服务未开启");
        }

        boolean networkAvailable = ClickUtils.isNetworkAvailable();
        if (networkAvailable) {
            boolean modeChanged = Prefs.isModeChanged(AppContext.get());
            boolean passwordModeChanged = Prefs.isPasswordModeChanged(AppContext.get());
            // Both flags are cleared before the pull starts, so if the pull fails the next run
            // switches wallpaper instead of pulling again.
            if(modeChanged || passwordModeChanged) {
                // 操作过模式切换
                Prefs.setModeChanged(AppContext.get(), false);
                Prefs.setPasswordModeChanged(AppContext.get(), false);

                // 拉图片
                Observable.create(emitter -> WallpaperRepository.getInstance().pullImages(AppContext.get(), "manual_indirect", -1, null, 0))
                        .subscribeOn(Schedulers.io())
                        .subscribe();

                // The Observable emits nothing; its create body just runs pullImages on an IO
                // thread, and the worker does not wait for it.
                LogUtil.d(TAG, "操作过模式切换 WpCarouselChangeWorker 拉图");
            } else {
                LogUtil.d(TAG, "WpCarouselChangeWorker 切换壁纸");
                // The changing flag is set before switchWallpaper and refreshWallpaper run. The
                // offline branch below repeats these steps, so the wallpaper still rotates without
                // network and only the image pull is skipped.
                Prefs.setWallpaperChanging(AppContext.get(), true);
                LiveWallpaperUtil.switchWallpaper(getApplicationContext(), 0);
                LiveWallpaperUtil.refreshWallpaper(getApplicationContext());
            }
        } else {
            LogUtil.i(TAG, "network is not available");
            LogUtil.d(TAG, "WpCarouselChangeWorker 切换壁纸");
            Prefs.setWallpaperChanging(AppContext.get(), true);
            LiveWallpaperUtil.switchWallpaper(getApplicationContext(), 0);
            LiveWallpaperUtil.refreshWallpaper(getApplicationContext());
        }

    }
}
