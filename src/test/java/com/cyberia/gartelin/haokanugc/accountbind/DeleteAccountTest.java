package com.cyberia.gartelin.haokanugc.accountbind;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.next;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.runUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;
import com.cyberia.gartelin.http.UrlsUtil;
import com.gartelin.part.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.UserManager;
import unnamed.UserState;

/**
 * Deleting the account from the account management: the app opens the cancellation
 * page, whose script asks the app (hkjsbridge) to confirm, has the page delete the data
 * (cancelAccountDatas) and, when the page reports it done, signs out to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaScreensSupport.freshProcessStartedThroughSplash();
    }

    @Test
    public void thePageDeletesTheAccountAndTheAppSignsOut() throws Exception {
        signIn(app, "13900007777");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.user_account));
        AccountMActivity accounts = next(settings, AccountMActivity.class);
        tap(accounts.findViewById(R.id.cancel_account));
        ActivityWebview page = next(accounts, ActivityWebview.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        runUntil(2_000, () -> web.getLastLoadedUrl() != null);
        assertEquals(UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT, web.getLastLoadedUrl());
        ActivityWebview.JavascriptBridge bridge = (ActivityWebview.JavascriptBridge) web.getJavascriptInterface("hkjsbridge");

        // the page's delete button: the app asks first, then has the page delete the data
        bridge.cancelAccount();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("javascript:cancelAccountDatas()", web.getLastEvaluatedJavascript());

        // wrong input: the page reports that deleting failed; the user stays signed in
        bridge.failCancelAccountDatas();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.failOperate), ShadowToast.getTextOfLatestToast());
        assertFalse(TextUtils.isEmpty(UserManager.getInstance().token));

        bridge.completeCancelAccountDatas();
        runUntil(5_000, () -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().token));
        assertEquals(UserState.TEMPORARY_NOUID, GarteLinApplication.userState);
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page of another site, opened in the app's web page. */
    private ActivityWebview openElsewhere() {
        return Robolectric.buildActivity(ActivityWebview.class,
                new Intent(app, ActivityWebview.class).putExtra(ActivityWebview.URL_KEY, "https://shop.elsewhere.example/item")).setup().get();
    }

    @Test
    public void aPageFromElsewhereGetsNoToken() throws Exception {
        signIn(app, "13900007778");
        String token = UserManager.getInstance().token;
        WebView view = openElsewhere().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        runUntil(2_000, () -> web.getLastLoadedUrl() != null);
        assertFalse(view.getSettings().getUserAgentString().contains(token));
        EventBus.getDefault().post(new EventLoginSuccess());
        assertFalse(view.getSettings().getUserAgentString().contains(token));
        assertTrue(web.getLastEvaluatedJavascript() == null || !web.getLastEvaluatedJavascript().contains(token));
    }

    @Test
    public void continuingPastABadCertificateDoesNotLoadThePage() throws Exception {
        WebView view = openElsewhere().findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        // the page's certificate is not trusted; the user taps continue
        boolean[] proceeded = {false};
        web.getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("elsewhere", "elsewhere", "", ""), "https://shop.elsewhere.example/item"));
        shadowOf(Looper.getMainLooper()).idle();
        Button go = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
    }
}
