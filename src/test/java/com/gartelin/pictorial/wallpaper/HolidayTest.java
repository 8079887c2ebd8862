package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.ui.HolidayGartelinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The holiday wallpaper opt-in: refused on its second question, the lock screen reads it off. */
@RunWith(PictorialTestRunner.class)
public class HolidayTest {

    private static final Uri SWITCH = Uri.parse(PictorialProvider.AUTHORITY_URI + "/keyguard_holiday_wallpaper_switch");

    @Test
    public void holidayWallpapersRefusedAreOffForTheLockScreen() throws Exception {
        AppLauncher launcher = Started.app();
        assertEquals(1, holidaySwitch(launcher));
        Activity page = launcher.start(new Intent(launcher.getApplication(), HolidayGartelinActivity.class));
        page.findViewById(R.id.tv_holiday_close).performClick();
        launcher.run(500);
        assertTrue(launcher.clickInDialog("tv_holiday_sheet_close"));
        launcher.run(500);
        assertTrue(page.isFinishing());
        assertEquals(0, holidaySwitch(launcher));
    }

    private static int holidaySwitch(AppLauncher launcher) {
        try (Cursor c = launcher.getApplication().getContentResolver().query(SWITCH, null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
