package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;

import com.hk.ui.LoadingDialog;

import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welfare.ui.WelfareTaskUi;

/** Job: a reward-video ad from the welfare tab's task, through the ad stand-in, which has no fill. */
@RunWith(RobolectricTestRunner.class)
public class WelfareRewardVideoAdTest {

    @Test
    public void watchTaskReportsNoAdAndPaysNothing() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        app.openWelfareTab();
        WelfareEarnFragment earn = app.fragment(WelfareEarnFragment.class);
        WelfareEarnViewModel vm = new ViewModelProvider(earn).get(WelfareEarnViewModel.class);
        // "Watch a video" (type 2) links to the GroMore reward video (adType 30, source 60).
        int row = -1;
        for (int i = 0; i < vm.getUiState().getValue().getTasks().size(); i++) {
            if (vm.getUiState().getValue().getTasks().get(i).getId() == 2) row = i;
        }
        int pointsBefore = AppSettings.INSTANCE.getScore();

        RecyclerView tasks = earn.getBinding().taskList;
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        app.click(WelfareApp.find(tasks.findViewHolderForAdapterPosition(row).itemView, "btnAction"));
        app.signInIfAsked();
        app.run(2000);

        // The loading dialog is gone, the user is told there is no ad, and the task stays open.
        assertEquals("暂无广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        // (A first sign-in may bring up the member gift dialog; the loading dialog must be gone.)
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        assertEquals(pointsBefore, AppSettings.INSTANCE.getScore());
        WelfareTaskUi watch = vm.getUiState().getValue().getTasks().get(row);
        assertEquals(2, watch.getId());
        assertFalse(watch.isDone());
    }
}
