package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.event.EventDeleteImg;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;
import com.gartelin.pictorial.ninetwo.views.container.BaseImgRecycleView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** A story's #tag opens the tag's page (and its @person the person's), and following the tag. */
@RunWith(PictorialTestRunner.class)
public class TagPageTest {

    @BeforeClass
    public static void server() {
        SharedServer.get().newJavaPost(502, "Evening #Lake light, with @Lin Studio");
    }

    /** Taps words of the newest story's text in the feed. */
    private static void tapInStory(AppLauncher launcher, String words) throws Exception {
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        StorySupport.tapInText(launcher, StorySupport.row(feed.getStoryRecycler(), 0), words);
    }

    private static TagActivity openTag(AppLauncher launcher) throws Exception {
        tapInStory(launcher, "#Lake light");
        return (TagActivity) launcher.top();
    }

    @Test
    public void tagPageShowsTheTagAndFollowingItHolds() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        tapInStory(launcher, "@Lin Studio");
        assertEquals(PersonalCenterActivity.class, launcher.top().getClass());
        assertEquals("501", launcher.top().getIntent().getStringExtra("uid"));
        launcher.top().finish();
        launcher.run(500);

        TagActivity tag = openTag(launcher);
        assertEquals("Lake light", ((TextView) tag.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) tag.findViewById(R.id.tv_count)).getText().toString().startsWith("3"));
        TextView follow = tag.findViewById(R.id.tv_follow);
        assertFalse(follow.isSelected());

        // A guest is sent to sign in first.
        follow.performClick();
        launcher.run(1000);
        assertEquals(LoginChecker.LOGIN_ACTIVITY, launcher.getLastStarted().getComponent().getClassName());
        assertFalse(follow.isSelected());

        // Signed in (the account kept as a sign-in keeps it; the sign-in pages have tests of their own).
        UserManager.getInstance().save(tag, false, true);
        new PageFactory().checkLoginState();
        launcher.top().finish();
        launcher.run(1500);
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one
        follow.performClick();
        launcher.run(1500);
        assertTrue(follow.isSelected());

        tag.finish();
        launcher.run(500);
        assertTrue(((TextView) openTag(launcher).findViewById(R.id.tv_follow)).isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postDeletedWhileThePageIsHiddenLeavesNotItsPictureBehind() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        TagActivity tag = (TagActivity) launcher.start(new Intent(launcher.getApplication(), TagActivity.class)
                .putExtra(TagActivity.extraTagId, "803").putExtra(TagActivity.extraTagName, "Lake light"));
        launcher.run(2000);
        BaseImgRecycleView grid = tag.tagView.findViewWithTag("tag_0");
        int second = colour(grid, 1);
        // the first post deleted on a page over this one (which hides it), then back here
        grid.onHide();
        EventBus.getDefault().post(new EventDeleteImg(grid.details.get(0).groupId, 1));
        launcher.run(1000);
        grid.onShow();
        launcher.run(1000);
        assertEquals("the second post's picture moves up with it", second, colour(grid, 0));
    }

    /** The colour of the picture shown at position of the grid. */
    private static int colour(BaseImgRecycleView grid, int position) {
        return ((BitmapDrawable) ((ImageView) grid.gridLayoutManager.findViewByPosition(position)).getDrawable()).getBitmap().getPixel(50, 50);
    }
}
