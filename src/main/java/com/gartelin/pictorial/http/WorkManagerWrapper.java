/*
 * Schedules two kinds of periodic background work on a task executor thread, chosen by the
 * caller's type code. For the update type it enqueues one unique UpdateWork every four hours. It
 * requires any connection when mobile updates are allowed and an unmetered one otherwise, and
 * replaces the existing schedule only when that setting differs from the one saved at the last
 * replace. Any other type reschedules or cancels the wallpaper carousel work from the stored mode
 * and interval.
 */
package com.gartelin.pictorial.http;

import java.util.concurrent.TimeUnit;

import unnamed.AppContext;
import unnamed.LiveWallpaperUtil;
import unnamed.LogUtil;
import unnamed.Prefs;
import unnamed.TaskExecutor;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class WorkManagerWrapper {
    private static final String TAG = "WorkManagerWrapper";
    /**
     * executeJob tests only for 1001; every other value, 1002 included, takes the carousel path.
     */
    public static final int  Worker_Manager_Type_Update = 1001;
    public static final int  Worker_Manager_Type_Carousel_Change = 1002;

    private static final String WorkerManager_TAG_Carousel_Change = "Tag_Wallpaper_Carousel_Change";
    private static final String WorkerManager_Name_Carousel_Change = "Name_Wallpaper_Carousel";


    /**
     * The saved value changes only on REPLACE. Example: saved false, now true gives REPLACE and
     * saves true; a later call with true gives KEEP, leaving the pending run and its timing alone.
     * With nothing saved the default is false, so a first call with false gives KEEP, which still
     * enqueues when no work of that name exists.
     */
    private ExistingPeriodicWorkPolicy getExistingPeriodicWorkPolicy(boolean isAutoMobile) {
        boolean autoMobileLast = Prefs.isLastAutoMobileUpdate(AppContext.get(), false);
        if (isAutoMobile == autoMobileLast) {
            LogUtil.i(TAG, "-------ExistingPeriodicWorkPolicy KEEP");
            return ExistingPeriodicWorkPolicy.KEEP;
        }

        LogUtil.i(TAG, "-------ExistingPeriodicWorkPolicy REPLACE");
        Prefs.setLastAutoMobileUpdate(AppContext.get(), isAutoMobile);

        return ExistingPeriodicWorkPolicy.REPLACE;
    }

    /**
     * Both constraint sets also wait for battery and storage not low; they differ only in network
     * type.
     */
    private Constraints getConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    private Constraints getUnmeteredConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build();
    }

    private PeriodicWorkRequest getPeriodicWorkRequest(Constraints constraints) {
        // Runs repeat every four hours; the 30-second initial delay applies to the first run only.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(UpdateWork.class, 4L, TimeUnit.HOURS)
                .addTag("UPDATE_WORK")
                .setInitialDelay(30L, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        return workRequest;
    }

    public void executeJob(final int fromType) {
        // The choice reads preferences, so it runs off the caller's thread, and the caller gets no
        // result or completion signal.
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void rundo() {
                if (Worker_Manager_Type_Update == fromType) {
                    boolean autoMobile = Prefs.isAutoMobileUpdate(AppContext.get(), false);
                    if (autoMobile) {
                        LogUtil.i(TAG, "-------autoMobile job execute");

                        WorkManager.getInstance(AppContext.get())
                                .enqueueUniquePeriodicWork("UPDATE_WORK"
                                        , getExistingPeriodicWorkPolicy(true)
                                        , getPeriodicWorkRequest(getConstraints()));
                    } else {
                        LogUtil.i(TAG, "-------wifi job execute");

                        WorkManager.getInstance(AppContext.get())
                                .enqueueUniquePeriodicWork("UPDATE_WORK"
                                        , getExistingPeriodicWorkPolicy(false)
                                        , getPeriodicWorkRequest(getUnmeteredConstraints()));
                    }

                } else {
                    boolean enableCarousel = LiveWallpaperUtil.isServiceEnabled(AppContext.get());
                    if (!enableCarousel) {
                        return;
                    }

                    String wallpaperCarousel = Prefs.getCarouselMode(AppContext.get());
                    int wpTime = Prefs.getCarouselInterval(AppContext.get());
                    // A mode string equal to "1", or an interval of zero or less, turns the
                    // carousel off.
                    if (wallpaperCarousel.equals("1") || wpTime <= 0) {
                        // 取消定时任务
                        WorkManager.getInstance(AppContext.get()).cancelAllWorkByTag(WorkerManager_TAG_Carousel_Change);
                        LogUtil.d(TAG, "取消 定时任务");

                    } else {
                        // 重置定时任务
                        WorkManager.getInstance(AppContext.get()).cancelAllWorkByTag(WorkerManager_TAG_Carousel_Change);

                        // This flag makes WpCarouselChangeWorker skip its first run after
                        // rescheduling, so the wallpaper does not change as soon as the new
                        // schedule starts.
                        Prefs.setCarouselInit(AppContext.get(), true);

                        // The interval is in minutes; WorkManager raises any period below its
                        // 15-minute minimum to that minimum. Cancelling by tag first and REPLACE
                        // by name leave a single carousel schedule.
                        PeriodicWorkRequest carouselChangeRequest = new PeriodicWorkRequest.Builder(WpCarouselChangeWorker.class, wpTime, TimeUnit.MINUTES)
                                .addTag(WorkerManager_TAG_Carousel_Change)
                                .build();
                        WorkManager.getInstance(AppContext.get()).enqueueUniquePeriodicWork(WorkerManager_Name_Carousel_Change, ExistingPeriodicWorkPolicy.REPLACE, carouselChangeRequest);

                        LogUtil.d(TAG, "重置定时任务");
                    }
                }
            }
        });
    }
}
