package com.gartelin.pictorial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.notpreinstall.NotPreInstallFlowActivity;
import com.gartelin.pictorial.notpreinstall.NotPreInstallGuideActivity;
import com.gartelin.pictorial.notpreinstall.NotPreInstallSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;

/** The flow of an install that is not the phone maker's: its guide, the wallpaper flow, its settings. */
@RunWith(PictorialTestRunner.class)
public class NotPreInstallFlowTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void guideKeepsTheAgreementThenTheFlowOpensItsShortSettings() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        launcher.start(new Intent(app, NotPreInstallGuideActivity.class));
        launcher.run(300);
        launcher.top().findViewById(R.id.tv_go_magazine).performClick();
        assertTrue(Prefs.isPolicyAccepted(app, false));
        launcher.run(2500);
        Activity flow = launcher.top();
        assertEquals(NotPreInstallFlowActivity.class, flow.getClass());

        // Its settings keep only what this install has: no account, block list or lock screen.
        flow.findViewById(R.id.img_setting_more).performClick();
        launcher.run(500);
        assertEquals(NotPreInstallSettingActivity.class, launcher.top().getClass());
        assertEquals(View.GONE, launcher.top().findViewById(R.id.user_account).getVisibility());
        assertEquals(View.VISIBLE, launcher.top().findViewById(R.id.about).getVisibility());
        assertTrue(launcher.top().findViewById(R.id.mTvAbout).isShown());
        // The rows it hides take their labels along: no label is left that does nothing.
        for (int label : new int[]{R.id.edit, R.id.mTvAccount, R.id.tv_black_list, R.id.tv_user_feedback, R.id.tv_mydata}) {
            assertFalse(launcher.top().getResources().getResourceEntryName(label), launcher.top().findViewById(label).isShown());
        }

        // Once agreed, the guide goes straight on to the flow.
        launcher.start(new Intent(app, NotPreInstallGuideActivity.class));
        launcher.run(300);
        assertEquals(NotPreInstallFlowActivity.class, launcher.top().getClass());
    }

    @Test
    public void flowShowsItsStoriesWithoutTheLoadingPrompt() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        NotPreInstallFlowActivity flow = (NotPreInstallFlowActivity) launcher.start(new Intent(app, NotPreInstallFlowActivity.class));
        RecyclerView stories = flow.storyView.getStoryRecycler();
        for (int i = 0; i < 50 && stories.getAdapter().getItemCount() == 0; i++) launcher.run(200);
        launcher.run(300);
        assertTrue(stories.getAdapter().getItemCount() > 0);
        // The stories that arrived are shown, not covered by a loading prompt.
        assertFalse(flow.storyView.promptHelper.loadingLayout.isShown());
    }
}
