package com.cyberia.gartelin.haokanugc.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Issue 9, comments: a post's comment page refuses an empty comment and posts a written one. */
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
