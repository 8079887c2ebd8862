package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.livewallpaper.GartelinLiveServiceOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The carousel page opens the live wallpaper, and a daily interval is kept by the server and scheduled. */
@RunWith(PictorialTestRunner.class)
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
        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
        launcher.run(2000);
        assertEquals("24 hours", ((TextView) page.findViewById(R.id.tv_selected_change_time)).getText().toString());

        // Another start of the page reads the interval back from the server.
        app.getSharedPreferences("wallpaper_info_cache_file", 0).edit().clear().commit();
        page = launcher.start(new Intent(app, GartelinLiveServiceOpenActivity.class));
        launcher.run(1000);
        assertEquals("24 hours", ((TextView) page.findViewById(R.id.tv_selected_change_time)).getText().toString());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Name_Wallpaper_Carousel").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
