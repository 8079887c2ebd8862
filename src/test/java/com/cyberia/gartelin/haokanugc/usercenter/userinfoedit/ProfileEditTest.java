package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.SharedServer;
import unnamed.UserManager;

/** Editing the profile from the settings screen's profile row, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static final String PHONE = "13900001111";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aNameWithSymbolsIsRefusedAndAValidNameIsSaved() throws Exception {
        signIn(app, PHONE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.user_edit));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), next.getComponent().getClassName());
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, next).setup().get();
        waitUntil(() -> !edit.isShowLoadingLayout());
        EditText name = edit.findViewById(R.id.et_nickname);

        // wrong input: symbols are not allowed in a name
        name.setText("bad*name!");
        tap(edit.findViewById(R.id.tv_save));
        assertEquals(app.getString(R.string.nickNameFormatError), ShadowToast.getTextOfLatestToast());

        name.setText("Newname_1");
        tap(edit.findViewById(R.id.tv_save));
        waitUntil(edit::isFinishing);

        assertTrue(edit.isFinishing());
        assertEquals("Newname_1", UserManager.getInstance().nickname);
        assertEquals("Newname_1", SharedServer.get().userByPhone("+86" + PHONE).get("nickname"));
    }

    @Test
    public void theVerificationScreenOpensTheGalleryOnceItsPermissionsAreGranted() throws Exception {
        signIn(app, PHONE);
        UserAttestInfoUploadActivity upload = Robolectric.buildActivity(UserAttestInfoUploadActivity.class).setup().get();

        // the camera and storage are asked for first; the gallery does not open yet
        tap(upload.findViewById(R.id.tv_images));
        ShadowActivity.PermissionsRequest asked = shadowOf(upload).getLastRequestedPermission();
        assertNotNull(asked);
        ShadowActivity.IntentForResult first = shadowOf(upload).getNextStartedActivityForResult();
        assertTrue(first == null || !Intent.ACTION_PICK.equals(first.intent.getAction()));

        // the user grants them: the gallery opens
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        upload.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all granted (0)
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the gallery was opened", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    }
}
