package com.cyberia.gartelin.haokanugc.basedetailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import apiserver.SharedServer;
import app.start.AppLauncher;
import unnamed.UserManager;

/**
 * Issue 9, collect: a post of the home feed shows whether one collected it and how often it was
 * collected; a tap on its collect button collects it, a second tap takes that back.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> likers(String groupId) {
        return (List<Integer>) SharedServer.get().javaPost(Integer.parseInt(groupId)).get("likers");
    }

    @Test
    public void aTapOnAFeedPostsCollectButtonCollectsIt() throws Exception {
        JavaScreensSupport.signIn(app, "13900003321");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        Activity main = MainScreenSteps.openMain(launcher, null);
        FollowFlowPage feed = MainScreenSteps.homeFeed(main, 3);
        launcher.run(1000);
        RecyclerView list = MainScreenSteps.layout(MainScreenSteps.find(feed, RecyclerView.class));
        View collect = list.findViewById(R.id.collect);
        DetailPageBean post = ((BaseItem0) list.getChildViewHolder(collectRow(list, collect))).mBean;
        assertEquals("0", post.isCollect);
        int before = post.collectNum;

        assertTrue(collect.performClick());
        JavaScreensSupport.waitUntil(() -> likers(post.groupId).contains(me));
        assertTrue(likers(post.groupId).contains(me));
        assertEquals("1", post.isCollect);
        assertEquals(before + 1, post.collectNum);

        JavaScreensSupport.settle(1100); // a second tap right after the first is dropped
        collect.performClick();
        JavaScreensSupport.waitUntil(() -> !likers(post.groupId).contains(me));
        assertEquals("0", post.isCollect);
        assertEquals(before, post.collectNum);
    }

    /** Issue 36: a feed post's menu shows the photo's details only once its info row is tapped. */
    @Test
    public void aFeedPostsMenuShowsThePhotoDetailsOnlyOnInfo() throws Exception {
        JavaScreensSupport.signIn(app, "13900003322");
        AppLauncher launcher = new AppLauncher();
        FollowFlowPage feed = MainScreenSteps.homeFeed(MainScreenSteps.openMain(launcher, null), 3);
        launcher.run(1000);
        RecyclerView list = MainScreenSteps.layout(MainScreenSteps.find(feed, RecyclerView.class));
        View more = list.findViewById(R.id.img_more);
        ((BaseItem0) list.getChildViewHolder(collectRow(list, more))).mBean.cameraInfo = "Lin X1";
        JavaScreensSupport.tap(more);
        Dialog menu = ShadowDialog.getLatestDialog();
        View details = menu.findViewById(R.id.infolayout);
        assertEquals(View.GONE, details.getVisibility());

        JavaScreensSupport.tap(menu.findViewById(R.id.info));
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Lin X1", ((TextView) menu.findViewById(R.id.tv_equipment_content)).getText().toString());
    }

    /** Issue 39: a feed post's Report goes to the server as a report of that post. */
    @Test
    public void aFeedPostsReportReachesTheServerWithThePostAsTarget() throws Exception {
        JavaScreensSupport.signIn(app, "13900003323");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        FollowFlowPage feed = MainScreenSteps.homeFeed(MainScreenSteps.openMain(launcher, null), 3);
        launcher.run(1000);
        RecyclerView list = MainScreenSteps.layout(MainScreenSteps.find(feed, RecyclerView.class));
        View more = list.findViewById(R.id.img_more);
        DetailPageBean post = ((BaseItem0) list.getChildViewHolder(collectRow(list, more))).mBean;
        JavaScreensSupport.tap(more);
        JavaScreensSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.jubao));
        launcher.run(500);
        Activity report = launcher.top();
        RecyclerView causes = MainScreenSteps.layout((RecyclerView) report.findViewById(R.id.recycleview));
        JavaScreensSupport.tap(causes.getChildAt(2)); // Defamation
        JavaScreensSupport.tap(report.findViewById(R.id.submit));
        JavaScreensSupport.waitUntil(() -> reportsBy(me).size() > 0);

        Map<String, Object> sent = reportsBy(me).get(0);
        assertEquals(0, sent.get("type"));
        assertEquals(post.groupId, sent.get("targetId"));
        assertEquals("Defamation", sent.get("reportContent"));
    }

    private static List<Map<String, Object>> reportsBy(int user) {
        return SharedServer.get().pictorialReports().stream().filter(r -> r.get("userId").equals(user)).collect(Collectors.toList());
    }

    /** The list row that holds view. */
    private static View collectRow(RecyclerView list, View view) {
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }
}
