package com.gartelin.part.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import apiserver.SharedServer;
import unnamed.OneKeyLoginHelper;
import unnamed.UserManager;

/**
 * One-key sign-in through the ShanYan stand-in: the sign-in screen in one-key mode
 * (OneKeyLoginActivity.launchOneKey, what a token error opens) signs in by the SIM's own number.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeySignInTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private void openOneKeyScreen() throws InterruptedException {
        OneKeyLoginActivity.launchOneKey(app);
        Robolectric.buildActivity(OneKeyLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            PhoneCodeSignInTest.agreePrivacy();
        }
        PhoneCodeSignInTest.waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));
    }

    @Test
    public void withoutASimNumberNoOneSignsInAndWithItTheNumbersUserDoes() throws Exception {
        // the SDK set-up the sign-in screen starts (its app id from the server)
        AtomicBoolean ready = new AtomicBoolean();
        OneKeyLoginHelper.init(app, new OneKeyLoginHelper.InitListener() {
            @Override
            public void onInitSuccess() {
                ready.set(true);
            }

            @Override
            public void onInitFailed() {
            }
        });
        PhoneCodeSignInTest.waitUntil(ready::get);
        assertTrue(ready.get());

        // wrong input: the device has no SIM number, so the one-key sign-in cannot happen
        openOneKeyScreen();
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().token));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setLine1Number("+8613812349999");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        openOneKeyScreen();

        UserManager user = UserManager.getInstance();
        assertEquals("+8613812349999", user.mobile);
        assertNotNull(SharedServer.get().userByPhone("+8613812349999"));
        assertEquals(String.valueOf(SharedServer.get().userByPhone("+8613812349999").get("userId")), user.userId);
    }
}
