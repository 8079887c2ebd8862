package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.comments.CommentActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginFirstActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.AboutUsActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.NotificationSetActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.AppConfig;
import unnamed.UserManager;

/** The account settings of a signed-in user: the recommendation switch, notifications kept on the server, about, sign-out. */
@RunWith(PictorialTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void recommendSwitchNotificationsOnTheServerAndSignOut() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        Pic.signIn(launcher, "13900000402");
        String token = UserManager.getInstance().token;
        // as the live wallpaper page opens its settings
        Activity settings = launcher.start(new Intent(launcher.top(), SettingActivity.class));
        launcher.run(500);

        View rec = settings.findViewById(R.id.iv_personal_recommend_states);
        boolean on = rec.isSelected();
        Pic.tap(launcher, rec);
        assertEquals(!on, rec.isSelected());
        assertEquals(on ? 0 : 1, AppConfig.INSTANCE.getPersonalRecommend());

        Pic.tap(launcher, settings.findViewById(R.id.notification_manager));
        Activity notify = launcher.top();
        assertEquals(NotificationSetActivity.class, notify.getClass());
        assertTrue("every switch starts on", notify.findViewById(R.id.zan).isSelected());
        Pic.tap(launcher, notify.findViewById(R.id.zan));
        assertFalse(notify.findViewById(R.id.zan).isSelected());
        notify.finish();
        launcher.run(300);
        Pic.tap(launcher, settings.findViewById(R.id.notification_manager));
        assertFalse("the server kept it off", launcher.top().findViewById(R.id.zan).isSelected());
        launcher.top().finish();
        launcher.run(300);

        Pic.tap(launcher, settings.findViewById(R.id.about));
        assertEquals(AboutUsActivity.class, launcher.top().getClass());
        launcher.top().finish();
        launcher.run(300);

        Pic.tap(launcher, settings.findViewById(R.id.app_exit));
        launcher.run(3000);
        assertTrue(settings.isFinishing());
        assertNotEquals(token, UserManager.getInstance().token);

        // signed out, a comment asks for a sign-in first
        DetailPageBean story = new DetailPageBean();
        story.groupId = "1001";
        story.authorId = "501";
        CommentActivity.startWithDetailBean(launcher.top(), story.groupId, story.authorId, story);
        launcher.run(1500);
        Pic.tap(launcher, launcher.top().findViewById(R.id.tv_input_comment));
        assertEquals(LoginFirstActivity.class, launcher.top().getClass());
    }
}
