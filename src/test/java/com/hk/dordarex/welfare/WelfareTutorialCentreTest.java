package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hk.dordarex.mine.widget.WallpaperServiceDetectBottomSheet;
import com.hk.dordarex.tutorial.view.fragment.TutorialCenterFragment;
import com.hk.fendarel.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
