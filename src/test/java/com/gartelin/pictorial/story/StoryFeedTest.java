package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The slide's story feed: the server's stories, a further page, a refresh bringing others; a row's author, follow and expand label. */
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

    @Test
    public void rowOpensTheAuthorsPageAndFollowsTheAuthorAfterSignIn() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        DetailPageBean story = feed.getStoryList().get(0);
        View row = StorySupport.row(feed.getStoryRecycler(), 0);
        // the label that unfolds a long text (it read "Tv expand")
        assertEquals("More", ((TextView) row.findViewById(R.id.tv_expand)).getText().toString());
        row.findViewById(R.id.iv_user_icon).performClick();
        launcher.run(1500);
        assertEquals(PersonalCenterActivity.class, launcher.top().getClass());
        assertEquals(story.authorId, launcher.top().getIntent().getStringExtra("uid"));
        launcher.top().finish();
        launcher.run(500);

        // A guest is sent to sign in first.
        View follow = row.findViewById(R.id.follow);
        follow.performClick();
        launcher.run(1000);
        assertEquals(LoginChecker.LOGIN_ACTIVITY, launcher.getLastStarted().getComponent().getClassName());
        UserManager.getInstance().save(launcher.top(), false, true);
        new PageFactory().checkLoginState();
        launcher.top().finish();
        launcher.run(1500);
        follow.performClick();
        launcher.run(1500);
        int me = Integer.parseInt(UserManager.getInstance().userId);
        assertTrue(SharedServer.get().follows(me).contains(Integer.parseInt(story.authorId)));
        assertEquals(View.GONE, follow.getVisibility());
    }

    @Test
    public void heartTappedAgainBeforeTheAnswerIsSentToo() throws Exception {
        AppLauncher launcher = StorySupport.startSlide();
        PreinstallFindStoryView feed = StorySupport.feed(launcher.top());
        DetailPageBean story = feed.getStoryList().get(0);
        View like = StorySupport.row(feed.getStoryRecycler(), 0).findViewById(R.id.mIvLike);
        like.performClick();
        like.performClick();
        launcher.run(2000);
        assertFalse(like.isSelected());
        int me = Integer.parseInt(UserManager.getInstance().userId);
        assertFalse(((List<?>) SharedServer.get().javaPost(Integer.parseInt(story.groupId)).get("likers")).contains(me));
    }
}
