package com.gartelin.pictorial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.setting.AboutActivity;
import com.gartelin.pictorial.setting.AdvSettingActivity;
import com.gartelin.pictorial.setting.PrivacyStatementActivity;
import com.gartelin.pictorial.setting.UserAgreementActivity;
import com.gartelin.pictorial.ui.MagazineWebviewActivity;
import com.gartelin.pictorial.ui.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;

/** The settings' pages (advanced, about, the agreements) and the lock screen's web page. */
@RunWith(PictorialTestRunner.class)
public class SettingsPagesTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void agreementActionsShowTheirPages() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(new Intent("android.intent.action.PICTORIAL_USERAGREEMENT"));
        launcher.run(300);
        assertEquals(UserAgreementActivity.class, launcher.top().getClass());
        assertEquals(new PageFactory().getUserAgreementUrl(), loadedUrl(launcher.top(), R.id.pic_agreement_webview));

        launcher.start(new Intent("android.intent.action.PICTORIAL_PRIVACYSTATEMENT"));
        launcher.run(300);
        assertEquals(PrivacyStatementActivity.class, launcher.top().getClass());
        assertEquals(new PageFactory().getPrivacyPolicyUrl(), loadedUrl(launcher.top(), R.id.pic_agreement_webview));
        // the server has the page, which names its title
        try (java.io.InputStream page = new java.net.URL(loadedUrl(launcher.top(), R.id.pic_agreement_webview)).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("'#/privacy':'Privacy policy'"));
        }
    }

    @Test
    public void settingsOpenAdvancedAndAboutWhoseLinkOpensThePrivacyStatement() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        launcher.start(new Intent(app, SettingActivity.class));
        launcher.run(1000);
        launcher.top().findViewById(R.id.pic_setting_adv).performClick();
        launcher.run(300);
        assertEquals(AdvSettingActivity.class, launcher.top().getClass());
        ((Switch) launcher.top().findViewById(R.id.pic_adv_mobile_update)).setChecked(true);
        assertTrue(Prefs.isAutoMobileUpdate(app, false));
        launcher.top().finish();
        launcher.run(300);

        launcher.top().findViewById(R.id.pic_setting_about).performClick();
        launcher.run(300);
        assertEquals(AboutActivity.class, launcher.top().getClass());
        assertTrue(((TextView) launcher.top().findViewById(R.id.pic_about_version)).getText().toString().contains("V6.0.0.1"));
        launcher.top().findViewById(R.id.pic_about_privacy).performClick();
        launcher.run(300);
        assertEquals(PrivacyStatementActivity.class, launcher.top().getClass());
    }

    @Test
    public void lockScreensClickOnAWebPictureOpensItsPageAfterTheAgreement() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        String url = PageFactory.webHost() + "/web/#/activity/7";
        ContentValues picture = new ContentValues();
        picture.put("imageId", "9001");
        picture.put("clickType", 2);
        picture.put("clickurl", url);
        app.getContentResolver().insert(Uri.parse(PictorialProvider.AUTHORITY_URI + "/table_detailpagebean2"), picture);
        ContentValues click = new ContentValues();
        click.put("imageId", "9001");
        app.getContentResolver().insert(PictorialProvider.DEEPLINK_CLICK_URI, click);
        launcher.run(500);

        Activity page = launcher.top();
        assertEquals(MagazineWebviewActivity.class, page.getClass());
        assertTrue(launcher.clickInDialog("btn_confirm"));
        assertEquals(url, loadedUrl(page, R.id.hkwebview_home));
    }
}
