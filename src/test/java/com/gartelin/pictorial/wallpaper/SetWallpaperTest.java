package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.detainment.SelectWallpaperPreviewActivity;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.strategyb.ui.SetWallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Setting a magazine picture as the lock-screen wallpaper from its preview; a picture not on the phone is not set; the chosen pictures' preview. */
@RunWith(PictorialTestRunner.class)
public class SetWallpaperTest {

    @Test
    public void previewSetsThePictureAsLockScreenWallpaper() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        File picture = new File(app.getFilesDir(), "magazine_1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity page = launcher.start(preview(app, picture.getPath()));
        Thread.sleep(600); // pages drop a tap within half a second of the last one
        page.findViewById(R.id.iv_set_view).performClick();
        for (int i = 0; i < 20 && !page.isFinishing(); i++) launcher.run(100);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(WallpaperManager.FLAG_LOCK, shadowOf(page).getResultIntent().getIntExtra("which", 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void pictureNotOnThePhoneLeavesThePreviewOpen() throws Exception {
        AppLauncher launcher = Started.app();
        Activity page = launcher.start(preview(launcher.getApplication(), "/nowhere/magazine_2.png"));
        Thread.sleep(600);
        page.findViewById(R.id.iv_set_view).performClick();
        launcher.run(1000);
        assertFalse(page.isFinishing());
    }

    @Test
    public void chosenPicturesPreviewClosesWhenItsLastPictureIsDeleted() throws Exception {
        AppLauncher launcher = Started.app();
        ArrayList<UploadBean> chosen = new ArrayList<>(Collections.singletonList(new UploadBean()));
        SelectWallpaperPreviewActivity.launch((Base92Activity) launcher.top(), chosen, 0);
        launcher.run(500);
        Activity page = launcher.top();
        assertEquals(SelectWallpaperPreviewActivity.class, page.getClass());
        page.findViewById(R.id.iv_sketch_delete).performClick();
        assertTrue(page.isFinishing());
    }

    private static Intent preview(Application app, String path) {
        DetailPageBean bean = new DetailPageBean();
        bean.path = path;
        return new Intent(app, SetWallpaperPreviewActivity.class).putExtra("imageUrl", path)
                .putExtra("action", 2).putExtra("detail_beans", bean);
    }
}
