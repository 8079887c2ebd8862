package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.adsmodule.adapter.AppNextAdapter;
import com.gartelin.adsmodule.adbean.AdsPositionItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.AdResult;
import unnamed.BaseAdapter;
import unnamed.UserManager;

/**
 * The native ad slot on the ad server stand-in: without the user's ids no request is made; with
 * them the server fills nothing and the slot stays empty.
 */
@RunWith(PictorialTestRunner.class)
public class AdSlotsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void theNativeAdSlotIsLeftEmpty() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005701");
        List<String> heard = new ArrayList<>();
        AppNextAdapter appNext = new AppNextAdapter(app);
        appNext.setListener(new BaseAdapter.Listener() {
            @Override
            public void onAdSuccess(AdsPositionItem item, AdResult result) {
                heard.add("ad at " + item.index);
            }

            @Override
            public void onAdFailed(AdsPositionItem item, int code, String msg) {
                heard.add(item.index + ": " + code + " " + msg);
            }
        });
        AdsPositionItem slot = new AdsPositionItem();
        slot.index = 3;
        appNext.loadNativeAd(slot);
        assertEquals("[3: 1001 empty param]", heard.toString());

        Map<String, String> ids = new HashMap<>();
        ids.put("uid", UserManager.getInstance().userId);
        ids.put("gaid", "gaid-5701");
        appNext.setParams(ids);
        appNext.loadNativeAd(slot);
        until(launcher, () -> heard.size() == 2);
        assertEquals("3: 0 result empty", heard.get(1));

    }
}
