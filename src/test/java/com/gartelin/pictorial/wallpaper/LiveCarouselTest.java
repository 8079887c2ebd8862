package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;
import unnamed.WallpaperData;

/** The carousel page opens the live wallpaper, a daily interval is kept by the server and scheduled, the screen-off one drops it; the carousel work changes the picture. */
@RunWith(PictorialTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveCarouselTest {

    @Test
    public void liveWallpaperOpensAndADailyCarouselIsKeptAndScheduled() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();

        Activity page = launcher.start(new Intent(app, GartelinLiveServiceOpenActivity.class));
        launcher.run(1000);
        page.findViewById(R.id.btn_open_live_service).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        // The system chooser (which holds the permission) sets the service and answers OK.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName.class));
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        page = launcher.start(new Intent(app, GartelinLiveServiceOpenActivity.class));
        launcher.run(1000);
        Thread.sleep(600); // the page drops a tap within half a second of the last one
        page.findViewById(R.id.select_time_interval_container).performClick();
        ViewGroup rows = launcher.shownDialog().findViewById(android.R.id.content);
        // the job runs at once (in line), and it takes the interval just chosen
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
        RxJavaPlugins.setIoSchedulerHandler(null);
        launcher.run(2000);
        assertEquals("24 hours", ((TextView) page.findViewById(R.id.tv_selected_change_time)).getText().toString());
        UUID daily = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Name_Wallpaper_Carousel").get().get(0).getId();
        assertEquals(TimeUnit.DAYS.toMillis(1), (long) Executors.newSingleThreadExecutor().submit(
                () -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(daily.toString()).intervalDuration).get());

        // Another start of the page reads the interval back from the server.
        app.getSharedPreferences("wallpaper_info_cache_file", 0).edit().clear().commit();
        page = launcher.start(new Intent(app, GartelinLiveServiceOpenActivity.class));
        launcher.run(1000);
        assertEquals("24 hours", ((TextView) page.findViewById(R.id.tv_selected_change_time)).getText().toString());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Name_Wallpaper_Carousel").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // "each time the screen turns off" drops the timed work
        Thread.sleep(600);
        page.findViewById(R.id.select_time_interval_container).performClick();
        ((ViewGroup) ((ViewGroup) launcher.shownDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        JavaScreensSupport.waitUntil(() -> state(app) == WorkInfo.State.CANCELLED);
        assertEquals(WorkInfo.State.CANCELLED, state(app));

        // each carousel change puts the next carousel picture in the live wallpaper's file
        File file = new File(WallpaperData.getInstance().getWallpaperFile());
        file.delete();
        Prefs.setCarouselInit(app, false);
        LiveWallpaperServiceTest.worker(app).doWork();
        JavaScreensSupport.waitUntil(() -> file.length() > 0 && !Prefs.getString(app, Prefs.KEY_IMAGE_ID).isEmpty());
        String first = Prefs.getString(app, Prefs.KEY_IMAGE_ID);
        byte[] kept = Files.readAllBytes(file.toPath());
        assertNotNull(BitmapFactory.decodeByteArray(kept, 0, kept.length));
        LiveWallpaperServiceTest.worker(app).doWork();
        JavaScreensSupport.waitUntil(() -> !first.equals(Prefs.getString(app, Prefs.KEY_IMAGE_ID)));
        assertNotEquals(first, Prefs.getString(app, Prefs.KEY_IMAGE_ID));
    }

    private static WorkInfo.State state(Application app) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("Name_Wallpaper_Carousel").get().get(0).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
