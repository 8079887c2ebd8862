package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.gartelin.pictorial.ui.scheme.SchemeActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;

/** An hkmagazine://home_story link after the first start: SchemeActivity hands it to the slide. */
@RunWith(PictorialTestRunner.class)
public class StoryLinkStartTest {

    @Test
    public void storyLinkOpensTheSlideOnThatImage() throws Exception {
        AppLauncher launcher = FirstStart.done();
        launcher.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hkmagazine://home_story?imageId=1002")));
        assertEquals(SchemeActivity.class, launcher.top().getClass());
        launcher.run(1500);

        // The running slide (singleTask) takes the link through onNewIntent.
        Intent toSlide = launcher.getLastStarted();
        assertEquals(PictorialSlideActivity.class.getName(), toSlide.getComponent().getClassName());
        assertEquals("hkmagazine://home_story?imageId=1002", toSlide.getDataString());
        assertTrue(toSlide.getBooleanExtra(PictorialSlideActivity.EXTRA_FROM_SCHEME, false));
        assertEquals("1002", Prefs.inputImgId);
    }
}
