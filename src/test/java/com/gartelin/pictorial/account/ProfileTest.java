package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserDescEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserInfoEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Map;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UploadManager;
import unnamed.UserManager;

/** The profile edit from the settings: a blank name refused by the server, then a name and a description kept; a new avatar picked, cropped and uploaded. */
@RunWith(PictorialTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void nameAndDescriptionAfterABlankName() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000403");
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.user_edit));
        Activity edit = launcher.top();
        assertEquals(UserInfoEditActivity.class, edit.getClass());

        ((EditText) edit.findViewById(R.id.et_nickname)).setText("   ");
        Pic.tap(launcher, edit.findViewById(R.id.tv_save));
        assertEquals(edit.getString(R.string.nickNameFormatError), ShadowToast.getTextOfLatestToast());

        Pic.tap(launcher, edit.findViewById(R.id.et_desc));
        Activity desc = launcher.top();
        assertEquals(UserDescEditActivity.class, desc.getClass());
        ((EditText) desc.findViewById(R.id.et_desc)).setText("Lock screens daily");
        Pic.tap(launcher, desc.findViewById(R.id.tv_confirm));
        // the editor's result, as Android hands it back to the page that asked
        shadowOf(edit).receiveResult(launcher.getLastStarted(), Activity.RESULT_OK, shadowOf(desc).getResultIntent());
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("Pic Tester");
        Pic.tap(launcher, edit.findViewById(R.id.tv_save));

        Map<String, Object> onServer = SharedServer.get().userByPhone("+8613900000403");
        assertEquals("Pic Tester", onServer.get("nickname"));
        assertEquals("Pic Tester", UserManager.getInstance().nickname);
        assertEquals("Lock screens daily", UserManager.getInstance().sign);
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000404");
        MediaStoreStandIn.install();
        Uri picked = MediaStoreStandIn.addPicture(launcher.getApplication(), "Camera", 800, 600, Color.RED);
        Activity edit = launcher.start(new Intent(launcher.top(), UserInfoEditActivity.class));
        launcher.run(500);
        Pic.tap(launcher, edit.findViewById(R.id.iv_portrait));
        Pic.tap(launcher, edit.findViewById(R.id.tv_images));
        // the gallery's answer: the picture picked
        Intent pick = launcher.getLastStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        launcher.run(300);
        // the system crop writes its square where the page asked, then answers
        Intent crop = launcher.getLastStarted();
        assertEquals(picked, crop.getData());
        Bitmap square = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        try (OutputStream out = edit.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Pic.tap(launcher, edit.findViewById(R.id.tv_save));
        for (int i = 0; i < 20 && !edit.isFinishing(); i++) launcher.run(300);

        String avatar = UserManager.getInstance().avatar;
        String base = UploadManager.getInstance().getBaseUrl();
        assertTrue(avatar, avatar.startsWith(base));
        byte[] stored = SharedServer.get().ossObject(avatar.substring(base.length()));
        Bitmap onStorage = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(480, onStorage.getWidth());
        assertEquals(Color.GREEN, onStorage.getPixel(240, 240));
    }
}
