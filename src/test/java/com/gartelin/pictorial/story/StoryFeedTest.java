package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The slide's story feed: the server's stories, a further page, and a refresh bringing others. */
@RunWith(PictorialTestRunner.class)
public class StoryFeedTest {

    @BeforeClass
    public static void server() {
        SharedServer.get().topUpJavaPosts(501, 20);
    }

    @Test
    public void feedHoldsTheServersStoriesPagesOnAndRefreshes() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        assertEquals(PictorialSlideActivity.class, launcher.top().getClass());
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        List<String> first = StorySupport.ids(feed);
        assertEquals(15, first.size());
        assertEquals(15, feed.getStoryRecycler().getAdapter().getItemCount());

        feed.onLoadMore();
        launcher.run(2000);
        assertEquals(20, feed.getStoryList().size());

        feed.onRefresh(true);
        launcher.run(2000);
        assertEquals(15, feed.getStoryList().size());
        assertNotEquals(first.get(0), feed.getStoryList().get(0).groupId);
    }
}
