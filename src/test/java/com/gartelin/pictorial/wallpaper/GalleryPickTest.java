package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.strategyb.ui.GalleryWallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Choosing local pictures for the carousel: a previewed picture is handed back for deletion. */
@RunWith(PictorialTestRunner.class)
public class GalleryPickTest {

    @Test
    public void previewedPictureIsHandedBackToDelete() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        Activity preview = launcher.start(new Intent(app, GalleryWallpaperPreviewActivity.class).putExtra("imageUrl", "file:///sdcard/DCIM/a.jpg"));
        preview.findViewById(R.id.iv_delete_view).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(2, shadowOf(preview).getResultCode());
        assertEquals("file:///sdcard/DCIM/a.jpg", shadowOf(preview).getResultIntent().getStringExtra("imageUrl"));
    }
}
