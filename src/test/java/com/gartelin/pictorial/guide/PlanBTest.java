package com.gartelin.pictorial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpenMagazineActivity;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.ShowMode;
import unnamed.StrategyManager;

/** Plan B: the magazine guide of an install shown as album cards opens the album page. */
@RunWith(PictorialTestRunner.class)
public class PlanBTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void magazineGuideInCardModeOpensTheAlbumCards() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        StrategyManager.getInstance().setShowMode(ShowMode.SHOW_CARD, true);
        launcher.start(new Intent(app, GuideOpenMagazineActivity.class));
        launcher.run(300);
        launcher.top().findViewById(R.id.tv_go_magazine).performClick();
        launcher.run(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launcher.run(3000);

        Activity planB = launcher.top();
        assertEquals(PictorialPlanBActivity.class, planB.getClass());
        // The server's albums replace the camera album shown while they load.
        RecyclerView.Adapter<?> cards = ((RecyclerView) planB.findViewById(R.id.recyclerView)).getAdapter();
        for (int i = 0; i < 50 && cards.getItemCount() < 4; i++) launcher.run(200);
        assertEquals(4, cards.getItemCount());
        assertEquals("Blue hour", ((TextView) planB.findViewById(R.id.tv_name)).getText().toString());

        // Using it gets its pictures onto the lock screen.
        planB.findViewById(R.id.use_bg).performClick();
        TextView use = planB.findViewById(R.id.tv_use);
        for (int i = 0; i < 50 && !use.getText().toString().equals(planB.getString(R.string.in_use)); i++) launcher.run(200);
        assertEquals(planB.getString(R.string.in_use), use.getText().toString());
        try (Cursor images = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertTrue(images.getCount() > 0);
        }
    }
}
