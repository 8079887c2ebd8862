package com.gartelin.pictorial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpenMagazineActivity;
import com.gartelin.pictorial.provider.PictorialProvider;
import com.gartelin.pictorial.strategyb.ui.GalleryWallpaperSelectActivity;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import com.gartelin.pictorial.strategyb.ui.WindowDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.ShowMode;
import unnamed.StrategyManager;

/** Plan B: the magazine guide of an install shown as album cards opens the album page and the camera album's gallery pick. */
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
        // The server's albums and its camera album replace the camera album shown while they load.
        RecyclerView pager = planB.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> cards = pager.getAdapter();
        for (int i = 0; i < 50 && cards.getItemCount() < 5; i++) launcher.run(200);
        assertEquals(5, cards.getItemCount());
        assertEquals("Blue hour", ((TextView) planB.findViewById(R.id.tv_name)).getText().toString());

        // Using it gets its pictures onto the lock screen.
        planB.findViewById(R.id.use_bg).performClick();
        TextView use = planB.findViewById(R.id.tv_use);
        for (int i = 0; i < 50 && !use.getText().toString().equals(planB.getString(R.string.in_use)); i++) launcher.run(200);
        assertEquals(planB.getString(R.string.in_use), use.getText().toString());
        try (Cursor images = app.getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, new String[]{"0"}, null)) {
            assertTrue(images.getCount() > 0);
        }

        // The camera album's card opens the sheet whose button picks pictures from the gallery.
        pager.scrollToPosition(4);
        launcher.run(300);
        pager.findViewHolderForAdapterPosition(4).itemView.performClick();
        launcher.run(300);
        ((FragmentActivity) planB).getSupportFragmentManager().findFragmentByTag(WindowDialogFragment.TAG)
                .getView().findViewById(R.id.pic_window_add).performClick();
        assertEquals(GalleryWallpaperSelectActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraAlbumSelectButtonOpensThePictureSheet() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        StrategyManager.getInstance().setShowMode(ShowMode.SHOW_CARD, true);
        Activity planB = launcher.start(new Intent(app, PictorialPlanBActivity.class));
        RecyclerView pager = planB.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && pager.getAdapter().getItemCount() < 5; i++) launcher.run(200);
        pager.smoothScrollToPosition(4);
        launcher.run(2000);
        View select = planB.findViewById(R.id.iv_select_img);
        assertEquals(View.VISIBLE, select.getVisibility());

        // Its button opens the sheet that picks the pictures.
        select.performClick();
        launcher.run(300);
        assertNotNull(((FragmentActivity) planB).getSupportFragmentManager().findFragmentByTag(WindowDialogFragment.TAG));
    }
}
