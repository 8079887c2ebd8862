package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.AppSettings;

import com.hk.dordarex.welfare.vm.WelfareAction;
import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Error path of the sign-in: the server refuses a second sign-in on the same day. */
@RunWith(RobolectricTestRunner.class)
public class WelfareSignInTwiceTest {

    @Test
    public void secondSignInOnTheSameDayIsRefused() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        app.openWelfareTab();
        WelfareEarnFragment earn = app.fragment(WelfareEarnFragment.class);
        WelfareEarnViewModel vm = new ViewModelProvider(earn).get(WelfareEarnViewModel.class);
        app.click(WelfareApp.find(earn.requireView(), "titleView"));
        app.signInIfAsked();
        app.run(3000);
        app.launcher.shownDialog().dismiss();
        int points = AppSettings.INSTANCE.getScore();

        // The button is off now; the sign-in action itself is refused by the server.
        new WelfareAction(0, vm).invoke();
        app.run(2000);

        assertEquals("already signed in today", ShadowToast.getTextOfLatestToast());
        assertEquals(points, AppSettings.INSTANCE.getScore());
        assertEquals("已连续签到1天", vm.getUiState().getValue().getSignInStreakText());
    }
}
