package com.cyberia.gartelin.haokanugc.settings;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.gartelin.part.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberia.gartelin.JavaTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalDataCleaner;
import unnamed.UserManager;
import unnamed.UserState;

/** The settings screen (issue 10): clearing the cache, and signing out to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void clearingTheCacheReportsItAndSigningOutEndsTheSession() throws Exception {
        // a signed-in user, as a sign-in leaves the session
        UserManager user = UserManager.getInstance();
        user.userId = "2001";
        user.token = "token-2001";
        user.nickname = "user2001";
        user.isGuest = false;
        user.save(app, false, true);
        GarteLinApplication.setNormalUserState();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View clear = settings.findViewById(R.id.clear_cache);
        clear.performClick();
        View done = clear.findViewById(R.id.iv_done);
        waitUntil(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(app.getString(R.string.clearCacheSuccessful), ShadowToast.getTextOfLatestToast());

        assertEquals(1, LocalDataCleaner.getInstance(app).getAccountCount(app));
        View exit = settings.findViewById(R.id.app_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        tap(exit);
        waitUntil(settings::isFinishing);

        assertTrue(settings.isFinishing());
        // the signed-in account is no longer among the kept ones
        assertEquals(0, LocalDataCleaner.getInstance(app).getAccountCount(app));
        assertEquals(UserState.TEMPORARY_NOUID, GarteLinApplication.userState);
        // the session is over: no token is held or kept for later requests
        assertEquals("", user.token);
        user.init(app);
        assertEquals("", user.token);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
