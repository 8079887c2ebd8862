package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.row;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.message.MessageInnerView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/**
 * The message list: another user's comment on the user's post is listed with its writer. No screen
 * of the pictorial hosts the message list (a view pushed in a page container), so the test's host
 * holds it.
 */
@RunWith(PictorialTestRunner.class)
public class MessageListTest {

    /** A page container with the messages (list type 1) as its root, as a message page would hold it. */
    public static class Host extends Base92Activity {
        MessageInnerView messages;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BaseViewContainer container = new BaseViewContainer(this);
            setContentView(container);
            setViewContainer(container);
            messages = new MessageInnerView(this);
            messages.init(this, 1);
            container.pushView(messages);
        }

        @Override
        public void onResume() {
            super.onResume();
            messages.onResume();
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aCommentOnTheUsersPostIsListedWithItsWriter() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005601");
        String me = UserManager.getInstance().userId;
        // another user comments on the user's post (7002 of the example data), from the Java version
        Social.signIn(launcher, app, "13900005602");
        String writer = String.valueOf(SharedServer.get().userByPhone("+8613900005602").get("nickname"));
        boolean[] sent = {false};
        new CommentReplyModel(app).commentGroup("7002", me, "Lovely light", new onDataResponseListenerAdapter<ResponseBody_ReleaseComment>() {
            @Override
            public void onDataSucess(ResponseBody_ReleaseComment body) {
                sent[0] = true;
            }
        });
        JavaScreensSupport.waitUntil(() -> sent[0]);
        Social.signIn(launcher, app, "13900005601");

        Host host = (Host) launcher.start(new Intent(app, Host.class));
        RecyclerView list = host.findViewById(R.id.recycleview);
        until(launcher, () -> row(list, writer + " Lovely light") != null);
        // under its day's header
        assertEquals(999, host.messages.messages.get(0).type);
    }
}
