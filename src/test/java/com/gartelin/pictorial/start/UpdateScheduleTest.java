package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/**
 * The first start's agreement starts the app, which schedules the periodic lock-screen update; at
 * boot the receiver has the app's live wallpaper take its next picture.
 */
@RunWith(PictorialTestRunner.class)
public class UpdateScheduleTest {

    @Test
    public void firstStartSchedulesTheUpdateAndBootRefreshesTheLiveWallpaper() throws Exception {
        AppLauncher launcher = FirstStart.done();
        Application app = launcher.getApplication();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_WORK").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, GarteLinLiveWallpaperService.class));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        launcher.run(100);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GarteLinLiveWallpaperService.ACTION_CHANGE_WALLPAPER.equals(i.getAction())));
    }
}
