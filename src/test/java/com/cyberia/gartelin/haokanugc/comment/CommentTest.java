package com.cyberia.gartelin.haokanugc.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.mvc.model.CommentListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.start.AppLauncher;
import unnamed.EventBusHelper;
import unnamed.UserManager;

/**
 * Comments: a post's comment page refuses an empty comment and posts a written one; a
 * comment gets a reply and a like, and its author can delete it while another's offers no delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    @Test
    public void anEmptyCommentIsRefusedAndAWrittenOneIsPosted() throws Exception {
        JavaScreensSupport.signIn(app, "13900003301");
        DetailPageBean post = new DetailPageBean();
        post.groupId = "7001";
        post.authorId = String.valueOf(JavaScreensSupport.CREATOR_ID);
        Intent open = new Intent(app, CommentActivity.class)
                .putExtra(CommentActivity.EXTRA_GID, post.groupId)
                .putExtra(CommentActivity.EXTRA_GUID, post.authorId)
                .putExtra(CommentActivity.EXTRA_DETAIL_BEAN, post);
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        CommentView comments = page.findViewById(R.id.commentlistlayout);
        JavaScreensSupport.settle(1500);

        // wrong input: only blanks
        comments.showInputContent("   ");
        page.findViewById(R.id.send_comment).performClick();
        assertEquals(app.getString(R.string.commentEmptyTips), ShadowToast.getTextOfLatestToast());
        assertNull(readComments(post.groupId));

        comments.showInputContent("Nice picture");
        page.findViewById(R.id.send_comment).performClick();
        JavaScreensSupport.waitUntil(() -> readComments(post.groupId) != null);
        ResponseBody_CommentList stored = readComments(post.groupId);
        assertNotNull(stored);
        assertEquals("Nice picture", stored.comments.get(0).content);
    }

    @Test
    public void theCommentInputOpensAgainAfterItWasClosed() throws Exception {
        JavaScreensSupport.signIn(app, "13900003302");
        CommentActivity page = openPage(new AppLauncher(), "7002");
        CommentView comments = page.findViewById(R.id.commentlistlayout);
        for (int i = 1; i <= 2; i++) {
            JavaScreensSupport.tap(page.findViewById(R.id.tv_input_comment));
            assertTrue("the input opens, time " + i, comments.getEditDialog().isShowing());
            JavaScreensSupport.tap(comments.getEditDialog().ll_inputview_container);
            assertFalse("the input closes, time " + i, comments.getEditDialog().isShowing());
        }
    }

    /** Opens the comment page of post groupId (by creator 501) as a post's comment button does. */
    private CommentActivity openPage(AppLauncher launcher, String groupId) throws Exception {
        DetailPageBean post = new DetailPageBean();
        post.groupId = groupId;
        post.authorId = String.valueOf(JavaScreensSupport.CREATOR_ID);
        CommentActivity page = (CommentActivity) launcher.start(new Intent(app, CommentActivity.class)
                .putExtra(CommentActivity.EXTRA_GID, groupId)
                .putExtra(CommentActivity.EXTRA_GUID, post.authorId)
                .putExtra(CommentActivity.EXTRA_DETAIL_BEAN, post));
        launcher.run(1500);
        return page;
    }

    private void send(CommentActivity page, String text) {
        ((CommentView) page.findViewById(R.id.commentlistlayout)).showInputContent(text);
        page.findViewById(R.id.send_comment).performClick();
    }

    /** The comment rows of the page's list, laid out as a 1080x1920 screen shows them. */
    private CommentAdapter.Item0ViewHolder row(CommentActivity page, String content) {
        RecyclerView list = find(page.findViewById(R.id.commentlistlayout), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof CommentAdapter.Item0ViewHolder && content.equals(((CommentAdapter.Item0ViewHolder) h).mBean.content)) {
                return (CommentAdapter.Item0ViewHolder) h;
            }
        }
        throw new AssertionError("no row " + content);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private ResponseBody_CommentList.Comment stored(String groupId, String content) {
        ResponseBody_CommentList list = readComments(groupId);
        if (list != null) for (ResponseBody_CommentList.Comment c : list.comments) if (content.equals(c.content)) return c;
        return null;
    }

    @Test
    public void aCommentGetsAReplyAndALikeAndOnlyItsAuthorCanDeleteIt() throws Exception {
        AppLauncher launcher = new AppLauncher();
        JavaScreensSupport.signIn(app, "13900003310");
        send(openPage(launcher, "7003"), "Theirs");
        JavaScreensSupport.waitUntil(() -> stored("7003", "Theirs") != null);
        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, "13900003311");
        send(openPage(launcher, "7003"), "Mine");
        JavaScreensSupport.waitUntil(() -> stored("7003", "Mine") != null);

        CommentActivity page = openPage(launcher, "7003");
        // wrong input: another's comment offers no delete
        row(page, "Theirs").itemView.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.delete).getVisibility());
        menu.dismiss();

        // a tap on a comment answers it
        row(page, "Theirs").itemView.performClick();
        send(page, "Thanks");
        JavaScreensSupport.waitUntil(() -> stored("7003", "Theirs").replyCount == 1);
        assertEquals("Thanks", stored("7003", "Theirs").replyList.get(0).content);

        row(page, "Theirs").mIvLike.performClick();
        JavaScreensSupport.waitUntil(() -> stored("7003", "Theirs").isLike == 1);
        assertEquals(1, stored("7003", "Theirs").collectNum);

        // one's own: delete, then the undo bar times out and the comment goes
        row(page, "Mine").itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        launcher.run(4000);
        JavaScreensSupport.waitUntil(() -> stored("7003", "Mine") == null);
        assertNull(stored("7003", "Mine"));
        assertNotNull(stored("7003", "Theirs"));
    }

    @Test
    public void aCommentWrittenSignedOutIsSentOnceSignedIn() throws Exception {
        AppLauncher launcher = new AppLauncher();
        send(openPage(launcher, "7005"), "Before signing in");
        assertNotNull("the send waits for the sign-in", GarteLinApplication.pendingTask);
        JavaScreensSupport.signIn(app, "13900003312");
        // what the main screen does once signed in
        GarteLinApplication.pendingTask.run();
        JavaScreensSupport.waitUntil(() -> stored("7005", "Before signing in") != null);
        assertNotNull(stored("7005", "Before signing in"));
    }

    @Test
    public void blockingACommentsAuthorAlsoDropsItsReplyRows() throws Exception {
        AppLauncher launcher = new AppLauncher();
        JavaScreensSupport.signIn(app, "13900003313");
        send(openPage(launcher, "7007"), "Kept");
        JavaScreensSupport.waitUntil(() -> stored("7007", "Kept") != null);
        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, "13900003314");
        send(openPage(launcher, "7007"), "Blocked one");
        JavaScreensSupport.waitUntil(() -> stored("7007", "Blocked one") != null);
        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, "13900003313");
        CommentActivity page = openPage(launcher, "7007");
        row(page, "Blocked one").itemView.performClick();
        send(page, "A reply");
        JavaScreensSupport.waitUntil(() -> stored("7007", "Blocked one").replyCount == 1);

        CommentView comments = openPage(launcher, "7007").findViewById(R.id.commentlistlayout);
        assertEquals(3, comments.getCommentAdapter().mData.size()); // Blocked one, its reply, Kept
        EventBusHelper.getInstance().addBlockedUser(stored("7007", "Blocked one").fromUid);
        launcher.run(500);
        assertEquals(1, comments.getCommentAdapter().mData.size());
        assertEquals("Kept", comments.getCommentAdapter().mData.get(0).content);
    }

    @Test
    public void aSecondReplyToTheLastCommentGoesBelowItsFirstReply() throws Exception {
        AppLauncher launcher = new AppLauncher();
        JavaScreensSupport.signIn(app, "13900003315");
        CommentActivity page = openPage(launcher, "7009");
        send(page, "Only one");
        JavaScreensSupport.waitUntil(() -> stored("7009", "Only one") != null);
        page = openPage(launcher, "7009");
        JavaScreensSupport.tap(row(page, "Only one").itemView);
        send(page, "First reply");
        JavaScreensSupport.waitUntil(() -> stored("7009", "Only one").replyCount == 1);
        JavaScreensSupport.tap(row(page, "Only one").itemView);
        send(page, "Second reply");
        JavaScreensSupport.waitUntil(() -> stored("7009", "Only one").replyCount == 2);

        java.util.List<ResponseBody_CommentList.Comment> rows = ((CommentView) page.findViewById(R.id.commentlistlayout)).getCommentAdapter().mData;
        assertEquals(3, rows.size());
        assertEquals("First reply", rows.get(1).getMyReply().content);
        assertEquals("Second reply", rows.get(2).getMyReply().content);
    }

    /** The post's comments as the app reads them (null when there are none). */
    private ResponseBody_CommentList readComments(String groupId) {
        AtomicReference<ResponseBody_CommentList> result = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        new CommentListModel(app).getCommentList(1, groupId, "0", null, new onDataResponseListener<ResponseBody_CommentList>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_CommentList body) {
                result.set(body);
                done.set(true);
            }

            @Override
            public void onDataEmpty() {
                done.set(true);
            }

            @Override
            public void onDataFailed(String errmsg) {
                done.set(true);
            }

            @Override
            public void onNetError() {
                done.set(true);
            }
        });
        try {
            JavaScreensSupport.waitUntil(done::get);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }
}
