package com.cyberia.gartelin.haokanugc.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppLauncher;

/**
 * Stories: a home feed post's story tip opens that story full screen over the main
 * screen (the story detail page), which shows it with its images.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void aFeedPostsStoryTipOpensItsStoryPage() throws Exception {
        JavaScreensSupport.signIn(app, "13900003327");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        FollowFlowPage feed = MainScreenSteps.homeFeed(main, 3);
        launcher.run(1000);
        RecyclerView list = MainScreenSteps.layout(feed.recyclerView);
        View tip = list.findViewById(R.id.ll_stroy_or_wp);
        View row = tip;
        while (row.getParent() != list) row = (View) row.getParent();
        BaseItem0 post = (BaseItem0) list.getChildViewHolder(row);

        tip.performClick();
        launcher.run(1000);
        StoryDetailView story = MainScreenSteps.find(main.getWindow().getDecorView(), StoryDetailView.class);
        assertNotNull("the story page opened", story);
        assertEquals(View.VISIBLE, story.getVisibility());
        assertEquals(post.mBean.groupId, story.getDataList().get(0).groupId);
        RecyclerView pages = MainScreenSteps.layout(MainScreenSteps.find(story, RecyclerView.class));
        assertEquals(1, pages.getAdapter().getItemCount());
    }
}
