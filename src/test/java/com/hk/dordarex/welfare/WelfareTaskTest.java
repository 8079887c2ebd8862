package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;

import com.cyberia.gartelin.R;

import com.hk.dordarex.webview.CloudWebViewFragment;
import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welfare.ui.WelfareTaskUi;

/** Job: the task list, and finishing a task raises the points. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTaskTest {

    @Test
    public void readingTheTutorialPageFinishesItsTask() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        app.openWelfareTab();
        WelfareEarnFragment earn = app.fragment(WelfareEarnFragment.class);
        WelfareEarnViewModel vm = new ViewModelProvider(earn).get(WelfareEarnViewModel.class);
        for (String name : new String[] {"赚福豆", "福豆商城", "每日签到", "做任务赚福豆"}) {
            assertNotNull(name, WelfareApp.text(app.top().getWindow().getDecorView(), name));
        }

        // The example data's six tasks; "Read the tutorial" (type 6, +15) is open.
        assertEquals(6, vm.getUiState().getValue().getTasks().size());
        int row = -1;
        for (int i = 0; i < vm.getUiState().getValue().getTasks().size(); i++) {
            WelfareTaskUi task = vm.getUiState().getValue().getTasks().get(i);
            if (task.getId() == 6) row = i;
        }
        WelfareTaskUi tutorial = vm.getUiState().getValue().getTasks().get(row);
        assertFalse(tutorial.isDone());
        assertEquals("+15福豆", tutorial.getRewardText());
        int pointsBefore = AppSettings.INSTANCE.getScore();

        // Its button opens the FAQ page; showing it reports the task done to the server.
        RecyclerView tasks = earn.getBinding().taskList;
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        View item = tasks.findViewHolderForAdapterPosition(row).itemView;
        app.click(WelfareApp.find(item, "btnAction"));
        app.signInIfAsked();
        app.run(3000);

        assertNotNull(app.fragment(CloudWebViewFragment.class));
        assertEquals(pointsBefore + 15, AppSettings.INSTANCE.getScore());
        // The reward dialog tells of the points.
        View reward = app.launcher.shownDialog().getWindow().getDecorView();
        assertNotNull(WelfareApp.text(reward, "恭喜获得"));
        assertNotNull(WelfareApp.text(reward, "+15福豆"));
        app.click(WelfareApp.find(reward, "btnConfirm"));

        // Back on the welfare tab, the task's row shows it done and takes no more taps.
        ((ComponentActivity) app.top()).getOnBackPressedDispatcher().onBackPressed();
        app.run(2000);
        tasks = app.fragment(WelfareEarnFragment.class).getBinding().taskList;
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        View doneRow = (View) WelfareApp.text(tasks, tutorial.getTitle()).getParent();
        TextView action = (TextView) WelfareApp.find(doneRow, "btnAction");
        assertEquals(app.top().getString(R.string.welfare_task_done), action.getText().toString());
        assertFalse(action.isEnabled());
    }
}
