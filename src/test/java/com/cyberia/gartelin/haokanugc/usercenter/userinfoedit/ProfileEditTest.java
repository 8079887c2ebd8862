package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.SharedServer;
import unnamed.UserManager;

/** Editing the profile (issue 10) from the settings screen's profile row, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private static final String PHONE = "13900001111";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the app's own sign-in call, as the code screen does. */
    private void signIn() throws InterruptedException {
        new LoginModel(app).loginByPhoneVerifyCode("+86", PHONE, "1234", new onDataResponseListener<ResponseBody_Login>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errmsg) {
            }

            @Override
            public void onNetError() {
            }
        }, false);
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));
        assertFalse(TextUtils.isEmpty(UserManager.getInstance().token));
    }

    @Test
    public void aNameWithSymbolsIsRefusedAndAValidNameIsSaved() throws Exception {
        signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Thread.sleep(600);
        settings.findViewById(R.id.user_edit).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), next.getComponent().getClassName());
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, next).setup().get();
        waitUntil(() -> !edit.isShowLoadingLayout());
        EditText name = edit.findViewById(R.id.et_nickname);

        // wrong input: symbols are not allowed in a name
        name.setText("bad*name!");
        Thread.sleep(600);
        edit.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.nickNameFormatError), ShadowToast.getTextOfLatestToast());

        name.setText("Newname_1");
        Thread.sleep(600);
        edit.findViewById(R.id.tv_save).performClick();
        waitUntil(edit::isFinishing);

        assertTrue(edit.isFinishing());
        assertEquals("Newname_1", UserManager.getInstance().nickname);
        assertEquals("Newname_1", SharedServer.get().userByPhone("+86" + PHONE).get("nickname"));
    }
}
