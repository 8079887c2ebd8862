package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cyberia.gartelin.App;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginFirstActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.OneKeyLoginActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Sign-in from the pictorial's start: third-party sign-in refused by its stand-in, then the guest the slide makes signs in by phone and SMS code. */
@RunWith(PictorialTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void theStartsGuestSignsInByPhoneAndCodeAfterABadCode() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        assertEquals(PictorialSlideActivity.class, launcher.top().getClass());
        UserManager user = UserManager.getInstance();
        String guestId = user.userId;
        assertTrue("the slide makes a guest account", user.isGuest && !guestId.isEmpty());
        assertEquals(App.USER_TYPE.TEMPORARY_UID, App.user_type);

        // what a page does for an action that needs a signed-in user
        LoginChecker.startLogin(launcher.top());
        launcher.run(300);
        Activity first = launcher.top();
        assertEquals(LoginFirstActivity.class, first.getClass());
        Pic.tap(launcher, first.findViewById(R.id.login_by_phone));
        assertEquals("not agreed yet", first.getString(R.string.agreePrivacyTips), ShadowToast.getTextOfLatestToast());
        Pic.tap(launcher, first.findViewById(R.id.check));
        // third-party sign-in: its stand-in has no such SDK and refuses
        Pic.tap(launcher, first.findViewById(R.id.third_part_view).findViewById(R.id.login_sina));
        assertEquals(LoginChecker.THIRD_LOGIN_UNAVAILABLE, ShadowToast.getTextOfLatestToast());
        Pic.tap(launcher, first.findViewById(R.id.login_by_phone));
        Activity login = launcher.top();
        assertEquals(OneKeyLoginActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.regist_phone)).setText("13900000401");
        Pic.tap(launcher, login.findViewById(R.id.get_code));
        ((EditText) login.findViewById(R.id.edittext_verify_code)).setText("12ab");
        Pic.tap(launcher, login.findViewById(R.id.tv_login_by_phone));
        assertEquals(login.getString(R.string.codeError), ShadowToast.getTextOfLatestToast());
        assertTrue(user.isGuest);

        ((EditText) login.findViewById(R.id.edittext_verify_code)).setText("1234");
        Pic.tap(launcher, login.findViewById(R.id.tv_login_by_phone));
        assertFalse(user.isGuest);
        assertEquals("the guest took the phone", guestId, user.userId);
        assertEquals(App.USER_TYPE.NORMAL_USER, App.user_type);
        assertTrue(login.isFinishing() && first.isFinishing());
        assertEquals(PictorialSlideActivity.class, launcher.top().getClass());
    }
}
