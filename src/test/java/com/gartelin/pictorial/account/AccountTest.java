package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.RegisterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The account page: the bound phone, a third-party binding (refused by its stand-in), a new password. */
@RunWith(PictorialTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void boundPhoneThirdPartyBindingAndPasswordChange() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000404");
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.user_account));
        Activity account = launcher.top();
        assertEquals(AccountMActivity.class, account.getClass());
        assertEquals("+8613900000404", ((TextView) account.findViewById(R.id.phone_bind_state)).getText().toString());

        View thirdParty = account.findViewById(R.id.third_account_bind_view);
        Pic.tap(launcher, thirdParty.findViewById(R.id.wexin_bind_ly));
        assertEquals(account.getString(R.string.bindFailed), ShadowToast.getTextOfLatestToast());

        Pic.tap(launcher, account.findViewById(R.id.user_psw_bind));
        Activity change = launcher.top();
        assertEquals(RegisterActivity.class, change.getClass());
        Pic.tap(launcher, change.findViewById(R.id.send_sms));
        ((EditText) change.findViewById(R.id.et_sms)).setText("1234");
        ((EditText) change.findViewById(R.id.et_password)).setText("secret404");
        Pic.tap(launcher, change.findViewById(R.id.btn_commit));
        assertTrue(change.isFinishing());
        assertEquals(true, SharedServer.get().userByPhone("+8613900000404").get("hasPassword"));
    }
}
