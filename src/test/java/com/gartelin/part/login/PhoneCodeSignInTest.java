package com.gartelin.part.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.customview.MobileVerifyCodeView;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberia.gartelin.JavaTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.SharedServer;
import app.start.AppLauncher;
import unnamed.AppStatusManager;
import unnamed.UserManager;
import unnamed.UserState;

/**
 * Sign-in by phone and SMS code: the sign-in screen (OneKeyLoginActivity.launch, what
 * the Java screens open for a user who must sign in) sends the code and opens the code screen,
 * which signs in against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeSignInTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first start of the Java sign-in screen asks for the privacy agreement: agree. */
    static void agreePrivacy() {
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy agreement is asked first", policy);
        policy.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap as a person makes it: the screens drop a tap that comes within 500 ms of the last. */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeIsSentOnlyAfterTheAgreementAndAFullCodeSignsIn() throws Exception {
        // the app was started through its splash, which marks the process as started
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        // a screen of the app asks for the sign-in (as the settings' sign-out and the token check do)
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OneKeyLoginActivity.launch(caller);
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        agreePrivacy();
        ((EditText) login.findViewById(R.id.regist_phone)).setText("13812345678");

        while (shadowOf(login).getNextStartedActivity() != null) {
            // what the agreement starts
        }

        // wrong input: the agreement is not checked, so no code is sent
        tap(login.findViewById(R.id.get_code));
        assertEquals(app.getString(R.string.agreePrivacyTips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        tap(login.findViewById(R.id.check));
        tap(login.findViewById(R.id.get_code));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        assertNotNull("the code screen opens once the code is sent", codeScreen);
        assertEquals(LoginPhoneVerifyCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        LoginPhoneVerifyCodeActivity verify = Robolectric.buildActivity(LoginPhoneVerifyCodeActivity.class, codeScreen).setup().get();
        MobileVerifyCodeView codeView = verify.findViewById(R.id.verify_code_view);
        View sure = verify.findViewById(R.id.tv_sure);

        // wrong input: three digits are not a code
        ((EditText) codeView.findViewById(R.id.et_input)).setText("123");
        assertFalse(sure.isSelected());
        tap(sure);
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().token));

        ((EditText) codeView.findViewById(R.id.et_input)).setText("1234");
        assertTrue(sure.isSelected());
        tap(sure);
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));

        UserManager user = UserManager.getInstance();
        Map<String, Object> onServer = SharedServer.get().userByPhone(user.mobile);
        // the number with the country code the screen chose (the device's country when the list has it)
        assertTrue(user.mobile, user.mobile.startsWith("+") && user.mobile.endsWith("13812345678"));
        assertNotNull("the server keeps the phone the app signed in with: " + user.mobile, onServer);
        assertEquals(String.valueOf(onServer.get("userId")), user.userId);
        assertFalse(user.isGuest);
        assertEquals(UserState.NORMAL_USER, GarteLinApplication.userState);

        // the code screen goes on to the guide; its skip opens the main screen, whose own page keeps
        // the user a user, not a guest
        AppLauncher launcher = new AppLauncher();
        launcher.start(shadowOf(verify).getNextStartedActivity());
        launcher.run(1500);
        assertEquals(GuideActivity.class, launcher.top().getClass());
        assertTrue(launcher.clickInDialog("welcome_ok"));
        tap(launcher.top().findViewById(R.id.tv_set_lockscreen));
        assertTrue(launcher.clickInDialog("choose_skip"));
        launcher.run(1500);
        JavaScreensSupport.settle(1000);
        assertEquals(MainActivity.class, launcher.top().getClass());
        assertFalse(user.isGuest);
        // its person tab shows the user's page without the guest's sign-in prompts
        tap(launcher.top().findViewById(R.id.tabperson));
        launcher.run(500);
        View page = MainScreenSteps.find(launcher.top().getWindow().getDecorView(), PersonalCenterPage.class);
        assertTrue(page.isShown());
        assertFalse(page.findViewById(R.id.tv_login).isShown());
        assertFalse(page.findViewById(R.id.tv_tip_login).isShown());
    }
}
