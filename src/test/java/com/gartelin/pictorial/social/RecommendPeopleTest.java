package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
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
import com.gartelin.pictorial.ninetwo.haokanugc.account.RecommendPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** Recommended people, opened from the fans list's "find friends" row: a person followed from the list. */
@RunWith(PictorialTestRunner.class)
public class RecommendPeopleTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aRecommendedPersonIsFollowed() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005401");
        int me = Integer.parseInt(UserManager.getInstance().userId);
        MyFansActivity fans = (MyFansActivity) launcher.start(new Intent(app, MyFansActivity.class).putExtra(MyFansActivity.UID_EXTRA, String.valueOf(me)));
        RecyclerView fansList = fans.findViewById(R.id.recycleview);
        String findFriends = app.getString(R.string.findFriends);
        until(launcher, () -> row(fansList, findFriends) != null);
        tap(launcher, row(fansList, findFriends));

        RecommendPersonActivity recommend = onTop(launcher, RecommendPersonActivity.class);
        RecyclerView people = recommend.findViewById(R.id.recommend_person_view).findViewById(R.id.recycleview);
        until(launcher, () -> row(people, "Mara") != null);
        TextView follow = row(people, "Mara").findViewById(R.id.follow);
        tap(launcher, follow);
        until(launcher, () -> SharedServer.get().follows(me).contains(502));
        assertEquals(Collections.singletonList(502), SharedServer.get().follows(me));
        until(launcher, follow::isSelected);
    }
}
