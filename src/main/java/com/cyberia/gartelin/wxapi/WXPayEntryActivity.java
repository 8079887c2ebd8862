package com.cyberia.gartelin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hk.velnelin.china.WxPayRespHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay callback. WeChat starts this activity with the pay result; the result goes to
 * {@link WxPayRespHandler}, which hands it to the waiting pay call and finishes this activity.
 */
public class WXPayEntryActivity extends Activity {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, readAppId());
        // An intent that is not a pay result leaves nothing to wait for, so the screen closes.
        if (!api.handleIntent(getIntent(), new WxPayRespHandler(this))) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, new WxPayRespHandler(this))) {
            finish();
        }
    }

    /** The WeChat app id, from the same meta-data tag that WeChatPayChannel reads. */
    private String readAppId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("com.hk.velnelin.CHINA_PAY_APP_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
