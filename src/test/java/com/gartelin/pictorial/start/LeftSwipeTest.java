package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;

/** The lock screen's left swipe opens the slide on the image it showed, reported as AppLeft. */
@RunWith(PictorialTestRunner.class)
public class LeftSwipeTest {

    @Test
    public void leftSwipeOpensTheSlideOnTheLockScreensImage() throws Exception {
        AppLauncher launcher = FirstStart.done();
        String pkg = launcher.getApplication().getPackageName();
        Intent swipe = new Intent(pkg + ".pictorial.action.START_PICTURE_MODE").setPackage(pkg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("imageId", "1001");
        PictorialSlideActivity slide = (PictorialSlideActivity) launcher.start(swipe);
        launcher.run(1000);
        assertEquals("AppLeft", slide.openSource);
        assertEquals("1001", Prefs.inputImgId);
    }
}
