package com.gartelin.pictorial.http;

import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.CarouselPrefs;
import unnamed.LiveWallpaperUtil;
import unnamed.LogUtil;
import unnamed.PrefsUtil;
import unnamed.TaskExecutor;
import unnamed.a41;
import unnamed.ph5;
import unnamed.tc2;
import unnamed.ua9;
import unnamed.xd6;

/**
 * Schedules either the periodic update work or the carousel wallpaper change, chosen by type.
 */
public class WorkManagerWrapper {
    private static final String TAG = "WorkManagerWrapper";
    public static final int  Worker_Manager_Type_Update = 1001;
    public static final int  Worker_Manager_Type_Carousel_Change = 1002;

    private static final String WorkerManager_TAG_Carousel_Change = "Tag_Wallpaper_Carousel_Change";
    private static final String WorkerManager_Name_Carousel_Change = "Name_Wallpaper_Carousel";


    /**
     * KEEP leaves an already enqueued update with its current schedule. REPLACE is returned only
     * when the mobile setting differs from the stored one.
     */
    private tc2 getExistingPeriodicWorkPolicy(boolean isAutoMobile) {
        boolean autoMobileLast = PrefsUtil.isLastAutoMobileUpdate(AppContextHolder.get(), false);
        if (isAutoMobile == autoMobileLast) {
            LogUtil.i(TAG, "-------ExistingPeriodicWorkPolicy KEEP");
            return tc2.KEEP;
        }

        LogUtil.i(TAG, "-------ExistingPeriodicWorkPolicy REPLACE");
        PrefsUtil.setLastAutoMobileUpdate(AppContextHolder.get(), autoMobileLast);

        return tc2.REPLACE;
    }

    private a41 getConstraints() {
        return new a41.a()
                .f(true)
                .d(true)
                .c(ph5.CONNECTED)
                .b();
    }

    /**
     * This matches getConstraints except that it requires an unmetered network. It is used when
     * mobile auto update is off.
     */
    private a41 getUnmeteredConstraints() {
        return new a41.a()
                .f(true)
                .d(true)
                .c(ph5.UNMETERED)
                .b();
    }

    /**
     * The 4-hour period matches the 4-hour gap that UpdateWork checks.
     */
    private xd6 getPeriodicWorkRequest(a41 constraints) {
        xd6 workRequest = new xd6.a(UpdateWork.class, 4L, TimeUnit.HOURS)
                .a("UPDATE_WORK")
                .s(30L, TimeUnit.SECONDS)
                .b();

        return workRequest;
    }

    /**
     * This runs on TaskExecutor, so it returns before anything is scheduled. Any type other than
     * 1001 takes the carousel branch.
     */
    public void executeJob(final int fromType) {
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void rundo() {
                if (Worker_Manager_Type_Update == fromType) {
                    boolean autoMobile = PrefsUtil.isAutoMobileUpdate(AppContextHolder.get(), false);
                    if (autoMobile) {
                        LogUtil.i(TAG, "-------autoMobile job execute");

                        // The unique name "UPDATE_WORK" keeps a single periodic update, and the
                        // policy decides whether it is rescheduled.
                        ua9.q(AppContextHolder.get())
                                .l("UPDATE_WORK"
                                        , getExistingPeriodicWorkPolicy(true)
                                        , getPeriodicWorkRequest(getConstraints()));
                    } else {
                        LogUtil.i(TAG, "-------wifi job execute");

                        ua9.q(AppContextHolder.get())
                                .l("UPDATE_WORK"
                                        , getExistingPeriodicWorkPolicy(false)
                                        , getPeriodicWorkRequest(getUnmeteredConstraints()));
                    }

                } else {
                    // With the live wallpaper service off, this returns without cancelling
                    // carousel work that is already scheduled.
                    boolean enableCarousel = LiveWallpaperUtil.isServiceEnabled(AppContextHolder.get());
                    if (!enableCarousel) {
                        return;
                    }

                    String wallpaperCarousel = CarouselPrefs.getCarouselMode(AppContextHolder.get());
                    int wpTime = CarouselPrefs.getCarouselInterval(AppContextHolder.get());
                    // Mode "1" or an interval of zero or less means no carousel, so tagged work is
                    // cancelled.
                    if (wallpaperCarousel.equals("1") || wpTime <= 0) {
                        // 取消定时任务
                        ua9.p().f(WorkerManager_TAG_Carousel_Change);
                        LogUtil.d(TAG, "取消 定时任务");

                    } else {
                        // 重置定时任务
                        ua9.p().f(WorkerManager_TAG_Carousel_Change);

                        // This is set before enqueueing so that WpCarouselChangeWorker's first run
                        // only clears the flag and skips a change.
                        CarouselPrefs.setCarouselInit(AppContextHolder.get(), true);

                        // The interval is in minutes, so wpTime 30 runs every 30 minutes. REPLACE
                        // under the unique name drops any earlier schedule.
                        xd6 carouselChangeRequest = new xd6.a(WpCarouselChangeWorker.class, wpTime, TimeUnit.MINUTES)
                                .a(WorkerManager_TAG_Carousel_Change)
                                .b();
                        ua9.q(AppContextHolder.get()).l(WorkerManager_Name_Carousel_Change, tc2.REPLACE, carouselChangeRequest);

                        LogUtil.d(TAG, "重置定时任务");
                    }
                }
            }
        });
    }
}
