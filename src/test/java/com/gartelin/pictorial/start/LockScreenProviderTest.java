package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.ImageStrategyProvider;

/** The lock screen's own paths on PictorialProvider: its rows, the video list, a show and a click. */
@RunWith(PictorialTestRunner.class)
public class LockScreenProviderTest {

    @Test
    public void lockScreenListsVideosStoresShowsAndOpensClicks() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri table = Uri.parse(PictorialProvider.AUTHORITY_URI + "/table_detailpagebean2");
        resolver.insert(table, row("v1", "videoUrl", "http://example.test/v1.mp4"));
        ContentValues picture = row("p1", "url", "http://example.test/p1.jpg");
        picture.put("clickurl", "http://example.test/p1.html");
        resolver.insert(table, picture);

        try (Cursor videos = resolver.query(PictorialProvider.VIDEO_LIST_URI, null, null, null, null)) {
            assertEquals(1, videos.getCount());
            videos.moveToFirst();
            assertEquals("v1", videos.getString(videos.getColumnIndexOrThrow("imageId")));
        }

        ContentValues show = new ContentValues();
        show.put("category", "10000");
        show.put("imageId", "p1");
        show.put("eventname", "show");
        resolver.insert(PictorialProvider.BURIED_POINT_URI, show);
        assertEquals(1, ImageStrategyProvider.get().countShows(app, "p1"));

        ContentValues click = new ContentValues();
        click.put("imageId", "p1");
        resolver.insert(PictorialProvider.DEEPLINK_CLICK_URI, click);
        launcher.run(500);
        Intent opened = launcher.getLastStarted();
        assertEquals(MagazineWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.test/p1.html", opened.getStringExtra("key_url"));
    }

    private static ContentValues row(String imageId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put("imageId", imageId);
        values.put(column, value);
        return values;
    }
}
