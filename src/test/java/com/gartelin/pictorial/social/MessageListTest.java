package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
import static com.gartelin.pictorial.social.Social.row;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.mvc.model.CommentReplyModel;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/**
 * The message list: another user's comment on the user's post is listed with its writer, on the
 * messages page of the slide's bottom bar.
 */
@RunWith(PictorialTestRunner.class)
public class MessageListTest {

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

        PictorialSlideActivity slide = onTop(launcher, PictorialSlideActivity.class);
        tap(launcher, slide.findViewById(R.id.tabmessage));
        RecyclerView list = slide.getHomeFragment().messages.findViewById(R.id.recycleview);
        until(launcher, () -> row(list, writer + " Lovely light") != null);
        // under its day's header
        assertEquals(999, slide.getHomeFragment().messages.messages.get(0).type);
    }
}
