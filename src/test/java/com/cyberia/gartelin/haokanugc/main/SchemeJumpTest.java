package com.cyberia.gartelin.haokanugc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.JavaScreensSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager;

/** hkugc:// links with the lock screen's account: an app's link signs a signed-out user in, a web page's link does not. */
@RunWith(RobolectricTestRunner.class)
public class SchemeJumpTest {

    @Before
    public void setUp() throws Exception {
        JavaScreensSupport.freshProcessStartedThroughSplash();
    }

    @Test
    public void onlyAnAppsLinkSignsInWithTheAccountItCarries() {
        Uri link = Uri.parse("hkugc://main?maguserid=3001&magtoken=token-3001&magnickname=lock&magisguest=0");
        Robolectric.buildActivity(SchemeJumpActivity.class,
                new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)).create();
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().userId));

        Robolectric.buildActivity(SchemeJumpActivity.class, new Intent(Intent.ACTION_VIEW, link)).create();
        assertEquals("3001", UserManager.getInstance().userId);
    }
}
