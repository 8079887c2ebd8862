package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.databinding.ActivityGuideBinding;

import com.hk.dordarex.guide.activity.GuideActivity;
import com.hk.dordarex.view.activity.MainActivity;
import com.hk.fendarel.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the guide screens. */
@RunWith(RobolectricTestRunner.class)
public class WelfareGuideTest {

    @Test
    public void guidePagesLeadBackToMain() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        AppRouter.INSTANCE.build("/guide").navigation(app.top());
        app.run(1000);

        GuideActivity guide = (GuideActivity) app.top();
        ActivityGuideBinding binding = (ActivityGuideBinding) guide.requireBinding();
        assertEquals(3, guide.getPages().size());
        assertEquals("海量精美壁纸", binding.introTitle.getText().toString());
        assertEquals("下一步", binding.primaryLabel.getText().toString());
        assertEquals(View.GONE, binding.skipButton.getVisibility());

        // Paging through: the last page offers the start button.
        binding.guidePager.setCurrentItem(2, false);
        app.run(500);
        assertEquals("签到赚福豆", binding.introTitle.getText().toString());
        assertEquals("开始体验", binding.primaryLabel.getText().toString());
        assertEquals(View.VISIBLE, binding.skipButton.getVisibility());

        app.click(binding.skipButton);
        app.run(1000);
        assertTrue(guide.isFinishing());
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void nextButtonTurnsToTheSecondPage() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        AppRouter.INSTANCE.build("/guide").navigation(app.top());
        app.run(1000);

        ActivityGuideBinding binding = (ActivityGuideBinding) ((GuideActivity) app.top()).requireBinding();
        app.click(binding.primaryButton);
        app.run(1000);
        assertEquals(1, binding.guidePager.getCurrentItem());
        assertEquals("订阅专辑自动换", binding.introTitle.getText().toString());
        assertEquals("订阅喜欢的专辑，壁纸每天自动轮换", binding.introDesc.getText().toString());
        assertEquals(1f, binding.introTitle.getAlpha(), 0f);
        assertEquals(View.GONE, binding.skipButton.getVisibility());
    }
}
