package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** An hkmagazine://home_story link, after the first start: the slide's feed opens on the linked story. */
@RunWith(PictorialTestRunner.class)
public class StoryLinkTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    private static PreinstallFindStoryView openLink(AppLauncher launcher, String imageId) throws Exception {
        launcher.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hkmagazine://home_story?imageId=" + imageId)));
        launcher.run(3000);
        Activity slide = launcher.top();
        assertEquals(PictorialSlideActivity.class, slide.getClass());
        return StorySupport.feed(slide);
    }

    @Test
    public void storyLinkOpensTheFeedOnThatStory() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = openLink(launcher, "3002");
        assertEquals("3002", feed.getStoryList().get(0).groupId);
        assertTrue(feed.getStoryList().size() > 1);
        assertEquals(0, feed.getMCurrentPosition());
    }

    @Test
    public void linkToAStoryTheServerDoesNotHoldShowsTheErrorPromptAndNoStories() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = openLink(launcher, "999999");
        assertTrue(feed.getStoryList().isEmpty());
        assertTrue(feed.isPromptVisible());
    }
}
