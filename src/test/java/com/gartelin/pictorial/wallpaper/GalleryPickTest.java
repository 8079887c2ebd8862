package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.strategyb.ui.GalleryWallpaperPreviewActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.gartelin.pictorial.strategyb.ui.GalleryWallpaperSelectActivity;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import com.gartelin.pictorial.strategyb.ui.WindowDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.SelectImgCache;

/** Choosing local pictures for the carousel: picked from the media store or taken with the camera onto the camera album; a previewed one handed back for deletion. */
@RunWith(PictorialTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    @Test
    public void pictureFromTheMediaStoreGoesToTheCameraAlbum() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        GalleryWallpaperSelectActivity select = openPicker(launcher, Color.BLUE);
        select.findViewById(R.id.tv_next).performClick();
        for (int i = 0; i < 50 && !select.isFinishing(); i++) launcher.run(200);
        launcher.run(1000);
        // back on plan B, the cropped picture is the camera album's
        assertEquals(PictorialPlanBActivity.class, launcher.top().getClass());
        assertEquals(1, SelectImgCache.getSelectImgs(app).size());
        assertTrue(new java.io.File(SelectImgCache.getSelectImgs(app).get(0).getImgUrl()).isFile());
    }

    @Test
    public void nextRightAfterPickingAnotherPictureWaitsForItAndCropsIt() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        GalleryWallpaperSelectActivity select = openPicker(launcher, Color.BLUE, Color.RED);
        int shown = select.wallpaperClipView.getCurrentBmp().getPixel(10, 10);
        int other = shown == Color.BLUE ? Color.RED : Color.BLUE;
        // the other picture of the grid (not checked), then Next at once, while it decodes
        ViewGroup grid = GalleryWallpaperSelectActivity.getRecyclerView(select);
        View otherItem = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View checked = grid.getChildAt(i).findViewById(R.id.checked_ly);
            if (checked != null && checked.getVisibility() != View.VISIBLE) otherItem = grid.getChildAt(i);
        }
        Thread.sleep(600);
        otherItem.performClick();
        select.findViewById(R.id.tv_next).performClick();
        launcher.run(1000);
        assertFalse("Next waits for the picked picture", select.isFinishing());
        Thread.sleep(600);
        select.findViewById(R.id.tv_next).performClick();
        for (int i = 0; i < 50 && !select.isFinishing(); i++) launcher.run(200);
        assertEquals("the picked picture is cropped", other, croppedColor(app));
    }

    @Test
    public void photoTakenWithTheCameraIsShownAndCropped() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        GalleryWallpaperSelectActivity select = openPicker(launcher, Color.BLUE);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        Thread.sleep(600);
        GalleryWallpaperSelectActivity.getCameraTab(select).performClick();
        // the camera writes a red photo where the page asked, and answers OK
        Bitmap photo = Bitmap.createBitmap(1440, 2560, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (java.io.OutputStream out = new java.io.FileOutputStream(select.cameraFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, null);
        for (int i = 0; i < 50 && select.wallpaperClipView.getCurrentBmp().getPixel(10, 10) != Color.RED; i++) launcher.run(200);
        assertEquals("the photo is shown", Color.RED, select.wallpaperClipView.getCurrentBmp().getPixel(10, 10));
        select.findViewById(R.id.tv_next).performClick();
        for (int i = 0; i < 50 && !select.isFinishing(); i++) launcher.run(200);
        assertEquals("the photo is cropped", Color.RED, croppedColor(app));
    }

    @Test
    public void backWithTheFolderListOpenOnlyClosesIt() throws Exception {
        GalleryWallpaperSelectActivity select = openPicker(Started.app(), Color.BLUE);
        Thread.sleep(600);
        select.findViewById(R.id.tv_foldername).performClick();
        select.onBackPressed();
        assertFalse(select.isFinishing());
        assertEquals(View.GONE, select.folderLayout.getVisibility());
    }

    /** The main colour of the camera album's first (cropped) picture. */
    private static int croppedColor(Application app) throws Exception {
        java.io.File file = new java.io.File(SelectImgCache.getSelectImgs(app).get(0).getImgUrl());
        assertTrue("the crop is saved", file.isFile());
        byte[] cropped = java.nio.file.Files.readAllBytes(file.toPath());
        int pixel = BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getPixel(10, 10);
        return Color.blue(pixel) > Color.red(pixel) ? Color.BLUE : Color.RED;
    }

    /** The picker with the camera album's pictures in these colours, its first one shown. */
    private static GalleryWallpaperSelectActivity openPicker(AppLauncher launcher, int... colors) throws Exception {
        Application app = launcher.getApplication();
        MediaStoreStandIn.install();
        for (int color : colors) MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, color);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the plan-B page as the sign-in opens it, with its camera-album sheet as a tap on that album shows it
        FragmentActivity planB = (FragmentActivity) launcher.start(new Intent(app, PictorialPlanBActivity.class));
        launcher.run(1000);
        WindowDialogFragment.showDialog(planB.getSupportFragmentManager(), true);
        launcher.run(500);
        WindowDialogFragment sheet = (WindowDialogFragment) planB.getSupportFragmentManager().findFragmentByTag(WindowDialogFragment.TAG);
        sheet.requireView().findViewById(R.id.pic_window_add).performClick();
        launcher.run(1000);
        GalleryWallpaperSelectActivity select = (GalleryWallpaperSelectActivity) launcher.top();
        // the system's answer to the page's request for the pictures (granted above)
        String[] asked = shadowOf(select).getLastRequestedPermission().requestedPermissions;
        select.onRequestPermissionsResult(GalleryWallpaperSelectActivity.REQUEST_CODE_GALLERY_PERMISSION, asked, new int[asked.length]);
        for (int i = 0; i < 50 && select.wallpaperClipView.getCurrentBmp() == null; i++) launcher.run(200);
        return select;
    }
}
