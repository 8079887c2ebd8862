package com.cyberia.gartelin.haokanugc.register;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.SharedServer;
import app.start.AppLauncher;
import unnamed.UserManager;

/** Register: the register screen sends the code, then a code and a password make the account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aCodeAndAPasswordRegisterTheNumber() throws Exception {
        Intent start = new Intent(app, RegisterActivity.class)
                .putExtra(RegisterActivity.PHONE_NUM_EXTRA, "13900001111");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();

        tap(register.findViewById(R.id.send_sms));
        waitUntil(() -> app.getString(R.string.sendSuccessful).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(app.getString(R.string.sendSuccessful), ShadowToast.getTextOfLatestToast());

        EditText code = register.findViewById(R.id.et_sms);
        EditText password = register.findViewById(R.id.et_password);
        // wrong input: a three-digit code is refused before anything is sent
        code.setText("123");
        password.setText("secret1");
        tap(register.findViewById(R.id.btn_commit));
        assertEquals(app.getString(R.string.captchaTooShort), ShadowToast.getTextOfLatestToast());
        assertNull(SharedServer.get().userByPhone("13900001111"));

        code.setText("1234");
        tap(register.findViewById(R.id.btn_commit));
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));

        UserManager user = UserManager.getInstance();
        Map<String, Object> onServer = SharedServer.get().userByPhone("13900001111");
        assertNotNull("the server holds the new account", onServer);
        assertEquals(String.valueOf(onServer.get("userId")), user.userId);
        assertEquals(Boolean.TRUE, onServer.get("hasPassword"));
        // the new user goes on to the main screen
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // whose own page keeps the new user a user, not a guest
        MainScreenSteps.openMain(new AppLauncher(), null);
        JavaScreensSupport.settle(1000);
        assertFalse(user.isGuest);
    }

    @Test
    public void aGuestsPhoneSignInSendsTheCountryCode() throws Exception {
        new LoginModel(app).loginByBindPhoneWhenTempAccount(LoginModel.TempAccountAction.LOGIN, "+1", "13900003333",
                "", "1234", "", new onDataResponseListenerAdapter<ResponseBody_Login>());
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));
        assertNotNull(SharedServer.get().userByPhone("+113900003333"));
    }

    @Test
    public void aWrongCodeLeavesTheScreenUsable() throws Exception {
        Intent start = new Intent(app, RegisterActivity.class)
                .putExtra(RegisterActivity.PHONE_NUM_EXTRA, "13900002222");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();

        ((EditText) register.findViewById(R.id.et_sms)).setText("12ab");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        tap(register.findViewById(R.id.btn_commit));
        waitUntil(() -> app.getString(R.string.codeError).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the server refused the code: the loading overlay goes (its dismissal is posted from
        // another thread) and no account was made
        waitUntil(() -> !register.isShowLoadingLayout());
        assertFalse(register.isShowLoadingLayout());
        assertNull(SharedServer.get().userByPhone("13900002222"));
    }
}
