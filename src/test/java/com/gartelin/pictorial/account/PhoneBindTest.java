package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.BindPhoneActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.CountryCodeSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginPasswordActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.ValiCodeActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The start's guest binds a phone from the account page: number, its code, a password; the guest keeps its account. */
@RunWith(PictorialTestRunner.class)
public class PhoneBindTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void guestBindsAPhoneWithAPassword() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        String guestId = UserManager.getInstance().userId;
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.user_account));
        Pic.tap(launcher, launcher.top().findViewById(R.id.phone_bind_ly));
        Activity bind = launcher.top();
        assertEquals(BindPhoneActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.et_invite)).setText("13900000408");
        Pic.tap(launcher, bind.findViewById(R.id.next_btn));
        Activity code = launcher.top();
        assertEquals(ValiCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.et_sms)).setText("1234");
        Pic.tap(launcher, code.findViewById(R.id.btn_next));
        Activity password = launcher.top();
        assertEquals(LoginPasswordActivity.class, password.getClass());
        ((EditText) password.findViewById(R.id.et_password)).setText("secret408");
        Pic.tap(launcher, password.findViewById(R.id.login_btn));

        assertFalse(UserManager.getInstance().isGuest);
        assertEquals(guestId, UserManager.getInstance().userId);
        Map<String, Object> onServer = SharedServer.get().userByPhone("13900000408");
        assertEquals(Integer.valueOf(guestId), onServer.get("userId"));
        assertEquals(true, onServer.get("hasPassword"));
        assertTrue(password.isFinishing() && code.isFinishing() && bind.isFinishing());
    }

    @Test
    public void choosingACountryKeepsTheTypedNumber() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Activity bind = launcher.start(new Intent(launcher.top(), BindPhoneActivity.class));
        launcher.run(500);
        EditText number = bind.findViewById(R.id.et_invite);
        number.setText("13900000409");
        Pic.tap(launcher, bind.findViewById(R.id.tv_country_code));
        assertEquals(CountryCodeSelectActivity.class, launcher.top().getClass());
        assertEquals("13900000409", number.getText().toString().replace(" ", ""));
    }
}
