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

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFollowersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Fans and followed people: with no fans the list suggests people, followed from it; the followed list unfollows. */
@RunWith(PictorialTestRunner.class)
public class FansAndFollowsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aSuggestedPersonIsFollowedFromTheFansListAndUnfollowedFromTheFollowedList() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005101");
        int me = Integer.parseInt(UserManager.getInstance().userId);

        MyFansActivity fans = (MyFansActivity) launcher.start(new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_EXTRA, String.valueOf(me)));
        RecyclerView fansList = fans.findViewById(R.id.recycleview);
        until(launcher, () -> row(fansList, "Lin Studio") != null);
        tap(launcher, row(fansList, "Lin Studio").findViewById(R.id.tv_follow));
        until(launcher, () -> SharedServer.get().follows(me).contains(501));
        List<Integer> followed = SharedServer.get().follows(me);
        assertEquals(Collections.singletonList(501), followed);

        MyFollowersActivity following = (MyFollowersActivity) launcher.start(new Intent(app, MyFollowersActivity.class).putExtra("uid", String.valueOf(me)));
        RecyclerView followingList = following.findViewById(R.id.recycleview);
        until(launcher, () -> row(followingList, "Lin Studio") != null);
        TextView button = row(followingList, "Lin Studio").findViewById(R.id.tv_follow);
        tap(launcher, button);
        until(launcher, () -> SharedServer.get().follows(me).isEmpty());
        until(launcher, () -> !button.isSelected());
    }
}
