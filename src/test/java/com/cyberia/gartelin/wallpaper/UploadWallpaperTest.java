package com.cyberia.gartelin.wallpaper;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.cyberia.gartelin.wallpaper.wallupload.SelectWallpaperRecyAdapter;
import com.cyberia.gartelin.wallpaper.wallupload.UploadWallpaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Uploading a wallpaper from the home top: its picker lists the device's wallpaper-sized pictures. */
@RunWith(RobolectricTestRunner.class)
public class UploadWallpaperTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaScreensSupport.freshProcessStartedThroughSplash();
    }

    @Test
    public void thePickerListsTheWallpaperSizedPictures() throws Exception {
        JavaScreensSupport.signIn(app, "13900003401");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, Color.BLUE);
        // wrong input: a picture smaller than a wallpaper is not offered
        MediaStoreStandIn.addPicture(app, "Camera", 400, 300, Color.RED);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        // as the home top's upload button opens it
        Activity upload = Robolectric.buildActivity(UploadWallpaperActivity.class, new Intent(app, UploadWallpaperActivity.class)
                .putExtra(UploadWallpaperActivity.WHERE_FROM_EXTRA, UploadWallpaperActivity.WHERE_FROM_HOME_TOP_WALLPAPER)).setup().get();
        SelectWallpaperRecyAdapter photos = (SelectWallpaperRecyAdapter) ((RecyclerView) upload.findViewById(R.id.recycleview)).getAdapter();
        waitUntil(() -> photos.getContentItemCount() > 0);
        assertEquals(1, photos.getContentItemCount());
    }
}
