package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.prefs.AppSettings;

import com.hk.fendarel.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a reward-video ad through the ad stand-in, which has no fill. */
@RunWith(RobolectricTestRunner.class)
public class WelfareRewardVideoAdTest {

    @Test
    public void rewardVideoWithoutFillReportsNoAd() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        int pointsBefore = AppSettings.INSTANCE.getScore();

        // adType 30 / source 60 is the GroMore reward video (AdCreator -> RewardVideoLoader).
        AppRouter.INSTANCE.build("/ad")
                .withString("adType", "30").withString("source", "60")
                .withString("scenarioId", "task").withString("adSlotId", "102345678")
                .navigation(app.top());
        app.run(2000);

        assertEquals("暂无广告，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(app.launcher.shownDialog() == null || !app.launcher.shownDialog().isShowing());
        assertEquals(pointsBefore, AppSettings.INSTANCE.getScore());
    }
}
