package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.CountryCodeSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.FindPswdActivity2;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.login.PhonePasswordLoginActivity2;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Signed out, a user signs in by phone and password: a wrong one is refused, a forgotten one is reset and signs in. */
@RunWith(PictorialTestRunner.class)
public class PasswordSignInTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void wrongPasswordThenResetSignsIn() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000405");
        String userId = UserManager.getInstance().userId;
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.app_exit));
        launcher.run(2000);

        LoginChecker.startLogin(launcher.top());
        launcher.run(300);
        Activity first = launcher.top();
        Pic.tap(launcher, first.findViewById(R.id.check));
        Pic.tap(launcher, first.findViewById(R.id.password_way_login));
        Activity login = launcher.top();
        assertEquals(PhonePasswordLoginActivity2.class, login.getClass());
        ((EditText) login.findViewById(R.id.regist_phone)).setText("13900000405");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong405");
        Pic.tap(launcher, login.findViewById(R.id.get_code));
        assertEquals(login.getString(R.string.userNameError), ShadowToast.getTextOfLatestToast());
        assertFalse(userId.equals(UserManager.getInstance().userId));

        Pic.tap(launcher, login.findViewById(R.id.tv_forgetpswd));
        Activity reset = launcher.top();
        assertEquals(FindPswdActivity2.class, reset.getClass());
        ((EditText) reset.findViewById(R.id.et_phone)).setText("13900000405");
        Pic.tap(launcher, reset.findViewById(R.id.send_sms));
        ((EditText) reset.findViewById(R.id.et_sms)).setText("1234");
        ((EditText) reset.findViewById(R.id.et_password)).setText("secret405");
        Pic.tap(launcher, reset.findViewById(R.id.btn_commit));
        assertEquals(userId, UserManager.getInstance().userId);
        assertFalse(UserManager.getInstance().isGuest);
        assertTrue(login.isFinishing() && reset.isFinishing());
    }

    @Test
    public void theResetPageOpensTheCountryList() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Activity reset = launcher.start(new Intent(launcher.top(), FindPswdActivity2.class));
        launcher.run(500);
        Pic.tap(launcher, reset.findViewById(R.id.tv_country_code));
        assertEquals(CountryCodeSelectActivity.class, launcher.top().getClass());
    }
}
