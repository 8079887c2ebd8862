package com.gartelin.pictorial.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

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
}
