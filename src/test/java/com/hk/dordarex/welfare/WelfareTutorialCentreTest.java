package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hk.dordarex.mine.widget.WallpaperServiceDetectBottomSheet;
import com.hk.dordarex.tutorial.view.fragment.TutorialCenterFragment;
import com.hk.fendarel.AppRouter;
import com.hk.ui.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: the tutorial centre. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTutorialCentreTest {

    @Test
    public void tutorialCentreAsksToEnableTheWallpaperService() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        AppRouter.INSTANCE.build("/tutorial_center").navigation(app.top());
        app.run(2000);

        TutorialCenterFragment tutorial = app.fragment(TutorialCenterFragment.class);
        // The wallpaper service does not run here, so its step is still to do.
        TextView step = tutorial.getBinding().tvTitle;
        assertEquals("去开启壁纸服务", step.getText().toString());
        assertTrue(step.isEnabled());
        assertEquals("开启壁纸服务后，壁纸才能自动轮播", tutorial.getBinding().tvSubtitle.getText().toString());

        // Tapping it checks the service (/android_service_check), which offers the set-up sheet.
        app.click(step);
        app.run(1000);
        assertNotNull(app.fragment(WallpaperServiceDetectBottomSheet.class));
    }

    @Test
    public void restartServiceButtonAsksToConfirmAndRestartsTheService() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        View sheet = detectSheet(app);
        app.click(WelfareApp.find(sheet, "btnRestartService"));
        app.run(500);
        // The restart asks first; confirming it restarts the service.
        assertTrue(app.launcher.shownDialog() instanceof ConfirmDialog);
        assertEquals("重启壁纸服务？", ((ConfirmDialog) app.launcher.shownDialog()).getTitle().toString());
        assertTrue(app.launcher.clickInDialog("sure"));
        assertEquals("正在重启壁纸服务…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactServiceButtonOpensCustomerService() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        View sheet = detectSheet(app);
        app.click(WelfareApp.find(sheet, "btnContactService"));
        app.run(500);
        assertEquals("正在打开微信…", ShadowToast.getTextOfLatestToast());
        assertEquals("weixin", app.launcher.getLastStarted().getData().getScheme());
    }

    /** The service check sheet, as the tutorial centre's step opens it. */
    private static View detectSheet(WelfareApp app) throws Exception {
        AppRouter.INSTANCE.build("/tutorial_center").navigation(app.top());
        app.run(2000);
        app.click(app.fragment(TutorialCenterFragment.class).getBinding().tvTitle);
        app.run(1000);
        return app.fragment(WallpaperServiceDetectBottomSheet.class).getDialog().getWindow().getDecorView();
    }
}
