package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserDescEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserInfoEditActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The profile edit from the settings: a blank name refused by the server, then a name and a description kept. */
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
}
