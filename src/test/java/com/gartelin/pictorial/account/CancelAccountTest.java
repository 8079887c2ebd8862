package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyberia.gartelin.App;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Cancelling the account: the account page opens the cancel page, whose script asks and then reports the cancel done. */
@RunWith(PictorialTestRunner.class)
public class CancelAccountTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void theCancelPagesScriptSignsTheUserOut() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000406");
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);
        Pic.tap(launcher, settings.findViewById(R.id.user_account));
        Activity account = launcher.top();
        Pic.tap(launcher, account.findViewById(R.id.cancel_account));
        Activity page = launcher.top();
        assertEquals(ActivityWebview.class, page.getClass());
        WebView web = ((ActivityWebview) page).webView;
        assertEquals(new PageFactory().getCancelAccountUrl(), shadowOf(web).getLastLoadedUrl());

        // what the page's script calls: the cancel button, then (after the page cancelled it on the server) done
        ActivityWebview.JsBridge bridge = (ActivityWebview.JsBridge) shadowOf(web).getJavascriptInterface("hkjsbridge");
        bridge.cancelAccount();
        launcher.run(300);
        assertTrue(Pic.tapInDialog(launcher, page.getString(R.string.sure)));
        assertEquals("javascript:cancelAccountDatas()", shadowOf(web).getLastEvaluatedJavascript());
        bridge.completeCancelAccountDatas();
        launcher.run(2000);
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().token) || !"13900000406".equals(UserManager.getInstance().mobile));
        assertTrue(page.isFinishing() && account.isFinishing() && settings.isFinishing());
        assertNotEquals(App.USER_TYPE.NORMAL_USER, App.user_type);
    }
}
