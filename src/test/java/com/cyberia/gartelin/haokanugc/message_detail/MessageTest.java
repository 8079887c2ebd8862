package com.cyberia.gartelin.haokanugc.message_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.usercenter.MyMessageActivity;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_MessageV3;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.message_v2.MessageInnerViewAdapter;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

import unnamed.UserManager;

/**
 * Messages: a comment on a user's post reaches that user's comment messages, which the
 * message page of that kind lists; a user without any sees the empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private MessageView openComments() throws Exception {
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("type", "3")).setup().get();
        MessageView view = page.findViewById(com.cyberia.gartelin.R.id.messageview);
        JavaScreensSupport.settle(1500);
        // the call answered: no network failure is shown
        assertFalse(view.findViewById(com.cyberia.gartelin.R.id.networkConnectFailed).isShown());
        return view;
    }

    @Test
    public void aCommentOnAPostShowsInItsAuthorsCommentMessages() throws Exception {
        JavaScreensSupport.signIn(app, "13900003304");
        String author = UserManager.getInstance().userId;
        // nothing yet
        assertEquals(0, openComments().messages.size());

        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, "13900003305");
        List<String> sent = new ArrayList<>();
        new CommentReplyModel(app).commentGroup("7002", author, "Lovely light", new onDataResponseListener<ResponseBody_ReleaseComment>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment body) {
                sent.add("ok");
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errmsg) {
                sent.add("failed");
            }

            @Override
            public void onNetError() {
                sent.add("net");
            }
        });
        JavaScreensSupport.waitUntil(() -> !sent.isEmpty());
        assertEquals("[ok]", sent.toString());

        UserManager.getInstance().clearUser(null);
        JavaScreensSupport.signIn(app, "13900003304");
        MessageView comments = openComments();
        assertEquals(1, comments.messages.size());
        assertEquals("Lovely light", comments.messages.get(0).content);
        // and the list shows it as a comment with its text, with no empty prompt
        MainScreenSteps.layout(comments.getRootView());
        RecyclerView rows = comments.findViewById(R.id.recycleview);
        assertTrue(rows.getChildCount() > 0);
        TextView text = rows.getChildAt(0).findViewById(R.id.tv_content);
        assertTrue(text.isShown());
        assertEquals("Lovely light", text.getText().toString());
        assertFalse(comments.findViewById(R.id.layout_nocontent).isShown());

        // a comment's push opens the message list from the main screen, which draws it
        PushInfo push = new PushInfo();
        push.setTargetType(3);
        push.setGroupId("7002");
        PushActivity.pendingPush = push;
        AppLauncher launcher = new AppLauncher();
        MainScreenSteps.openMain(launcher, null);
        Intent opened = launcher.getStarted().stream()
                .filter(i -> MyMessageActivity.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class, opened).setup().get();
        RecyclerView pushed = list.messageView.findViewById(R.id.recycleview);
        JavaScreensSupport.waitUntil(() -> MainScreenSteps.layout(list.getWindow().getDecorView()) != null && pushed.getChildCount() > 0);
        assertTrue(pushed.getChildCount() > 0);
    }

    @Test
    public void aLikeByMoreUsersThanItListsCountsTheOthers() throws Exception {
        JavaScreensSupport.signIn(app, "13900003304");
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class).putExtra("type", "3")).setup().get();
        // five people liked the post; the message names two of them
        ResponseBody_MessageV3.MessageV3 like = new ResponseBody_MessageV3.MessageV3();
        like.type = 2;
        like.count = 5;
        like.userList = new ArrayList<>();
        for (String name : new String[]{"Ann", "Bob"}) {
            ResponseBody_MessageV3.MessageV3User user = new ResponseBody_MessageV3.MessageV3User();
            user.userId = name;
            user.userName = name;
            like.userList.add(user);
        }
        List<ResponseBody_MessageV3.MessageV3> rows = new ArrayList<>();
        rows.add(like);
        MessageInnerViewAdapter adapter = new MessageInnerViewAdapter(page, null, rows);
        RecyclerView parent = new RecyclerView(page);
        parent.setLayoutManager(new LinearLayoutManager(page));
        MessageInnerViewAdapter.DefaultViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        String text = ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.startsWith("Ann, Bob and 3 others liked your post"));
    }
}
