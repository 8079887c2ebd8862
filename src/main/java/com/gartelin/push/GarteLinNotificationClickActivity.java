package com.gartelin.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.event.EventPushJump;
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.DebugLog;

/**
 * Takes a clicked push from PushActivity: "body" is the message as Umeng keeps it, whose extra
 * "info" is the push info JSON (as PushHelper's click handler reads it). The info is left in
 * PushActivity.pendingPush and the main screen is opened, which goes on to the page it names.
 */
public class GarteLinNotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra("body");
        try {
            JSONObject extra = new JSONObject(body).optJSONObject("extra");
            String infoStr = extra == null ? null : extra.optString("info", null);
            if (!TextUtils.isEmpty(infoStr)) {
                PushActivity.pendingPush = JsonUtil.fromJson(infoStr, PushInfo.class);
                if (App.mActivityCount > 0) {
                    EventBus.getDefault().post(new EventPushJump());
                }
            }
        } catch (Exception e) {
            DebugLog.d(PushActivity.TAG, "push body not read: " + e);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
