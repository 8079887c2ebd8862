package com.gartelin.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92ActivityV2;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The pictorial's first start from its icon: the guide with its agreement, then the slide. */
@RunWith(PictorialTestRunner.class)
public class PictorialStartTest {

    @Test
    public void firstStartShowsTheGuideThenTheSlideWithItsStoryFeed() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        assertEquals(GuideOpen92ActivityV2.class, launcher.top().getClass());
        assertTrue(launcher.clickInDialog("btn_confirm"));

        Activity guide = launcher.top();
        guide.findViewById(R.id.button).performClick();
        launcher.run(2000);

        Activity slide = launcher.top();
        assertEquals(PictorialSlideActivity.class, slide.getClass());
        assertTrue(((FragmentActivity) slide).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof FindStoryFragment);
    }
}
