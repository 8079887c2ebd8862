package com.gartelin.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.gartelin.pictorial.http.UpdateWork;
import com.gartelin.pictorial.provider.PictorialProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The lock screen's image list: the periodic update stores the server's pictures, the provider lists them and opens their clicks. */
@RunWith(PictorialTestRunner.class)
public class PictorialProviderTest {

    @Test
    public void updateWorkFillsTheLockScreensImageList() throws Exception {
        Application app = new AppLauncher().installProviders().getApplication();
        try (Cursor before = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertEquals(0, before.getCount());
        }

        // On Wi-Fi: on mobile data the update runs only with its switch on.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> SettableFuture.create(),
                (context, id, info) -> SettableFuture.create());
        assertEquals(ListenableWorker.Result.success(), new UpdateWork(app, params).startWork().get(20, TimeUnit.SECONDS));

        try (Cursor after = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertTrue("images listed: " + after.getCount(), after.getCount() > 0);
        }

        // the lock screen's tap on a picture opens what the server gave for it: its creator's web
        // page (Lin Studio's), else the picture's story (Mara's, who has none)
        assertEquals("https://example.org/lin", click(app, "1001").getStringExtra("key_url"));
        assertEquals("hkmagazine://home_story?imageId=1021", click(app, "1021").getDataString());
    }

    private static Intent click(Application app, String imageId) {
        ContentValues click = new ContentValues();
        click.put("imageId", imageId);
        app.getContentResolver().insert(PictorialProvider.DEEPLINK_CLICK_URI, click);
        return shadowOf(app).getNextStartedActivity();
    }
}
