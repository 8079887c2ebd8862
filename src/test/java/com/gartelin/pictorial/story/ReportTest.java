package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.report.JubaoActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagRecycleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Reporting a story of the feed from its row (JubaoActivity): a cause chosen, the report kept, the story gone from the feed. */
@RunWith(PictorialTestRunner.class)
public class ReportTest {

    private static ApiServer server;

    @BeforeClass
    public static void server() {
        server = SharedServer.get();
    }

    /** Chooses a cause on the report page that was opened, and sends it. */
    private static Activity report(AppLauncher launcher) throws Exception {
        launcher.run(1000);
        Activity report = launcher.top();
        assertEquals(JubaoActivity.class, report.getClass());
        RecyclerView causes = report.findViewById(R.id.recycleview);
        // the page draws its causes itself (7 rows on a phone's screen)
        assertEquals(7, causes.getChildCount());
        assertTrue(causes.getChildAt(6).getHeight() > 0);
        // The causes read as words, e.g. the third one.
        assertEquals("Defamation", ((TextView) StorySupport.row(causes, 2).findViewById(R.id.title)).getText().toString());
        StorySupport.row(causes, 2).performClick();
        report.findViewById(R.id.submit).performClick();
        launcher.run(1500);
        return report;
    }

    @Test
    public void reportedStoryLeavesTheFeedAndTheServerKeepsTheReport() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        DetailPageBean story = feed.getStoryList().get(1);

        feed.getStoryRecycler().scrollToPosition(1);
        StorySupport.row(feed.getStoryRecycler(), 1).findViewById(R.id.share_wallpaper).performClick();
        shadowOf((AlertDialog) launcher.shownDialog()).clickOnItem(1);
        assertTrue(report(launcher).isFinishing());
        assertFalse(StorySupport.ids(feed).contains(story.groupId));
        // nor does it come back with the next pages: the guest's requests name the guest
        feed.onRefresh(true);
        launcher.run(2000);
        feed.onLoadMore();
        launcher.run(2000);
        assertFalse(StorySupport.ids(feed).contains(story.groupId));
        List<Map<String, Object>> reports = server.pictorialReports();
        Map<String, Object> last = reports.get(reports.size() - 1);
        assertEquals(story.groupId, last.get("targetId"));
        assertEquals(0, last.get("type"));
        assertEquals(story.authorId, last.get("targetUserId"));
        assertEquals(launcher.top().getString(R.string.jubaoFeibang), last.get("reportContent"));
    }

    @Test
    public void reportOfAStoryTheServerDoesNotHoldIsRefusedAndThePageStays() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        DetailPageBean gone = new DetailPageBean();
        gone.groupId = "999999";
        gone.authorId = "501";
        int before = server.pictorialReports().size();
        JubaoActivity.startGroupReportAt(launcher.top(), gone, "1", 1);
        assertFalse(report(launcher).isFinishing());
        assertEquals(before, server.pictorialReports().size());
    }

    @Test
    public void storyReportedInTheImageFlowLeavesTheFeedBehindItAsItWas() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        List<String> before = StorySupport.ids(feed);
        launcher.top().startActivity(new Intent(launcher.top(), TagActivity.class)
                .putExtra(TagActivity.extraTagId, "802").putExtra(TagActivity.extraTagName, "Hills"));
        launcher.run(2000);
        TagRecycleView grid = launcher.top().findViewById(R.id.viewpager).findViewWithTag("tag_0");
        StorySupport.row(grid.recyclerView, 0).performClick();
        launcher.run(2000);
        StoryView flow = (StoryView) ((BigImageFlowActivity) launcher.top()).currentView;
        StorySupport.row(flow.getStoryRecycler(), flow.getMCurrentPosition()).findViewById(R.id.share_wallpaper).performClick();
        shadowOf((AlertDialog) launcher.shownDialog()).clickOnItem(1);
        assertTrue(report(launcher).isFinishing());
        assertEquals(before, StorySupport.ids(feed));
    }
}
