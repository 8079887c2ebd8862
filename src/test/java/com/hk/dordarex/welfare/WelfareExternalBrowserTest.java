package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.fendarel.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the external-browser route hands a web page to the system browser. */
@RunWith(RobolectricTestRunner.class)
public class WelfareExternalBrowserTest {

    @Test
    public void externalBrowserRouteHandsTheLinkToTheSystem() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        String url = EnvSelector.env.getUrl(EnvKey.H5_FAQ_URL);
        AppRouter.INSTANCE.build("/external_browser").withString("url", url).navigation(app.top());

        Intent browser = shadowOf(app.launcher.getApplication()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
