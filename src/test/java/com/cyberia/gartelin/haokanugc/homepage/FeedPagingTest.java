package com.cyberia.gartelin.haokanugc.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.SharedServer;
import app.start.AppLauncher;

/** The home feed pages: it shows the first 15 posts and loads the next page when scrolled down. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void scrollingDownTheHomeFeedLoadsItsSecondPage() throws Exception {
        SharedServer.get().topUpJavaPosts(502, 24);
        JavaScreensSupport.signIn(app, "13900003320");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        FollowFlowPage feed = MainScreenSteps.homeFeed(main, 15);
        launcher.run(1000);
        assertEquals(15, feed.dataList.size());

        RecyclerView list = MainScreenSteps.layout(feed.recyclerView);
        // a finger drags the list further down once it shows its last posts
        list.scrollBy(0, 20000);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 1000, 0));
        launcher.run(3000);
        JavaScreensSupport.waitUntil(() -> feed.dataList.size() > 15);
        // the second page: up to 15 more (the server holds at least 24 posts)
        assertTrue(String.valueOf(feed.dataList.size()), feed.dataList.size() >= 24 && feed.dataList.size() <= 30);
    }
}
