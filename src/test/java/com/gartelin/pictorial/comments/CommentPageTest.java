package com.gartelin.pictorial.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UrlList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperItemInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.WallpaperSingle;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentInputDialog;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/**
 * The comment page of a story, opened from the slide (from a story row's comment icon, as the
 * pictorial opens it, or straight with a story as its callers do): the list, a
 * comment sent (a blank one refused), replies to a comment and to a reply, delete with undo.
 */
@RunWith(PictorialTestRunner.class)
public class CommentPageTest {
    private final AppLauncher launcher = new AppLauncher();

    @BeforeClass
    public static void server() {
        SharedServer.get().topUpJavaPosts(501, 3);
    }

    @Test
    public void aBlankCommentIsRefusedAndAWrittenOneIsSentAndListed() throws Exception {
        // the comment icon of the slide's first story opens its comments
        PreinstallFindStoryView feed = slide("13900007701");
        DetailPageBean story = feed.getStoryList().get(0);
        int before = story.commentNum;
        CommentActivity page = tap(feed, R.id.mIvComment);
        assertEquals(story.groupId, page.groupId);
        // wrong input: only blanks
        send(page, "  \n ");
        assertEquals(page.getString(R.string.commentEmptyTips), ShadowToast.getTextOfLatestToast());
        assertEquals(before, count(page, story.groupId));

        send(page, "Lovely light");
        JavaScreensSupport.waitUntil(() -> count(page, story.groupId) == before + 1);
        assertEquals("Lovely light", read(page, story.groupId).comments.get(0).content);
        launcher.run(500);
        assertTrue(rowText(page, 0).endsWith("Lovely light"));
        // sent: the row no longer shows "Send now"
        assertNotEquals(page.getString(R.string.sendNow), ((TextView) row(page, 0).findViewById(R.id.tv_time)).getText().toString());
        // a second comment shows above the first, each once
        send(page, "Second look");
        JavaScreensSupport.waitUntil(() -> count(page, story.groupId) == before + 2);
        launcher.run(500);
        assertTrue(rowText(page, 0).endsWith("Second look"));
        assertTrue(rowText(page, 1).endsWith("Lovely light"));

        // back on the slide the story counts the comment; its count opens the page again, listing the server's comments
        page.onBackPressed();
        launcher.run(500);
        assertEquals(String.valueOf(before + 2), ((TextView) at(feed.getStoryRecycler(), 0).findViewById(R.id.mTvCommentNum)).getText().toString());
        assertTrue(rowText(tap(feed, R.id.mTvCommentNum), 1).endsWith("Lovely light"));
    }

    @Test
    public void aCommentGetsAReplyAndTheReplyGetsOne() throws Exception {
        CommentActivity page = open("13900007702", "7702");
        send(page, "Where is this?");
        JavaScreensSupport.waitUntil(() -> read(page, "7702") != null);
        launcher.run(500);

        // a tap on a comment answers it
        row(page, 0).findViewById(R.id.tv_content).performClick();
        sendInDialog(page, "A lake in the north");
        JavaScreensSupport.waitUntil(() -> read(page, "7702").comments.get(0).replyCount == 1);
        assertEquals("A lake in the north", read(page, "7702").comments.get(0).replyList.get(0).content);

        // a tap on that reply answers the reply
        row(page, 1).findViewById(R.id.tv_content).performClick();
        sendInDialog(page, "Thanks!");
        JavaScreensSupport.waitUntil(() -> read(page, "7702").comments.get(0).replyCount == 2);
        ResponseBody_ReplyList.Reply second = read(page, "7702").comments.get(0).replyList.get(1);
        assertEquals("Thanks!", second.content);
        assertEquals(2, second.replyType);
        assertEquals(read(page, "7702").comments.get(0).replyList.get(0).replayId, second.targetReplyId);
        assertTrue(rowText(page, 2).endsWith("Thanks!"));

        // one's own reply can be deleted too
        deleteRow(page, 2);
        launcher.run(3000);
        JavaScreensSupport.waitUntil(() -> read(page, "7702").comments.get(0).replyCount == 1);
        assertEquals("A lake in the north", read(page, "7702").comments.get(0).replyList.get(0).content);
    }

    @Test
    public void anothersCommentOnAnothersStoryOffersNoDelete() throws Exception {
        send(open("13900007704", "7704"), "Not yours");
        JavaScreensSupport.waitUntil(() -> read(launcher.top(), "7704") != null);
        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(launcher.getApplication(), "13900007705");

        CommentActivity page = open(null, "7704");
        row(page, 0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.jubao).getVisibility());
    }

    @Test
    public void aDeleteCanBeUndoneAndOtherwiseRemovesTheComment() throws Exception {
        CommentActivity page = open("13900007703", "7703");
        send(page, "Posted by mistake");
        JavaScreensSupport.waitUntil(() -> read(page, "7703") != null);
        launcher.run(500);

        deleteRow(page, 0);
        clickText(page, page.getString(R.string.undo));
        launcher.run(3000);
        assertNotNull(read(page, "7703"));

        deleteRow(page, 0);
        launcher.run(3000);
        JavaScreensSupport.waitUntil(() -> read(page, "7703") == null);
        assertNull(read(page, "7703"));
        launcher.run(500);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    /** Long-presses list row index and picks delete in its menu. */
    private void deleteRow(CommentActivity page, int index) throws Exception {
        row(page, index).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        launcher.run(300);
    }

    private void clickText(Activity page, String text) {
        View view = withText(page.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text in the input dialog that a tap on a row opened and sends it. */
    private void sendInDialog(CommentActivity page, String text) throws Exception {
        launcher.run(800);
        CommentInputDialog dialog = (CommentInputDialog) page.getSupportFragmentManager().findFragmentByTag(CommentInputDialog.TAG);
        assertTrue(dialog.isShowing());
        dialog.getInputView().setText(text);
        dialog.getDialog().findViewById(R.id.send_comment).performClick();
        launcher.run(500);
    }

    /** Signs in, starts the pictorial from its icon (guide agreed to) and gives the slide's story feed. */
    private PreinstallFindStoryView slide(String phone) throws Exception {
        JavaScreensSupport.signIn(launcher.getApplication(), phone);
        launcher.installProviders().start(launcher.launcherIntent());
        launcher.run(2000);
        launcher.clickInDialog("btn_confirm");
        launcher.top().findViewById(R.id.button).performClick();
        launcher.run(2000);
        return ((FindStoryFragment) ((FragmentActivity) launcher.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_container)).storyView;
    }

    /** Taps view id of the feed's first story row and gives the comment page it opened. */
    private CommentActivity tap(PreinstallFindStoryView feed, int id) throws Exception {
        at(feed.getStoryRecycler(), 0).findViewById(id).performClick();
        launcher.run(1500);
        return (CommentActivity) launcher.top();
    }

    /** Signs in (when phone is set), starts the pictorial from its icon and opens a story's comments from the slide. */
    private CommentActivity open(String phone, String groupId) throws Exception {
        if (phone != null) {
            slide(phone);
        }
        Activity slide = launcher.top();
        assertTrue(slide instanceof PictorialSlideActivity || slide instanceof CommentActivity);
        DetailPageBean story = new DetailPageBean();
        story.groupId = groupId;
        story.authorId = "501";
        CommentActivity.startWithDetailBean(slide, groupId, story.authorId, story);
        launcher.run(1500);
        return (CommentActivity) launcher.top();
    }

    @Test
    public void aStoryHandedToTheCommentPageKeepsItsWallpaperAddresses() throws Exception {
        DetailPageBean story = slide("13900007709").getStoryList().get(0);
        WallpaperSingle picture = new WallpaperSingle();
        picture.urlList = new UrlList();
        picture.urlList.w1080 = "http://img.example/1080.jpg";
        WallpaperItemInfo wallpaper = new WallpaperItemInfo();
        wallpaper.imageList = new ArrayList<>();
        wallpaper.imageList.add(picture);
        story.topWallpaperList = new ArrayList<>();
        story.topWallpaperList.add(wallpaper);
        CommentActivity.startWithDetailBean(launcher.top(), story.groupId, story.authorId, story);
        // the system hands the intent to the page as a parcel
        Intent sent = org.robolectric.Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CommentActivity page = (CommentActivity) launcher.start(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        launcher.run(500);
        UrlList received = page.detailBean.topWallpaperList.get(0).imageList.get(0).urlList;
        assertNotNull(received);
        assertEquals("http://img.example/1080.jpg", received.w1080);
    }

    /** Types text in the page's input and taps its send button. */
    private void send(CommentActivity page, String text) throws Exception {
        ((CommentView) page.findViewById(R.id.commentlistlayout)).setDraftTextAndApply(text);
        page.findViewById(R.id.send_comment).performClick();
        launcher.run(300);
    }

    /** The text of list row index (after the story's header), laid out on a 1080x1920 screen. */
    private String rowText(CommentActivity page, int index) {
        return ((TextView) row(page, index).findViewById(R.id.tv_content)).getText().toString();
    }

    private View row(CommentActivity page, int index) {
        return at(page.findViewById(R.id.recycleview), index + 1);
    }

    private static View at(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    /** The story's comment count on the server. */
    private int count(Activity page, String groupId) {
        ResponseBody_CommentList list = read(page, groupId);
        return list == null ? 0 : list.commentNum;
    }

    /** The story's comments on the server (null when it has none). */
    private ResponseBody_CommentList read(Activity page, String groupId) {
        AtomicReference<ResponseBody_CommentList> result = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        CommentModel.getCommentList(page, 1, groupId, "2", null, new onDataResponseListener<ResponseBody_CommentList>() {
            public void onBegin() { }
            public void onDataSucess(ResponseBody_CommentList body) { result.set(body); done.set(true); }
            public void onDataEmpty() { done.set(true); }
            public void onDataFailed(String err) { done.set(true); }
            public void onNetError() { done.set(true); }
        });
        try {
            JavaScreensSupport.waitUntil(done::get);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }
}
