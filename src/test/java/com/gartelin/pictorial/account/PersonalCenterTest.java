package com.gartelin.pictorial.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginFirstActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.UserManager;

/** The guest's own personal centre asks for a sign-in first, then opens with the user's page from the server. */
@RunWith(PictorialTestRunner.class)
public class PersonalCenterTest {

    @BeforeClass
    public static void server() {
        SharedServer.get();
    }

    @Test
    public void ownCentreOpensAfterSignIn() throws Exception {
        AppLauncher launcher = Pic.startToSlide();
        // as a post's author link does for the user's own id
        PersonalCenterActivity.startPersonalCenterWithLoginCheck(launcher.top(), UserManager.getInstance().userId);
        launcher.run(500);
        assertEquals(LoginFirstActivity.class, launcher.top().getClass());
        Pic.signInOnScreen(launcher, "13900000409");
        assertEquals(PersonalCenterActivity.class, launcher.top().getClass());
        launcher.run(1000);
        assertEquals(UserManager.getInstance().nickname,
                ((TextView) launcher.top().findViewById(R.id.tv_nickname)).getText().toString());
    }
}
