package com.hk.dordarex.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.rennedex.HKWebView;
import com.hk.rennedex.WebViewActivity;
import com.hk.rennedex.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: web pages (privacy policy, user agreement, FAQ) in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelfareWebPagesTest {

    @Test
    public void policyAgreementAndFaqOpenInWebViewActivity() throws Exception {
        WelfareApp app = WelfareApp.startToMain();
        EnvKey[] pages = {EnvKey.H5_PRIVACY_POLICY_URL, EnvKey.H5_USER_AGREEMENT_URL, EnvKey.H5_FAQ_URL};
        for (EnvKey page : pages) {
            String url = EnvSelector.env.getUrl(page);
            WebViewActivity.WebViewLauncher.launch(app.top(), url);
            app.run(1000);

            assertTrue(app.top() instanceof WebViewActivity);
            WebViewFragment fragment = app.fragment(WebViewFragment.class);
            HKWebView webView = fragment.getPageHolder().getWebView();
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());

            // Back leaves the page (the web view has no history of its own here).
            ((WebViewActivity) app.top()).getOnBackPressedDispatcher().onBackPressed();
            app.run(500);
        }
    }
}
