package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import java.io.FileOutputStream;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import unnamed.UploadDataManager;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import java.util.Map;
import apiserver.SharedServer;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Publishing from the media store: pick, crop, text with a tag, an album, the picture on the stand-in's storage. */
@RunWith(PictorialTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private volatile EventUploadImgSuccess published;

    @Subscribe
    public void onPublished(EventUploadImgSuccess event) {
        published = event;
    }

    private PublishSelectActivity openPicker(AppLauncher launcher) throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        PublishSelectActivity select = (PublishSelectActivity) launcher.start(new Intent(app, PublishSelectActivity.class));
        until(launcher, () -> select.wallpaperClipImageView.getCurrentBmp() != null);
        return select;
    }

    @Test
    public void aPickedPictureIsCroppedAndPublished() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005001");
        int album = SharedServer.get().giveCollection("+8613900005001", "Sea");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, Color.BLUE);
        MediaStoreStandIn.addPicture(app, "Camera", 300, 400, Color.RED);
        PublishSelectActivity select = openPicker(launcher);
        // wallpaper mode offers only pictures of wallpaper size
        assertEquals(1, ((RecyclerView) select.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        tap(launcher, select.findViewById(R.id.tv_next));
        PublishUploadActivity upload = onTop(launcher, PublishUploadActivity.class);
        ((EditText) upload.findViewById(R.id.et_desc)).setText("Blue hour #sea");
        EventBus.getDefault().register(this);
        tap(launcher, upload.findViewById(R.id.tv_next));
        // the slide opens (CLEAR_TOP) on the published post
        until(launcher, () -> upload.isFinishing() && launcher.getLastStarted().getComponent().getClassName().equals(PictorialSlideActivity.class.getName()));
        Map<String, Object> post = SharedServer.get().javaPost(Integer.parseInt(published.getDetailPageBean().groupId));
        assertEquals("Blue hour #sea", post.get("content"));
        assertEquals(String.valueOf(album), post.get("albumIds"));
        // the cropped picture (the wallpaper frame of the 1440 x 2560 one) is on the storage
        @SuppressWarnings("unchecked")
        String key = ((java.util.List<String>) post.get("objectKeys")).get(0);
        android.graphics.Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(SharedServer.get().ossObject(key), 0, SharedServer.get().ossObject(key).length);
        assertEquals(1440, stored.getWidth());
        assertTrue("cropped: " + stored.getHeight(), stored.getHeight() < 2560);
        assertTrue(Color.blue(stored.getPixel(700, 1000)) > 240 && Color.red(stored.getPixel(700, 1000)) < 16);
    }

    @Test
    public void multiSelectShowsItsTipAndThePickedPictureIsPublished() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005004");
        SharedServer.get().giveCollection("+8613900005004", "Pair");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, Color.BLUE);
        MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, Color.GREEN);
        PublishSelectActivity select = openPicker(launcher);
        tap(launcher, select.findViewById(R.id.switch_multi));
        assertEquals(android.view.View.VISIBLE, select.findViewById(R.id.select_pop).getVisibility());
        RecyclerView grid = select.findViewById(R.id.recycleview);
        tap(launcher, grid.findViewHolderForAdapterPosition(1).itemView);
        tap(launcher, select.findViewById(R.id.tv_next));
        PublishUploadActivity upload = onTop(launcher, PublishUploadActivity.class);
        ((EditText) upload.findViewById(R.id.et_desc)).setText("Picked");
        EventBus.getDefault().register(this);
        tap(launcher, upload.findViewById(R.id.tv_next));
        until(launcher, () -> published != null);
        assertEquals("Picked", SharedServer.get().javaPost(Integer.parseInt(published.getDetailPageBean().groupId)).get("content"));
    }

    @Test
    public void aPostWithoutACollectionIsRefused() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005002");
        Social.pickedPicture(app, Color.GREEN);
        PublishUploadActivity upload = (PublishUploadActivity) launcher.start(new Intent(app, PublishUploadActivity.class));
        launcher.run(1000);
        ((EditText) upload.findViewById(R.id.et_desc)).setText("No album");
        EventBus.getDefault().register(this);
        tap(launcher, upload.findViewById(R.id.tv_next));
        launcher.run(2000);
        assertEquals(app.getString(R.string.mustChooseCollection), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertNull(published);
    }

    @Test
    public void aShotFromTheCameraIsHandedToThePost() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005003");
        MediaStoreStandIn.install();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        PublishSelectActivity select = (PublishSelectActivity) launcher.start(new Intent(app, PublishSelectActivity.class));
        launcher.run(1000);
        tap(launcher, select.findViewById(R.id.camera));
        Intent capture = launcher.getLastStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cyberia.gartelin.fileprovider", output.getAuthority());

        // the camera writes its shot to the file behind that address and answers OK
        Bitmap shot = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(select.cameraFile)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(output.getPath().endsWith(select.cameraFile.getName()));
        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        launcher.run(500);
        SelectImgBean picked = UploadDataManager.getInstance().getUploadBean().imgList.get(0);
        assertEquals(select.cameraFile.getAbsolutePath(), picked.getImgUrl());
        assertEquals(300, picked.getWidth());
        assertEquals(400, picked.getHeight());
    }

    @Test
    public void backClosesTheOpenFolderListAndStaysOnThePicker() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005005");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 1440, 2560, Color.BLUE);
        PublishSelectActivity select = openPicker(launcher);
        tap(launcher, select.findViewById(R.id.tv_foldername));
        assertEquals(android.view.View.VISIBLE, select.findViewById(R.id.selectfolderlayout).getVisibility());
        select.onBackPressed();
        launcher.run(300);
        assertEquals(android.view.View.GONE, select.findViewById(R.id.selectfolderlayout).getVisibility());
        assertFalse(select.isFinishing());
    }

    @Test
    public void theUploadPageWithNoUploadToPostClosesItself() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005006");
        UploadDataManager.getInstance().clear();
        Activity upload = launcher.start(new Intent(app, PublishUploadActivity.class));
        launcher.run(500);
        assertTrue(upload.isFinishing());
    }
}
