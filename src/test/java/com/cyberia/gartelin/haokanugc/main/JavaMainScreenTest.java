package com.cyberia.gartelin.haokanugc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.SplashActivity;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.find_v2.FindView;
import com.cyberia.gartelin.haokanugc.find_v2.FindView_Normal_Channle_View;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.gartelin.part.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import app.start.AppLauncher;
import unnamed.UserManager;

/**
 * The Java version's start: its splash sends a person who has not agreed to the privacy
 * terms, or a guest, to sign-in and a signed-in user to the main screen, whose four tabs (home,
 * find, wallpaper settings, account) each open their page; the home feed and the find page's
 * channels with their posts come from the API.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaMainScreenTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static void signIn(Application app) {
        UserManager user = UserManager.getInstance();
        user.userId = "2001";
        user.token = "token-2001";
        user.nickname = "user2001";
        user.isGuest = false;
        user.save(app, false, true);
        GarteLinApplication.setNormalUserState();
    }

    private String splashGoesTo() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launcher.start(new Intent(app, SplashActivity.class));
        launcher.run(6000);
        Intent last = launcher.getLastStarted();
        assertNotNull("the splash went on", last);
        return last.getComponent().getClassName();
    }

    @Test
    public void theSplashSendsAGuestOrAPersonWithoutConsentToSignInAndAUserToTheMainScreen() throws Exception {
        GarteLinApplication.privacyAgreed = false;
        signIn(app);
        assertEquals(OneKeyLoginActivity.class.getName(), splashGoesTo());

        GarteLinApplication.privacyAgreed = true;
        UserManager.getInstance().clearUser(null);
        assertEquals(OneKeyLoginActivity.class.getName(), splashGoesTo());

        signIn(app);
        assertEquals(MainActivity.class.getName(), splashGoesTo());
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMainScreensFourTabsOpenTheirPages() throws Exception {
        JavaScreensSupport.signIn(app, "13900003300");
        AppLauncher launcher = new AppLauncher();
        Activity main = launcher.start(new Intent(app, MainActivity.class));
        launcher.run(1500);
        ViewPager pager = main.findViewById(R.id.viewpager_main);
        assertEquals(4, pager.getAdapter().getCount());
        // the home tab's feed holds the API's posts
        FollowFlowPage feed = find(main.getWindow().getDecorView(), FollowFlowPage.class);
        assertNotNull(feed);
        JavaScreensSupport.waitUntil(() -> feed.dataList.size() >= 3);
        assertTrue(feed.dataList.size() >= 3);
        int[] tabs = {R.id.tabfind, R.id.tabmessage, R.id.tabperson, R.id.tabhome};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            JavaScreensSupport.settle(1100); // a second tap right after the first is dropped
            View tab = main.findViewById(tabs[i]);
            assertTrue(tab.performClick());
            launcher.run(500);
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue("page " + pages[i] + " shown", pager.getChildCount() > 0);
            if (pages[i] == 1) {
                // the find page shows the API's channels
                FindView find = find(main.getWindow().getDecorView(), FindView.class);
                assertNotNull(find);
                ViewPager channels = find.findViewById(R.id.viewpager);
                JavaScreensSupport.waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
                assertEquals(3, channels.getAdapter().getCount());
                // its first channel (Scenery) lists the API's posts of that channel; one with no
                // posts (My photos, the third) comes back empty, which stops its paging
                FindView_Normal_Channle_View scenery = channels.findViewWithTag("findtag_0");
                JavaScreensSupport.waitUntil(() -> !scenery.loading && !scenery.hasMore);
                assertEquals(Arrays.asList("3001", "3003"), scenery.beans.stream().map(b -> b.groupId).collect(Collectors.toList()));
                channels.setCurrentItem(2);
                JavaScreensSupport.waitUntil(() -> channels.findViewWithTag("findtag_2") != null);
                FindView_Normal_Channle_View empty = channels.findViewWithTag("findtag_2");
                JavaScreensSupport.waitUntil(() -> !empty.loading && !empty.hasMore);
                assertFalse(empty.hasMore);
                assertTrue(empty.beans.isEmpty());
            }
        }
    }
}
