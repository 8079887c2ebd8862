package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import apiserver.SharedServer;
import unnamed.UserManager;

/** Another person's page of the user centre (issue 10): follow and unfollow, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /** A creator of the stand-in's data (stubs/server/example-data.json). */
    private static final String CREATOR_ID = "501";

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
        new LoginModel(app).loginByPhoneVerifyCode("+86", "13900002222", "1234", new onDataResponseListener<ResponseBody_Login>() {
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
    public void aPageWithoutAPersonClosesAndAnotherPersonIsFollowedAndUnfollowed() throws Exception {
        // wrong input: no person to show
        PersonalCenterActivity none = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent(app, PersonalCenterActivity.class)).setup().get();
        assertTrue(none.isFinishing());

        signIn();
        int me = Integer.parseInt(UserManager.getInstance().userId);
        Intent open = new Intent(app, PersonalCenterActivity.class).putExtra(PersonalCenterActivity.EXTRA_UID, CREATOR_ID);
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        waitUntil(() -> "Lin Studio".contentEquals(((TextView) page.findViewById(R.id.tv_name)).getText()));
        assertEquals("Lin Studio", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        Thread.sleep(600);
        page.findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> SharedServer.get().follows(me).contains(501));
        assertEquals(Collections.singletonList(501), SharedServer.get().follows(me));

        // unfollowing asks first (once the page has taken the follow's answer)
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_follow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> SharedServer.get().follows(me).isEmpty());
        assertTrue(SharedServer.get().follows(me).isEmpty());
    }
}
