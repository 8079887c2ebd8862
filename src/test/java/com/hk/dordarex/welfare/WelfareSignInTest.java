package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.AppSettings;

import com.hk.dordarex.welfare.vm.WelfareEarnUiState;
import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welfare.ui.WelfareCheckinDayUi;

/** Job: the daily sign-in list on the welfare tab, and signing in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareSignInTest {

    @Test
    public void welfareTabListsSignInDaysAndSignsIn() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        app.openWelfareTab();
        WelfareEarnFragment earn = app.fragment(WelfareEarnFragment.class);
        WelfareEarnViewModel vm = new ViewModelProvider(earn).get(WelfareEarnViewModel.class);

        // The seven days of the example data, none signed yet; the last one is the bonus day.
        WelfareEarnUiState state = vm.getUiState().getValue();
        assertEquals(7, state.getCheckinDays().size());
        assertFalse(state.getCheckinDays().get(0).isDone());
        assertTrue(state.getCheckinDays().get(6).isBonusDay());
        assertTrue(state.getSignInEnabled());
        assertEquals(7, earn.getBinding().earnList.getAdapter().getItemCount());

        // Signing in needs an account with a phone: the app asks for one first, then signs in.
        app.click(WelfareApp.find(earn.requireView(), "titleView"));
        assertTrue("sign-in sheet", app.signInIfAsked());
        app.run(3000);

        // Day 1 is signed, the button is off, the reward (5) is shown and added to the points.
        state = vm.getUiState().getValue();
        WelfareCheckinDayUi day1 = state.getCheckinDays().get(0);
        assertTrue(day1.isDone());
        assertFalse(state.getSignInEnabled());
        assertEquals("今日已签到", state.getSignInButtonText());
        assertEquals("已连续签到1天", state.getSignInStreakText());
        assertEquals(5, AppSettings.INSTANCE.getScore());
        Dialog reward = app.launcher.shownDialog();
        assertNotNull("reward dialog", reward);
        assertNotNull(WelfareApp.text(reward.getWindow().getDecorView(), "+5福豆"));
    }
}
