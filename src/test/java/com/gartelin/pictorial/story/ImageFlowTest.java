package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.SubscribeAlbumDetailActivityV2;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagRecycleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import apiserver.ApiServer;
import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The full-screen image flow, opened from a tag's pictures: the story shown, liked and unliked, shared; an album picture collected. */
@RunWith(PictorialTestRunner.class)
public class ImageFlowTest {

    private static ApiServer server;

    @BeforeClass
    public static void server() {
        server = SharedServer.get();
    }

    @Test
    public void flowShowsTheTappedStoryWhichIsLikedUnlikedAndShared() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        Activity slide = launcher.top();
        slide.startActivity(new Intent(slide, TagActivity.class)
                .putExtra(TagActivity.extraTagId, "801").putExtra(TagActivity.extraTagName, "Lakes"));
        launcher.run(2000);
        TagRecycleView grid = launcher.top().findViewById(R.id.viewpager).findViewWithTag("tag_0");
        StorySupport.row(grid.recyclerView, 0).performClick();
        launcher.run(2000);

        Activity flow = launcher.top();
        assertEquals(BigImageFlowActivity.class, flow.getClass());
        StoryView story = (StoryView) ((BigImageFlowActivity) flow).currentView;
        DetailPageBean shown = story.getStoryList().get(story.getMCurrentPosition());
        assertEquals("3001", shown.groupId);
        View page = StorySupport.row(story.getStoryRecycler(), story.getMCurrentPosition());
        int likes = shown.collectNum;
        int me = Integer.parseInt(UserManager.getInstance().userId);

        page.findViewById(R.id.mIvLike).performClick();
        launcher.run(1000);
        assertTrue(page.findViewById(R.id.mIvLike).isSelected());
        assertEquals(String.valueOf(likes + 1), ((TextView) page.findViewById(R.id.mTvLikeNum)).getText().toString());
        assertTrue(((List<?>) server.javaPost(3001).get("likers")).contains(me));

        page.findViewById(R.id.mIvLike).performClick();
        launcher.run(1000);
        assertFalse(((List<?>) server.javaPost(3001).get("likers")).contains(me));

        page.findViewById(R.id.share_wallpaper).performClick();
        shadowOf((AlertDialog) launcher.shownDialog()).clickOnItem(0);
        launcher.run(500);
        Intent chooser = launcher.getLastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(shown.shareUrl, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static SubscribeAlbumDetailActivityV2 album(AppLauncher launcher) throws Exception {
        SubscribeAlbumDetailActivityV2.start(launcher.top(), 101);
        launcher.run(2000);
        SubscribeAlbumDetailActivityV2 album = (SubscribeAlbumDetailActivityV2) launcher.top();
        assertEquals(3, album.detailPages.size());
        return album;
    }

    @Test
    public void albumPictureIsCollectedAndARefusedCollectUndone() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        StorySupport.row(album(launcher).imageRecycler, 0).performClick();
        launcher.run(2000);
        StoryView story = (StoryView) ((BigImageFlowActivity) launcher.top()).currentView;
        DetailPageBean shown = story.getStoryList().get(story.getMCurrentPosition());
        View like = StorySupport.row(story.getStoryRecycler(), story.getMCurrentPosition()).findViewById(R.id.mIvLike);
        String id = shown.groupId;

        shown.groupId = "999999";
        like.performClick();
        launcher.run(1000);
        assertFalse(like.isSelected());

        shown.groupId = id;
        like.performClick();
        launcher.run(1000);
        assertTrue(like.isSelected());
        assertEquals("1", album(launcher).detailPages.get(0).isCollect);
    }
}
