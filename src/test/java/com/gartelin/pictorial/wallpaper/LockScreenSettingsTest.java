package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.LockScreenSettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.LockScreenSettingFor92Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.ClickUtils;

/** The lock-screen settings: the wallpaper type is kept by the server; the change interval is chosen; the magazine switch hides its rows and is kept. */
@RunWith(PictorialTestRunner.class)
public class LockScreenSettingsTest {

    @Test
    public void wallpaperTypeChosenInTheSettingsIsKeptByTheServer() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        // The settings page's lock-screen row opens it with this intent.
        Activity page = launcher.start(new PageFactory().getLockScreenIntent(app));
        launcher.run(1000);
        assertEquals(LockScreenSettingFor92Activity.class, page.getClass());

        Thread.sleep(600); // pages drop a tap within half a second of the last one
        page.findViewById(R.id.type_chose_container).performClick();
        shadowOf((AlertDialog) launcher.shownDialog()).clickOnItem(2);
        launcher.run(1000);
        String lock = app.getString(R.string.setWallpaperTypeLock);
        assertEquals(lock, ((TextView) page.findViewById(R.id.typeChoseContent)).getText().toString());

        // Without the value kept here the page shows the server's.
        ClickUtils.setWallpaperType(app, 0);
        page.finish();
        page = launcher.start(new Intent(app, LockScreenSettingFor92Activity.class));
        launcher.run(1000);
        assertEquals(lock, ((TextView) page.findViewById(R.id.typeChoseContent)).getText().toString());
    }

    @Test
    public void changeIntervalChosenInTheSettingsIsShownAndKept() throws Exception {
        AppLauncher launcher = Started.app();
        Application app = launcher.getApplication();
        Activity page = launcher.start(new Intent(app, LockScreenSettingFor92Activity.class));
        launcher.run(1000);
        Thread.sleep(600);
        page.findViewById(R.id.time_choose_container).performClick();
        AlertDialog intervals = (AlertDialog) launcher.shownDialog();
        assertNotNull("the interval row offers its choices", intervals);
        shadowOf(intervals).clickOnItem(1); // 3 hours
        launcher.run(1000);
        assertEquals("3" + app.getString(R.string.hours), ((TextView) page.findViewById(R.id.timeChoseContent)).getText().toString());
        assertEquals(3, ClickUtils.getChangeHours(app));
    }

    @Test
    public void magazineSwitchedOffHidesItsRowsAndStaysOff() throws Exception {
        AppLauncher launcher = Started.app();
        Activity page = launcher.start(new Intent(launcher.getApplication(), LockScreenSettingActivity.class));
        Thread.sleep(600);
        page.findViewById(R.id.rl_pictorial).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.rl_auto_update).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_pictorial_desc).getVisibility());

        page.finish();
        page = launcher.start(new Intent(launcher.getApplication(), LockScreenSettingActivity.class));
        assertFalse(page.findViewById(R.id.radiobtn_pictorial).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.rl_show_more).getVisibility());
    }
}
