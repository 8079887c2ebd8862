package com.gartelin.pictorial.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpenMagazineActivity;
import com.gartelin.pictorial.ui.PictorialGuideActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.CarouselUploadManager;
import unnamed.DisplayMode;
import unnamed.Prefs;
import unnamed.WallpaperSettingsProvider;

/** The first-start guides the host opens by name (they are not reached from the icon). */
@RunWith(PictorialTestRunner.class)
public class FirstStartGuidesTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void guideOpen92AsksForTheAgreementAndItsSecondPageOpensTheSlide() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        launcher.start(new Intent(app, GuideOpen92Activity.class));
        launcher.run(500);
        assertTrue(launcher.clickInDialog("btn_confirm"));
        assertTrue(Prefs.isPolicyAccepted(app, false));

        launcher.top().findViewById(R.id.rl_go_select_wallpaper).performClick();
        launcher.run(2500);
        assertEquals(PictorialSlideActivity.class, launcher.top().getClass());
        assertEquals(1, Prefs.getLaunchState(app, 0));

        // Agreed once, the guide does not ask again.
        launcher.start(new Intent(app, GuideOpen92Activity.class));
        launcher.run(500);
        assertNull(launcher.shownDialog());
    }

    @Test
    public void magazineGuideOpensTheSlideAfterItsConfirmation() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        Activity guide = launcher.start(new Intent(app, GuideOpenMagazineActivity.class));
        launcher.run(500);
        // The lock screen's left swipe was never used: no "don't show again".
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.tv_not_appear).getVisibility());

        guide.findViewById(R.id.tv_go_magazine).performClick();
        launcher.run(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launcher.run(2500);
        assertTrue(guide.isDestroyed());
        assertEquals(PictorialSlideActivity.class.getName(), launcher.getStarted().get(0).getComponent().getClassName());
    }

    @Test
    public void carouselGuideTakesTheWallpaperItWasOpenedWith() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Application app = launcher.getApplication();
        launcher.start(new Intent(app, PictorialGuideActivity.class).putExtra("wallpaper_uri", "content://media/external/images/media/7"));
        launcher.run(500);
        Activity guide = launcher.top();
        assertEquals(PictorialGuideActivity.class, guide.getClass());
        assertEquals(2, ((RecyclerView) guide.findViewById(R.id.ry_picture_carousel)).getAdapter().getItemCount());

        guide.findViewById(R.id.tv_pictorial_guide_confirm).performClick();
        launcher.run(1000);
        assertTrue(guide.isFinishing());
        assertEquals(DisplayMode.SHOW_ORIGIN, WallpaperSettingsProvider.get().getDisplayMode());
        assertEquals("content://media/external/images/media/7", CarouselUploadManager.wallpaperPath);
    }

    @Test
    public void carouselGuideWithNoWallpaperToAddStaysOpen() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Activity guide = launcher.start(new Intent(launcher.getApplication(), PictorialGuideActivity.class));
        launcher.run(500);
        guide.findViewById(R.id.tv_pictorial_guide_confirm).performClick();
        launcher.run(300);
        assertFalse(guide.isFinishing());
        assertEquals(guide.getString(R.string.add_wallpaper_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skippingThePickGuideOpensTheSlideAndClosesTheGuide() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Activity guide = launcher.start(new Intent(launcher.getApplication(), GuideActivity.class));
        launcher.run(500);
        guide.findViewById(R.id.tv_skip).performClick();
        launcher.run(500);
        assertTrue(guide.isFinishing());
        assertTrue(launcher.getStarted().stream().anyMatch(started -> PictorialSlideActivity.class.getName().equals(started.getComponent().getClassName())));
    }
}
