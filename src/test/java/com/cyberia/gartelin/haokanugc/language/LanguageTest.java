package com.cyberia.gartelin.haokanugc.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.LocaleList;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.SplashActivity;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.start.AppLauncher;

/**
 * Language: the Java splash fetches the pack of the system language from the server and
 * the app's texts come from it; when the system switches to a language without a pack, the app's
 * own texts come back.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final LocaleList saved = LocaleList.getDefault();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @After
    public void restore() {
        LocaleList.setDefault(saved);
    }

    @Test
    public void theSplashLoadsTheSystemLanguagesPackAndALanguageWithoutOneKeepsTheAppsTexts() throws Exception {
        JavaScreensSupport.signIn(app, "13900003326");
        LocaleList.setDefault(new LocaleList(Locale.FRENCH));
        AppLauncher launcher = new AppLauncher();
        launcher.start(new Intent(app, SplashActivity.class));
        launcher.run(6000);
        JavaScreensSupport.waitUntil(() -> "Répondre".equals(MultiLang.getString("reply", R.string.reply)));
        assertEquals("Répondre", MultiLang.getString("reply", R.string.reply));
        assertTrue(String.valueOf(launcher.top()), launcher.top() instanceof MainActivity);

        // wrong input: German, for which the server has no pack
        LocaleList.setDefault(new LocaleList(Locale.GERMAN));
        shadowOf(app).grantPermissions("com.permission.SIGNATURE_OR_SYSTEM_FROM92");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        launcher.run(500);
        assertEquals(app.getString(R.string.reply), MultiLang.getString("reply", R.string.reply));
    }

    @Test
    public void theBoldMarkersMakeBoldText() {
        CharSequence text = MultiLang.getBoldText("messageTypeText0", R.string.messageTypeText0);
        assertTrue(text instanceof Spanned);
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length);
    }
}
