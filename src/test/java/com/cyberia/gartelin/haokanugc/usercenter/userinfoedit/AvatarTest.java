package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.next;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.nio.file.Files;

import apiserver.SharedServer;
import unnamed.UserManager;

/**
 * Changing the avatar from the profile edit: a picture picked from the gallery is
 * cropped by the system's crop screen into a new media store entry, put to the OSS stand-in and
 * saved as the profile's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // the app was started through its splash, which also sets up the OSS client
        JavaScreensSupport.freshProcessStartedThroughSplash();
        OssManager.getInstance().init(app);
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        signIn(app, "13900001313");
        MediaStoreStandIn.install();
        Uri picture = MediaStoreStandIn.addPicture(app, "Camera", 200, 200, Color.GREEN);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.user_edit));
        UserInfoEditActivity edit = next(settings, UserInfoEditActivity.class);
        waitUntil(() -> !edit.isShowLoadingLayout());

        // wrong input: the gallery is left without a picture; nothing is cropped
        tap(edit.findViewById(R.id.tv_changep));
        tap(edit.findViewById(R.id.tv_images));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult after = shadowOf(edit).peekNextStartedActivityForResult();
        assertTrue(after == null || !"com.android.camera.action.CROP".equals(after.intent.getAction()));
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // what else was started before (this screen itself)
        }

        tap(edit.findViewById(R.id.tv_changep));
        tap(edit.findViewById(R.id.tv_images));
        pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        // the crop screen writes the square it cut (the picture is square already) to the entry it was given
        byte[] cropped = Files.readAllBytes(MediaStoreStandIn.fileOf(app, picture).toPath());
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(cropped);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);

        tap(edit.findViewById(R.id.tv_save));
        waitUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        String avatar = UserManager.getInstance().avatar;
        assertTrue(avatar, avatar.startsWith("https://cdn.example/") && avatar.endsWith(".png"));
        assertArrayEquals(cropped, SharedServer.get().ossObject(avatar.substring("https://cdn.example/".length())));
    }
}
