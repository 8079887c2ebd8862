package com.cyberia.gartelin.haokanugc.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/**
 * A tag's page opened by a link (hkugc://tag?tagid=...): an unknown tag shows nothing and
 * cannot be followed; a tag shows its name and posts, and the follow button follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private TagView open(AppLauncher launcher, String tagId) throws Exception {
        MainScreenSteps.openMain(launcher, "hkugc://tag?tagid=" + tagId);
        Activity top = launcher.top();
        assertTrue(String.valueOf(top), top instanceof TagActivity);
        TagView tag = top.findViewById(R.id.tagview);
        launcher.run(1500);
        return tag;
    }

    @Test
    public void aTagLinkShowsTheTagsPostsAndItsFollowButtonFollowsIt() throws Exception {
        JavaScreensSupport.signIn(app, "13900003323");
        AppLauncher launcher = new AppLauncher();

        // wrong input: a tag the server does not know cannot be followed
        TagView unknown = open(launcher, "999");
        unknown.findViewById(R.id.tv_follow).performClick();
        launcher.run(1000);
        assertFalse(unknown.findViewById(R.id.tv_follow).isSelected());

        TagView tag = open(launcher, "801");
        JavaScreensSupport.waitUntil(() -> tag.tagInfo != null);
        assertEquals("Lakes", tag.tagInfo.tagName);
        TagRecycleView hot = MainScreenSteps.find(tag, TagRecycleView.class);
        JavaScreensSupport.waitUntil(() -> !hot.dataList.isEmpty());
        List<String> posts = new ArrayList<>();
        for (DetailPageBean p : hot.dataList) posts.add(p.groupId);
        assertTrue(posts.toString(), posts.contains("3001"));
        assertEquals(View.VISIBLE, tag.findViewById(R.id.tv_join_activity).getVisibility());

        View follow = tag.findViewById(R.id.tv_follow);
        assertFalse(follow.isSelected());
        JavaScreensSupport.settle(1100);
        follow.performClick();
        JavaScreensSupport.waitUntil(follow::isSelected);
        assertTrue(follow.isSelected());
        // the server keeps it: the page opened again shows the tag followed
        TagView again = open(launcher, "801");
        JavaScreensSupport.waitUntil(() -> again.tagInfo != null);
        assertEquals(1, again.tagInfo.userTagRelation);
    }
}
