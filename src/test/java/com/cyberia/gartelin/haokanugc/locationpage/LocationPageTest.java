package com.cyberia.gartelin.haokanugc.locationpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/**
 * The location page: a feed post without a place shows none; a tap on a post's place
 * opens the page of that place, which lists the posts taken there.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPageTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    /** The feed row of post groupId, scrolled into view. */
    private static BaseItem0 row(RecyclerView list, String groupId) {
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            MainScreenSteps.layout(list);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
            if (h instanceof BaseItem0 && groupId.equals(((BaseItem0) h).mBean.groupId)) return (BaseItem0) h;
        }
        return null;
    }

    @Test
    public void aPostsPlaceOpensThePageOfThePostsTakenThere() throws Exception {
        JavaScreensSupport.signIn(app, "13900003325");
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        FollowFlowPage feed = MainScreenSteps.homeFeed(main, 3);
        launcher.run(1000);
        RecyclerView list = MainScreenSteps.find(feed, RecyclerView.class);

        // wrong input: a post without a place offers none
        assertEquals(View.GONE, row(list, "3002").itemView.findViewById(R.id.tv_location).getVisibility());

        TextView place = row(list, "3001").itemView.findViewById(R.id.tv_location);
        assertEquals("Lakeside", place.getText().toString());
        place.performClick();
        launcher.run(1500);
        assertTrue(String.valueOf(launcher.top()), launcher.top() instanceof LocationActivity);
        LocationRecycleView posts = MainScreenSteps.find(launcher.top().getWindow().getDecorView(), LocationRecycleView.class);
        assertNotNull(posts);
        JavaScreensSupport.waitUntil(() -> posts.dataList.size() >= 2);
        List<String> ids = new ArrayList<>();
        for (DetailPageBean p : posts.dataList) ids.add(p.groupId);
        assertEquals("[3001, 3003]", ids.toString());
    }
}
