package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;
import unnamed.UpdateManager;

/** The lock screen's left swipe opens the slide on the image it showed, reported as AppLeft. */
@RunWith(PictorialTestRunner.class)
public class LeftSwipeTest {

    @Test
    public void leftSwipeOpensTheSlideOnTheLockScreensImage() throws Exception {
        AppLauncher launcher = FirstStart.done();
        // The lock screen's pictures, as its periodic update stores them; it shows the third.
        UpdateManager.getInstance().requestUpdate("auto_normal", 22);
        String shown;
        try (Cursor c = launcher.getApplication().getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            c.moveToPosition(2);
            shown = c.getString(c.getColumnIndexOrThrow("imageId"));
        }
        String pkg = launcher.getApplication().getPackageName();
        Intent swipe = new Intent(pkg + ".pictorial.action.START_PICTURE_MODE").setPackage(pkg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("imageId", shown);
        PictorialSlideActivity slide = (PictorialSlideActivity) launcher.start(swipe);
        launcher.run(1000);
        assertEquals("AppLeft", slide.openSource);
        assertEquals(shown, Prefs.inputImgId);
        // The picture lies behind the slide until the feed shows, and the feed opens on it.
        assertNotNull(((ImageView) slide.findViewById(R.id.frame_bg_id)).getDrawable());
        PreinstallFindStoryView feed = slide.homeFragment.storyView;
        assertEquals(shown, feed.getStoryList().get(feed.getMCurrentPosition()).groupId);
    }
}
