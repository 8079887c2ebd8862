package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebViewDetailPage;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The web pages' scripts calling into the app: the account page from a page, the full-screen images from a detail page. */
@RunWith(PictorialTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void pageScriptsOpenTheAccountPageAndTheImageFlow() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        String url = SharedServer.get().baseUrl() + "/h5/page";
        Activity web = launcher.start(new Intent(launcher.top(), ActivityWebview.class).putExtra("url", url));
        launcher.run(300);
        assertEquals(url, shadowOf(((ActivityWebview) web).webView).getLastLoadedUrl());
        ((ActivityWebview.JsBridge) shadowOf(((ActivityWebview) web).webView).getJavascriptInterface("hkjsbridge")).bindcall();
        launcher.run(500);
        assertEquals(AccountMActivity.class, launcher.top().getClass());

        Activity detail = launcher.start(new Intent(launcher.top(), ActivityWebViewDetailPage.class).putExtra("url", url));
        launcher.run(300);
        Object bridge = shadowOf(((ActivityWebViewDetailPage) detail).webView).getJavascriptInterface("hkjsbridge");
        ((ActivityWebViewDetailPage.JsBridge) bridge).skipToFullScreenFlowPage(
                "[{\"groupId\":\"7\",\"url\":\"" + SharedServer.get().baseUrl() + "/img/a.png\"}]", 0, 0, 7);
        launcher.run(500);
        assertEquals(BigImageFlowActivity.class.getName(), launcher.getLastStarted().getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheUsersToken() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000408");
        String token = UserManager.getInstance().token;
        Activity own = launcher.start(new Intent(launcher.top(), ActivityWebview.class).putExtra("url", SharedServer.get().baseUrl() + "/h5/page"));
        launcher.run(300);
        assertTrue(((ActivityWebview) own).webView.getSettings().getUserAgentString().contains(";userToken=" + token + ";"));

        Activity other = launcher.start(new Intent(launcher.top(), ActivityWebview.class).putExtra("url", "https://shop.elsewhere.example/item"));
        launcher.run(300);
        WebView web = ((ActivityWebview) other).webView;
        assertFalse(web.getSettings().getUserAgentString().contains(token));
        EventBus.getDefault().post(new EventLoginSuccess());
        assertFalse(web.getSettings().getUserAgentString().contains(token));

        Activity detail = launcher.start(new Intent(launcher.top(), ActivityWebViewDetailPage.class).putExtra("url", "https://shop.elsewhere.example/item"));
        launcher.run(300);
        WebView detailWeb = ((ActivityWebViewDetailPage) detail).webView;
        assertFalse(detailWeb.getSettings().getUserAgentString().contains(token));
        EventBus.getDefault().post(new EventLoginSuccess());
        assertFalse(detailWeb.getSettings().getUserAgentString().contains(token));
    }
}
