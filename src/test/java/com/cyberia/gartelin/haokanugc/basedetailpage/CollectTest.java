package com.cyberia.gartelin.haokanugc.basedetailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.customview.FlowLayout;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.story.viewholder.StoryNormalVideoViewHolder;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgFileUtil;
import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import apiserver.SharedServer;
import app.start.AppLauncher;
import unnamed.UserManager;

/**
 * Collect: a post of the home feed shows whether one collected it and how often it was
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

    /** A like taken back while it is still on its way ends taken back on the server too. */
    @Test
    public void aLikeTakenBackWhileItIsSentEndsTakenBackOnTheServer() throws Exception {
        JavaScreensSupport.signIn(app, "13900005101");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
        View collect = list.findViewById(R.id.collect);
        BaseItem0 row = (BaseItem0) list.getChildViewHolder(collectRow(list, collect));
        DetailPageBean post = row.mBean;
        assertEquals("0", post.isCollect);

        row.collect(collect);
        row.collect(collect);
        assertEquals("0", post.isCollect);
        JavaScreensSupport.waitUntil(() -> !row.mIsCollecting);
        assertFalse(likers(post.groupId).contains(me));
    }

    /** A feed post's menu shows the photo's details only once its info row is tapped. */
    @Test
    public void aFeedPostsMenuShowsThePhotoDetailsOnlyOnInfo() throws Exception {
        JavaScreensSupport.signIn(app, "13900003322");
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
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

    /** The photo's details join aperture and ISO with a separator and keep the camera's text as it is. */
    @Test
    public void aFeedPostsPhotoDetailsReadAsTheyAre() throws Exception {
        JavaScreensSupport.signIn(app, "13900005102");
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
        View more = list.findViewById(R.id.img_more);
        DetailPageBean post = ((BaseItem0) list.getChildViewHolder(collectRow(list, more))).mBean;
        post.aperture = "8";
        post.shutter = null;
        post.iso = "100";
        post.cameraInfo = "Lin, X1";
        JavaScreensSupport.tap(more);
        Dialog menu = ShadowDialog.getLatestDialog();
        JavaScreensSupport.tap(menu.findViewById(R.id.info));
        JavaScreensSupport.tap(menu.findViewById(R.id.info));

        assertEquals("Aperture: 8, ISO: 100", ((TextView) menu.findViewById(R.id.tv_exposure_content)).getText().toString());
        assertEquals("Lin, X1", ((TextView) menu.findViewById(R.id.tv_equipment_content)).getText().toString());
    }

    /** A feed post's Report goes to the server as a report of that post. */
    @Test
    public void aFeedPostsReportReachesTheServerWithThePostAsTarget() throws Exception {
        JavaScreensSupport.signIn(app, "13900003323");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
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

    /** A feed post that someone else liked draws the liker's avatar in its row. */
    @Test
    public void aFeedPostLikedByOthersDrawsTheirAvatars() throws Exception {
        JavaScreensSupport.signIn(app, "13900003323");
        int liker = Integer.parseInt(UserManager.getInstance().userId);
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
        View collect = list.findViewById(R.id.collect);
        String groupId = ((BaseItem0) list.getChildViewHolder(collectRow(list, collect))).mBean.groupId;
        assertTrue(collect.performClick());
        JavaScreensSupport.waitUntil(() -> likers(groupId).contains(liker));

        JavaTestSupport.freshProcess();
        JavaScreensSupport.signIn(app, "13900003324");
        launcher = new AppLauncher();
        list = feedList(launcher);
        FlowLayout avatars = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof BaseItem0 && groupId.equals(((BaseItem0) row).mBean.groupId)) avatars = ((BaseItem0) row).mFlowLayout;
        }
        assertEquals(View.VISIBLE, avatars.getVisibility());
        assertEquals(1, avatars.getChildCount());
        assertTrue(avatars.getChildAt(0) instanceof ImageView);
    }

    /** A feed post shared to Instagram goes out as a picture: the post's poster, drawn and saved. */
    @Test
    public void aFeedPostSharedToInstagramGoesOutAsItsPoster() throws Exception {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = GlobalValue.INSTANCE.getInstagramPkgName();
        shadowOf(app.getPackageManager()).installPackage(instagram);

        JavaScreensSupport.signIn(app, "13900003325");
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
        Activity main = launcher.top();
        shareTo(list, R.id.share_instagram);
        JavaScreensSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Uri poster = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(UploadImgFileUtil.getClipDir(app), poster.getLastPathSegment()).length() > 0);
    }

    /**
     * A feed post shared to Facebook is handed to the Facebook SDK's share dialog and the
     * app keeps running. The post goes as a photo, which needs the Facebook app or a Facebook
     * sign-in: without them the dialog answers through the SDK's FacebookActivity that it cannot show it.
     */
    @Test
    public void aFeedPostSharedToFacebookGoesToTheSdksShareDialog() throws Exception {
        JavaScreensSupport.signIn(app, "13900004201");
        AppLauncher launcher = new AppLauncher().installProviders();
        RecyclerView list = feedList(launcher);
        Activity main = launcher.top();
        shareTo(list, R.id.share_facebook);
        JavaScreensSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(FacebookActivity.PASS_THROUGH_CANCEL_ACTION, dialog.getAction());
        assertFalse(main.isFinishing());
    }

    /** The stand-in's video post draws its video row in the home feed (cover, play button, its length once loaded); its tip opens it. */
    @Test
    public void aServedVideoPostDrawsItsVideoRowAndOpens() throws Exception {
        JavaScreensSupport.signIn(app, "13900003326");
        AppLauncher launcher = new AppLauncher();
        RecyclerView list = feedList(launcher);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        MainScreenSteps.layout(list);
        BaseItem0Video row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof BaseItem0Video) row = (BaseItem0Video) list.getChildViewHolder(list.getChildAt(i));
        }
        assertEquals(SharedServer.get().baseUrl() + "/img/hills.mp4", row.mBean.videoUrl);
        assertEquals(View.VISIBLE, row.mVideoLayout.getVisibility());
        assertEquals(View.VISIBLE, row.mIvCoverImageView.getVisibility());
        assertTrue(row.mIvPlayBtn.isShown() && row.mIvPlayBtn.getDrawable() != null);
        row.onLoadingEnd(); // the player stand-in never loads: its loading-end as the player reports it
        assertTrue(row.mTvVideoTime.isShown());

        row.ll_stroy_or_wp.performClick();
        launcher.run(1000);
        StoryDetailView story = MainScreenSteps.find(launcher.top().getWindow().getDecorView(), StoryDetailView.class);
        RecyclerView pages = MainScreenSteps.layout(MainScreenSteps.find(story, RecyclerView.class));
        assertTrue(pages.getChildViewHolder(pages.getChildAt(0)) instanceof StoryNormalVideoViewHolder);
    }

    /** The home feed's list, laid out, once the main screen that launcher opens shows its posts. */
    private static RecyclerView feedList(AppLauncher launcher) throws Exception {
        FollowFlowPage feed = MainScreenSteps.homeFeed(MainScreenSteps.openMain(launcher, null), 3);
        launcher.run(1000);
        return MainScreenSteps.layout(MainScreenSteps.find(feed, RecyclerView.class));
    }

    /** The first post's share button, "Share to", then the channel's button. */
    private void shareTo(RecyclerView list, int channel) throws Exception {
        JavaScreensSupport.tap(list.findViewById(R.id.share));
        ArrayList<View> shareTo = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shareTo, app.getString(R.string.shareTo), View.FIND_VIEWS_WITH_TEXT);
        JavaScreensSupport.tap(shareTo.get(0));
        JavaScreensSupport.tap(ShadowDialog.getLatestDialog().findViewById(channel));
    }

    /** The list row that holds view. */
    private static View collectRow(RecyclerView list, View view) {
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }
}
