package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.gartelin.pictorial.http.WpCarouselChangeWorker;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinLiveWallpaperService;
import com.gartelin.pictorial.ninetwo.livewallpaper.GarteLinVideoLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.CarouselConfigUtil;
import unnamed.LiveWallpaperHelper;
import unnamed.Prefs;

/** The live wallpaper's change broadcast: from the boot receiver and from the carousel work, not from the work's first run. */
@RunWith(PictorialTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void bootAndCarouselWorkTellTheRunningLiveWallpaperToChange() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaperHelper.SERVICE));
        CarouselConfigUtil.setCarouselOrder("4");
        CarouselConfigUtil.setCarouselTime(60);

        ServiceController<GarteLinLiveWallpaperService> controller = Robolectric.buildService(GarteLinLiveWallpaperService.class).create();
        GarteLinLiveWallpaperService service = controller.get();
        service.onCreateEngine().onCreate(null);

        // After boot the live wallpaper is told to change; its next change is due on the hour.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasMessages(1));

        // The carousel work's first run after it is set only clears its start flag.
        service.handler.removeMessages(1);
        Prefs.setCarouselInit(app, true);
        assertEquals(ListenableWorker.Result.success(), worker(app).doWork());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Prefs.isCarouselInit(app));
        assertFalse(service.handler.hasMessages(1));

        // Its later runs change the picture.
        assertEquals(ListenableWorker.Result.success(), worker(app).doWork());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasMessages(1));

        // A destroyed service hears no more.
        controller.destroy();
        assertFalse(service.handler.hasMessages(1));
        worker(app).doWork();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.handler.hasMessages(1));
    }

    @Test
    public void videoWallpaperArmsItsTimerOnTheLockScreensBroadcast() throws Exception {
        Application app = new AppLauncher().getApplication();
        CarouselConfigUtil.setCarouselTime(1440);
        GarteLinVideoLiveWallpaperService service = Robolectric.buildService(GarteLinVideoLiveWallpaperService.class).create().get();
        // The lock screen holds the permission the service asks of its senders.
        shadowOf(app).grantPermissions("com.permission.SIGNATURE_OR_SYSTEM_FROM92");
        app.sendBroadcast(new Intent(GarteLinVideoLiveWallpaperService.ACTION_VIDEO_START_TIMER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasMessages(1));
    }

    static WpCarouselChangeWorker worker(Application app) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> SettableFuture.create(), (context, id, info) -> SettableFuture.create());
        return new WpCarouselChangeWorker(app, params);
    }
}
