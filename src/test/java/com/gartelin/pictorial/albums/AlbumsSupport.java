package com.gartelin.pictorial.albums;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.gartelin.pictorial.R;

import java.util.function.BooleanSupplier;

import app.start.AppLauncher;
import unnamed.UserManager;

/** Shared steps of the album tests: the pictorial's first start up to its slide, and waiting on the running app. */
final class AlbumsSupport {
    private AlbumsSupport() {
    }

    /** Starts the pictorial from its icon, agrees to the guide and goes on to the slide, where the start has made a guest account. */
    static AppLauncher startToSlide() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        assertTrue(launcher.clickInDialog("btn_confirm"));
        launcher.top().findViewById(R.id.button).performClick();
        waitFor(launcher, () -> !TextUtils.isEmpty(UserManager.getInstance().userId));
        return launcher;
    }

    /** Runs the app until done holds (at most 10 s of real time), then checks it. */
    static void waitFor(AppLauncher launcher, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) launcher.run(100);
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /** Runs the app until a T is on top, and returns it. */
    static <T extends Activity> T waitForTop(AppLauncher launcher, Class<T> type) throws Exception {
        waitFor(launcher, () -> launcher.top() != null && launcher.top().getClass() == type);
        return type.cast(launcher.top());
    }

    /** Taps v as a person would: not within the app's fast-click window of the last tap. */
    static void tap(AppLauncher launcher, android.view.View v) throws Exception {
        Thread.sleep(600);
        v.performClick();
        launcher.run(100);
    }
}
