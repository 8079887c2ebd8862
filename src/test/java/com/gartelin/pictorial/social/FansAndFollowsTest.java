package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.row;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFollowersActivity;
import com.gartelin.pictorial.ninetwo.http.models.UserFollowModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Fans and followed people: a fan followed back from the fans list (mutual), then unfollowed from the followed list. */
@RunWith(PictorialTestRunner.class)
public class FansAndFollowsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aFanIsFollowedBackFromTheFansListAndUnfollowedFromTheFollowedList() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005101");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        // another user follows this one
        Social.signIn(launcher, app, "13900005102");
        int fan = Integer.parseInt(UserManager.getInstance().userId);
        String fanName = String.valueOf(SharedServer.get().userByPhone("+8613900005102").get("nickname"));
        new UserFollowModel().followUser(app, String.valueOf(me), true, new onDataResponseListenerAdapter<BaseResultBody>());
        until(launcher, () -> SharedServer.get().follows(fan).contains(me));
        Social.signIn(launcher, app, "13900005101");

        MyFansActivity fans = (MyFansActivity) launcher.start(new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_EXTRA, String.valueOf(me)));
        RecyclerView fansList = fans.findViewById(R.id.recycleview);
        until(launcher, () -> row(fansList, fanName) != null);
        TextView followBack = row(fansList, fanName).findViewById(R.id.tv_follow);
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) row(fansList, fanName).findViewById(R.id.tv_time)).getText().toString()); // the day they followed
        assertEquals(app.getString(R.string.follow), followBack.getText().toString());
        tap(launcher, followBack);
        until(launcher, () -> SharedServer.get().follows(me).contains(fan));
        until(launcher, () -> app.getString(R.string.followMutual).contentEquals(followBack.getText()));

        MyFollowersActivity following = (MyFollowersActivity) launcher.start(new Intent(app, MyFollowersActivity.class).putExtra(MyFollowersActivity.UID_EXTRA, String.valueOf(me)));
        RecyclerView followingList = following.findViewById(R.id.recycleview);
        until(launcher, () -> row(followingList, fanName) != null);
        TextView button = row(followingList, fanName).findViewById(R.id.tv_follow);
        tap(launcher, button);
        until(launcher, () -> SharedServer.get().follows(me).isEmpty());
        until(launcher, () -> !button.isSelected());
        assertEquals(Collections.singletonList(me), SharedServer.get().follows(fan));
    }

    @Test
    public void aFollowWithAnExpiredSignInEndsInAFailure() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005103");
        Social.signIn(launcher, app, "13900005104");
        String other = UserManager.getInstance().userId;
        Social.signIn(launcher, app, "13900005103");
        UserManager.getInstance().token = "expired";
        AtomicReference<String> heard = new AtomicReference<>();
        new UserFollowModel().followUser(app, other, true, new onDataResponseListenerAdapter<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody data) {
                heard.set("followed");
            }

            @Override
            public void onDataFailed(String err) {
                heard.set("failed");
            }
        });
        until(launcher, () -> heard.get() != null);
        assertEquals("failed", heard.get());
    }
}
