package com.cyberia.gartelin.haokanugc.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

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

import java.util.function.BooleanSupplier;

import unnamed.UserManager;

/** The notification switches (issue 10): shown from the server, a turned switch stays turned. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSetTest {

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

    @Test
    public void aSwitchTurnedOffIsShownOffNextTime() throws Exception {
        new LoginModel(app).loginByPhoneVerifyCode("+86", "13900004444", "1234", new onDataResponseListener<ResponseBody_Login>() {
            @Override public void onBegin() { }
            @Override public void onDataSucess(ResponseBody_Login data) { }
            @Override public void onDataEmpty() { }
            @Override public void onDataFailed(String errmsg) { }
            @Override public void onNetError() { }
        }, false);
        waitUntil(() -> !TextUtils.isEmpty(UserManager.getInstance().token));

        NotificationSetActivity first = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        waitUntil(() -> first.findViewById(R.id.zan).isSelected());
        assertTrue("every switch starts on", first.findViewById(R.id.zan).isSelected());
        assertTrue(first.findViewById(R.id.comment).isSelected());

        Thread.sleep(600);
        first.findViewById(R.id.zan).performClick();
        assertFalse(first.findViewById(R.id.zan).isSelected());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the server took it", first.findViewById(R.id.zan).isSelected());

        NotificationSetActivity again = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.comment).isSelected());
        assertTrue(again.findViewById(R.id.comment).isSelected());
        assertFalse("the like switch stays off", again.findViewById(R.id.zan).isSelected());
    }
}
