package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.LocaleList;

import com.gartelin.pictorial.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.LanguageUtil;

/** The slide's start loads the device language's pack; leaving the app uploads the events kept. */
@RunWith(PictorialTestRunner.class)
public class LanguageAndEventsTest {

    @Test
    public void theSlideLoadsTheDeviceLanguagesPack() throws Exception {
        LocaleList.setDefault(new LocaleList(Locale.FRENCH));
        AppLauncher launcher = FirstStart.done();
        for (int i = 0; i < 40 && !"Trouver des amis".equals(LanguageUtil.getString("findFriends", R.string.findFriends)); i++) {
            launcher.run(100);
        }
        assertEquals("Trouver des amis", LanguageUtil.getString("findFriends", R.string.findFriends));
    }

    @Test
    public void leavingTheAppUploadsTheEventsKept() throws Exception {
        AppLauncher launcher = FirstStart.done();
        // Back twice on the slide leaves the app.
        Activity slide = launcher.top();
        slide.onBackPressed();
        slide.onBackPressed();
        for (int i = 0; i < 40 && !uploaded("app_start"); i++) {
            launcher.run(100);
        }
        assertTrue(SharedServer.get().pictorialEvents().toString(), uploaded("app_start"));
    }

    private static boolean uploaded(String event) {
        return SharedServer.get().pictorialEvents().stream().anyMatch(e -> e.contains("\"event\":\"" + event + "\""));
    }
}
