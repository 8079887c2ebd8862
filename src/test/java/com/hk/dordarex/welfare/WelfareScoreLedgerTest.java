package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.hk.dordarex.welfare.score.ScoreLedgerFragment;
import com.hk.dordarex.welfare.score.vm.ScoreLedgerUiState;
import com.hk.dordarex.welfare.score.vm.ScoreLedgerVm;
import com.hk.ui.binding.PageLoadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welfare.ui.ScoreLedgerItemUi;

/** Job: the points ledger. */
@RunWith(RobolectricTestRunner.class)
public class WelfareScoreLedgerTest {

    @Test
    public void ledgerShowsTheSignInReward() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        WelfareFragment welfare = app.openWelfareTab();
        WelfareEarnFragment earn = app.fragment(WelfareEarnFragment.class);
        app.click(WelfareApp.find(earn.requireView(), "titleView"));
        app.signInIfAsked();
        app.run(3000);
        if (app.launcher.shownDialog() != null) app.launcher.shownDialog().dismiss();

        // The welfare page header's ledger entry opens /score_ledger.
        app.click(WelfareApp.find(welfare.requireView(), "headerLayout"));
        app.run(3000);

        ScoreLedgerFragment ledger = app.fragment(ScoreLedgerFragment.class);
        ScoreLedgerVm vm = new ViewModelProvider(ledger).get(ScoreLedgerVm.class);
        ScoreLedgerUiState state = vm.getUiState().getValue();
        assertEquals(PageLoadState.CONTENT, state.getPageLoadState());
        assertEquals("5", state.getBalanceText());
        ScoreLedgerItemUi entry = state.getItems().get(0);
        assertEquals("每日签到", entry.getTitle());
        assertEquals("+5", entry.getDeltaText());
        assertTrue(entry.isEarn());
        assertEquals(state.getItems().size(), ledger.getBinding().recyclerView.getAdapter().getItemCount());
    }
}
