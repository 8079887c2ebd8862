package com.cyberia.gartelin.haokanugc;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.function.BooleanSupplier;

import unnamed.UserManager;

/** Shared steps of the issue 9 screen tests: signing in through the app's own call, waiting. */
public final class JavaScreensSupport {
    /** A creator of the example data (Lin Studio). */
    public static final int CREATOR_ID = 501;

    private JavaScreensSupport() {
    }

    /** Runs the main looper until done holds or 10 s have passed (network calls run in real time). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for ms of real time (background calls finish, the main looper runs). */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in by phone and code as the code screen does; the account counts as verified. */
    public static void signIn(Context context, String phone) throws InterruptedException {
        new LoginModel(context).loginByPhoneVerifyCode("+86", phone, "1234", new onDataResponseListener<ResponseBody_Login>() {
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
        assertFalse("signed in", TextUtils.isEmpty(UserManager.getInstance().token));
        UserManager.getInstance().saveAuthenState(context, "1");
        GarteLinApplication.privacyAgreed = true;
    }
}
