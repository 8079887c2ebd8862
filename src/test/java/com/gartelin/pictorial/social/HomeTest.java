package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFansActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.MyFollowersActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginFirstActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/**
 * The slide's home: its bar sends a guest to sign-in for the user's own page, which then opens; the
 * own page shows the user's posts and counts and opens the fans, follows and settings, whose
 * sign-out brings the home back to the story feed.
 */
@RunWith(PictorialTestRunner.class)
public class HomeTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aGuestsTapOnTheOwnPageSignsInFirst() throws Exception {
        AppLauncher launcher = Social.started();
        PictorialSlideActivity slide = onTop(launcher, PictorialSlideActivity.class);
        tap(launcher, slide.findViewById(R.id.tabperson));
        Activity first = onTop(launcher, LoginFirstActivity.class);
        tap(launcher, first.findViewById(R.id.check));
        tap(launcher, first.findViewById(R.id.login_by_phone));
        Activity login = launcher.top();
        ((EditText) login.findViewById(R.id.regist_phone)).setText("13900005702");
        ((EditText) login.findViewById(R.id.edittext_verify_code)).setText("1234");
        tap(launcher, login.findViewById(R.id.tv_login_by_phone));
        until(launcher, () -> launcher.top() == slide && slide.getCurrentStatus() == FindStoryFragment.Status.ACCOUT);
        TextView name = slide.findViewById(R.id.account_container).findViewById(R.id.tv_nickname);
        until(launcher, () -> name.length() > 0);
        assertEquals(UserManager.getInstance().nickname, name.getText().toString());
    }

    @Test
    public void theOwnPageShowsTheUsersPostsAndCountsAndOpensFansFollowsAndSettings() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005701");
        PictorialSlideActivity slide = onTop(launcher, PictorialSlideActivity.class);
        SharedServer.get().giveCollection("+8613900005701", "Sea");
        // the own page shown empty, then two posts of the user's from the publish page: each is listed on it
        tap(launcher, slide.findViewById(R.id.tabperson));
        until(launcher, () -> slide.getHomeFragment().accountPage != null && !slide.getHomeFragment().accountPage.postsView.hasMore);
        for (int posts = 1; posts <= 2; posts++) {
            Social.pickedPicture(app, Color.GREEN);
            PublishUploadActivity upload = (PublishUploadActivity) launcher.start(new Intent(app, PublishUploadActivity.class));
            launcher.run(1000);
            ((EditText) upload.findViewById(R.id.et_desc)).setText("Mine");
            tap(launcher, upload.findViewById(R.id.tv_next));
            onTop(launcher, PictorialSlideActivity.class);
            tap(launcher, slide.findViewById(R.id.tabperson));
            int shown = posts;
            until(launcher, () -> slide.getHomeFragment().accountPage.postsView.details.size() == shown);
        }
        View own = slide.findViewById(R.id.account_container);
        TextView fans = own.findViewById(R.id.tv_fans_num);
        until(launcher, () -> "0".contentEquals(fans.getText()));
        tap(launcher, own.findViewById(R.id.fans));
        onTop(launcher, MyFansActivity.class).finish();
        tap(launcher, own.findViewById(R.id.follow));
        onTop(launcher, MyFollowersActivity.class).finish();
        tap(launcher, own.findViewById(R.id.btn_setting));
        SettingActivity settings = onTop(launcher, SettingActivity.class);
        tap(launcher, settings.findViewById(R.id.app_exit));
        until(launcher, () -> launcher.top() == slide);
        assertEquals(FindStoryFragment.Status.HOME, slide.getCurrentStatus());
    }
}
